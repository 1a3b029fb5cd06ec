/*
 * Collects the device checks behind the diagnostics screen into one map keyed by readable labels,
 * for use as analytics properties. Each call queries DeviceStatus afresh and reads the battery,
 * storage and location-only settings from ConfigurationManager, so the results reflect the moment
 * of the call. Most values are Booleans, but the activity recognition entry can be a String.
 */
package com.selrator.aritymoresdk.internal.analogueRecorder

import android.Manifest
import android.content.Context
import com.selrator.routely.core.device.DeviceStatus
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

internal class DiagnosticsAnalogueUtils (
    val context : Context,
    val configurationManager: ConfigurationManager,
    private val deviceStatus: DeviceStatus
) {

    /**
     * Returns a newly built map on every call, so a caller may change it without affecting later
     * results.
     */
    fun currentDiagnosticsState(): HashMap<String, Any> {
        return diagnosticStateHashMap()
    }

    private fun diagnosticStateHashMap(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["Diagnostic Battery Optimisation"] = deviceStatus.ignoringBatteryOptimizations()
        map["Diagnostic Battery Level"] = isBatteryOK()
        map["Diagnostic Device Storage"] = isStorageOK()
        map["Diagnostic Location Services"] = deviceStatus.locationServicesOK()
        // Both fine and background location must be granted for this to pass, as on the
        // diagnostics screen.
        map["Diagnostic Location Permission"] =
            deviceStatus.permissionOK(Manifest.permission.ACCESS_FINE_LOCATION) &&
                deviceStatus.permissionOK(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // Any result other than ConnectionResult.SUCCESS, such as a missing or outdated Play
        // services install, records false.
        map["Diagnostic Google Play Services"] =
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        // With the location-only setting on, the permission is not checked and a String is stored,
        // so readers of the map must not assume every value is a Boolean.
        if (isLocationOnlyFeatureEnabled()) {
            map["Diagnostic Activity Recognition Permission"] = "Location Only - Not Required"
        } else {
            map["Diagnostic Activity Recognition Permission"] =
                deviceStatus.permissionOK(Manifest.permission.ACTIVITY_RECOGNITION)
        }
        return map
    }

    private fun isBatteryOK(): Boolean {
        // The fetched value is cast to Number before toInt, so 15.0 from configuration becomes 15;
        // a value that is not a Number throws ClassCastException here.
        val minimumBattery = (configurationManager.fetch(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            15
        ) as Number).toInt()
        return deviceStatus.batteryOK(minimumBattery)
    }

    private fun isStorageOK(): Boolean {
        val minimumStorageInMb = (configurationManager.fetch(
            "driving-engine-configuration-minimum-storage-in-mb",
            800
        ) as Number).toInt()
        return deviceStatus.storageOK(minimumStorageInMb)
    }

    private fun isLocationOnlyFeatureEnabled(): Boolean {
        return configurationManager.fetch(
            "location-only-feature-enabled",
            false
        )
    }
}
