package com.selrator.appex.core.receiver

import android.content.BroadcastReceiver

/**
 * A receiver the SDK registers at run time for its configuration broadcasts.
 */
abstract class ConfigurationReceiver : BroadcastReceiver() {
    abstract fun registerReceiver()
}
