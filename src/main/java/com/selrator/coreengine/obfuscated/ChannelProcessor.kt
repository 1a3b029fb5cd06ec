/*
 * Values given to send are queued from a new coroutine in the send scope, and one consumer
 * coroutine, started at construction, drains the queue and passes each value to the subclass's
 * process one at a time.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

abstract class ChannelProcessor<T : Any>(
    private val sendCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val processCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) {

    private var channel = Channel<T>(Channel.UNLIMITED)

    init {
        startConsumer(channel)
    }

    fun send(value: T) {
        // Each call launches its own coroutine, so the caller never waits, and separate calls may
        // reach the channel in any order.
        sendCoroutineScope.launch {
            try {
                channel.send(value)
            } catch (e: Exception) {
                CoreLogger.logInfo("BCH_MGR", "send", "Exception: ${e.localizedMessage}")
            }
        }
    }

    private fun startConsumer(channel: Channel<T>) {
        processCoroutineScope.launch {
            // An exception from process is caught per value, so one failure does not end the loop.
            channel.consumeEach {
                try {
                    process(it)
                } catch (e: Exception) {
                    CoreLogger.logInfo("BCH_MGR", "initialise", e.localizedMessage)
                }
            }
        }
    }

    abstract fun process(value: T)

    companion object
}
