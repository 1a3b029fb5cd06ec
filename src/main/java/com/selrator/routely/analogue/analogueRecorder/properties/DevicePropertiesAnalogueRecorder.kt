package com.selrator.routely.analogue.analogueRecorder.properties

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import java.util.HashMap
import java.util.Locale

/**
 * Record Device Characteristics for Amplitude to collect custom properties.
 */
class DevicePropertiesAnalogueRecorder(private val context: Context) {

    /**
     * Public function to retrieve the DeviceState
     *
     * @return Hashmap<String, Any> of custom DeviceState characteristics.
     */
    fun currentDeviceState(): HashMap<String, Any> = deviceStateHashMap()

    /**
     * Private function that holds information about the current Device state
     *
     */
    private fun deviceStateHashMap(): HashMap<String, Any> {
        val deviceState = HashMap<String, Any>()

        // This is the JVM "os.version" property, reported separately from the Android API level
        // below.
        deviceState["Os Version"] = System.getProperty("os.version")

        deviceState["Api Level"] = Build.VERSION.SDK_INT

        deviceState["Device"] = Build.DEVICE

        deviceState["Model"] = Build.MODEL

        deviceState["Locale"] = Locale.getDefault()

        deviceState["Product"] = Build.PRODUCT

        deviceState["Manufacturer"] = Build.MANUFACTURER

        deviceState["Battery Level"] =
            obtainBatteryPercentage(context)

        return deviceState
    }

    /**
     * Based on the context, retrieves the battery percentage using it
     */
    private fun obtainBatteryPercentage(context: Context): Int {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery broadcast, or null if none exists, so nothing needs unregistering.
        val batteryStatus: Intent? =
            IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { intentFilter ->
                context.registerReceiver(null, intentFilter)
            }

        // A missing intent or extra gives -1 for both level and scale.
        val currentBatteryLevel: Int =
            batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val maximumBatteryLevel: Int =
            batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        // The result is level as a share of scale, truncated toward zero. For example, level 45
        // with scale 100 gives 45, and 199 with 200 gives 99.
        return calculateBatteryPercentage(currentBatteryLevel, maximumBatteryLevel)
    }

    /**
     * Based on battery scale and level, calculates the current battery percentage left
     */
    private fun calculateBatteryPercentage(level: Int, scale: Int): Int =
        ((level / scale.toFloat()) * 100).toInt()
}
