/*
 * Turns each broadcast this receiver gets into a toolkit event. onReceive hands the intent action
 * to a helper, which sends an event labelled with the TOOLKIT type through a BaseAnalogueRecorder
 * that Koin injects.
 */
package com.selrator.routelytoolkitsdk.external.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reports received boot broadcasts as toolkit events
 */
class BootReceiver : BroadcastReceiver(), KoinComponent {

    private val tag = javaClass.simpleName

    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

    override fun onReceive(context: Context, intent: Intent) {
        reportBootReceiverTriggered(intent.action)
    }

    private fun reportBootReceiverTriggered(action: String?) {
        baseAnalogueRecorder.event(
            tag,
            "${AritySDKEventType.TOOLKIT}: reportBootReceiverTriggered",
            HashMap<String, Any>().apply {
                // A null action is stored as an empty string, so the attribute map never holds
                // null.
                put("action", action ?: "")
            }
        )
    }
}
