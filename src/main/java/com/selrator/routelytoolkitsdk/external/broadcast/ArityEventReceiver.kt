/*
 * Records each broadcast this receiver gets as a trace entry. onReceive passes the intent action
 * to a private helper, which writes it through a BaseAnalogueRecorder that Koin injects lazily on
 * first use.
 */
package com.selrator.routelytoolkitsdk.external.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Receives driving engine broadcasts and traces their action
 */
class ArityEventReceiver : BroadcastReceiver(), KoinComponent {
    private val tag = javaClass.name

    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

    override fun onReceive(context: Context, intent: Intent) {
        reportDrivingEngineBroadcastTriggered(intent.action)
    }

    private fun reportDrivingEngineBroadcastTriggered(action: String?) {
        // A null action is traced as the text "null", because toString is called on the nullable
        // value.
        baseAnalogueRecorder.trace(
            tag,
            "DrivingEngineDrivingEngineReceived",
            "Action",
            action.toString(),
            ""
        )
    }
}
