package com.selrator.routely.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrator.routely.analogue.analogueRecorder.events.UpgradeBroadcastAnalogueRecorder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Receiver that records the broadcast receiver info through the
 * UpgradeBroadcastAnalogueRecorder whenever it is triggered.
 */

class UpgradeBroadcastReceiver : BroadcastReceiver() , KoinComponent{
    /**
     * Koin resolves this lazily on first access inside onReceive.
     */
    private val upgradeBroadcastAnalogueRecorder: UpgradeBroadcastAnalogueRecorder by inject()

    /**
     * The intent's action is not checked, so any broadcast delivered to this receiver triggers a
     * recording.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        upgradeBroadcastAnalogueRecorder.addBroadcastReceiverInfoToAmplitude()
    }
}
