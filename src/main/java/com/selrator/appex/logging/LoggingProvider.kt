/*
 * Receives each logging event with its severity, message and optional stack.
 */
package com.selrator.appex.logging

interface LoggingProvider {
    enum class LoggingEventType {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARNING,
        WTF,
    }

    fun onEvent(
        eventType: LoggingEventType,
        message: String,
        stack: Throwable? = Throwable()
    )
}
