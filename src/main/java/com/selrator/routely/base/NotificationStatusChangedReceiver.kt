package com.selrator.routely.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrator.routely.analogue.analogueRecorder.properties.RecorderCommonProperties
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Receiver that listens to changes in the notification status and records the current app and
 * device state whenever it is triggered.
 */

class NotificationStatusChangedReceiver : BroadcastReceiver() , KoinComponent{
    /**
     * Koin resolves this lazily on first access inside onReceive.
     */
    private val recorderCommonProperties: RecorderCommonProperties by inject()


    override fun onReceive(context: Context?, intent: Intent?) {
        // With no argument, includeArityIdentifiers takes the default declared on
        // IRecorderCommonProperties. Context and intent are ignored.
        recorderCommonProperties.analogueAppDeviceState()
    }
}
