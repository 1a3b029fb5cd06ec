/*
 * Listens for the keep-alive broadcast action and supplies that receiver through a Koin module
 * bound to ConfigurationReceiver. Its onReceive ignores every delivery, so registering only keeps
 * the receiver subscribed.
 */
package com.selrator.appex.core.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.selrator.appex.core.wrapper.BuildConfigWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"

internal class ConfigurationReceiverImpl(
    private val context: Context
) : ConfigurationReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
    }

    override fun registerReceiver() {
        try {
            // The flag-taking overload exists from API 33. RECEIVER_NOT_EXPORTED stops other apps
            // from delivering this action to it.
            if (BuildConfigWrapper.getOSSDKVersion >= 33) {
                context.registerReceiver(
                    this,
                    IntentFilter(INTENT_KEEP_ALIVE),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(
                    this,
                    IntentFilter(INTENT_KEEP_ALIVE)
                )
            }
        } catch (e: Exception) {
            // Registration failures are logged and swallowed, so callers never see an exception.
            Log.e("AritySDK", Log.getStackTraceString(e))
        }
    }
}

fun fetchConfigurationReceiverModule(context: Context? = null) =
    module {
        // An explicitly passed context wins over Koin's androidContext. `single` yields one shared
        // instance per Koin container.
        single { ConfigurationReceiverImpl(context ?: androidContext()) }
            .bind(ConfigurationReceiver::class)
    }
