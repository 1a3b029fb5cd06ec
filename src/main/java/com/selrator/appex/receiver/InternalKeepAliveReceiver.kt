package com.selrator.appex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.selrator.appex.AritySDK

/**
 * Target of the keep-alive alarm: hands each broadcast to the provider the SDK was initialized
 * with. Before initialization there is no provider and the broadcast is dropped.
 */
class InternalKeepAliveReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || !AritySDK.global.isInitialized) return
        try {
            AritySDK.provider.onKeepAliveBroadcastReceived(intent)
        } catch (e: Exception) {
            Log.e("AritySDK", Log.getStackTraceString(e))
        }
    }
}
