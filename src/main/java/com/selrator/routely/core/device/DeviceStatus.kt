/*
 * Checks whether the device meets the conditions the driving engine configuration asks for:
 * location permissions and services, free storage, battery level, and, depending on flavour and
 * API level, activity-recognition and notification permissions. The public no-argument
 * anyDiagnosticFailures reads the thresholds and the location-only flag from the
 * ConfigurationManager and hands them to the private overload. That overload runs each individual
 * check, combines the results, traces the breakdown to the recorder and returns true when
 * something fails. The single checks keep no state and query a system service or sticky broadcast
 * on every call, so they can also be called alone. networkOK is not part of the combined result.
 */
package com.selrator.routely.core.device

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager

import androidx.core.location.LocationManagerCompat

import com.selrator.routely.core.defaults.CoreDefaults
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

/**
 * applicationId is the package name passed to the battery-optimisation query, and context supplies
 * permissions, system services and storage.
 */
class DeviceStatus(
    val context: Context,
    val configurationManager: ConfigurationManager,
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val applicationId: String
) {

    /**
     * The runtime class name becomes the tag on every trace this class writes.
     */
    private val tag = javaClass.name

    fun anyDiagnosticFailures(): Boolean {
        // Casting to Number before toInt accepts an Int or a floating value from configuration,
        // such as 15.0 becoming 15, while a non-numeric value throws ClassCastException.
        val batteryLimit: Int = (configurationManager.fetch(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            CoreDefaults.DrivingEngineConfiguration.Ints.MINIMUM_BATTERY_PERCENTAGE_WHEN_UNPLUGGED
        ) as Number).toInt()
        val freeSpaceLimit: Int = (configurationManager.fetch(
            "driving-engine-configuration-minimum-storage-in-mb",
            CoreDefaults.DrivingEngineConfiguration.Ints.MINIMUM_FREE_SPACE_IN_MBS
        ) as Number).toInt()
        // When this is true, the activity-recognition permission is left out of the combined
        // result.
        val isLocationOnlyFlavorAvailable: Boolean =
            configurationManager.fetch(
                "location-only-feature-enabled",
                false
            )
        return anyDiagnosticFailures(
            freeSpaceLimit, batteryLimit, isLocationOnlyFlavorAvailable
        )
    }

    private fun anyDiagnosticFailures(
        freeSpaceLimit: Int,
        batteryLimit: Int,
        locationOnlyFlavourAvailable: Boolean
    ): Boolean {
        val locationServicesOK = locationServicesOK()
        val storageOK = storageOK(freeSpaceLimit)
        val batteryOK = batteryOK(batteryLimit)
        // Both fine and background location are required; below API 29 the background part passes
        // through permissionOK.
        val locationPermissionOK =
            permissionOK(Manifest.permission.ACCESS_FINE_LOCATION) && permissionOK(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        val activityPermissionOK =
            permissionOK(Manifest.permission.ACTIVITY_RECOGNITION)
        // The notification permission is checked only on API 33 and above; null below that means
        // it does not apply, and the ?: true that follows turns it into a pass.
        val notificationPermissionOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionOK(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            null
        }
        // The two branches differ only in activityPermissionOK, which is still computed and traced
        // in location-only mode.
        val allOK = if (locationOnlyFlavourAvailable) {
            locationPermissionOK && locationServicesOK && storageOK && batteryOK && (notificationPermissionOk ?: true )
        }else {
            locationPermissionOK && activityPermissionOK && locationServicesOK && storageOK && batteryOK && (notificationPermissionOk ?: true)
        }

        // Every flag is traced whatever the outcome, with allOK as the recorded value.
        baseAnalogueRecorder.trace(
            tag, "App Diagnostics", "All okay", "$allOK", "locationPermissionOK=${locationPermissionOK} | " +
                    "activityPermissionOK=${activityPermissionOK}| " +
                    "locationServicesOK=${locationServicesOK} | " +
                    "storageOK=${storageOK} | " +
                    "batteryOK=${batteryOK} |" +
                    (if(notificationPermissionOk!=null) "notificationPermissionOk=${notificationPermissionOk}|" else null) +
                    ""
        )

        // The result is inverted, so true means at least one check failed.
        return !allOK
    }

    /**
     * Activity recognition and background location are runtime permissions only from API 29 (Q);
     * below that they do not exist, so they pass.
     */
    fun permissionOK(permission: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (permission == Manifest.permission.ACTIVITY_RECOGNITION ||
                permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION)) return true
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    // check that location services are on (GPS)
    fun locationServicesOK(): Boolean {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // This reports the system-wide location setting rather than one particular provider.
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    // check that there's enough store space
    fun storageOK(freeSpaceLimit: Int): Boolean {
        // usable space in MB of the app-specific external storage, 0 if it is unavailable
        val dir = context.getExternalFilesDir(null)
        // Dividing usable bytes by 1048576 (1024 × 1024) truncates to whole megabytes, so
        // 1,572,864 bytes counts as 1.
        val freeSpace = dir?.usableSpace?.div(1048576) ?: 0L
        // The comparison is strict, so 500 MB free against a limit of 500 fails.
        return freeSpace > freeSpaceLimit
    }

    fun batteryOK(batteryLimit: Int): Boolean {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED
        // intent without subscribing; when none is available, the check fails at the else branch.
        val intent = context.registerReceiver(null, iFilter)
        if (intent != null) {
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A charging or full battery passes outright, skipping both the level check and the
            // battery-optimisation check.
            val inCharge: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
            if (inCharge) return true

            val currentlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            // Multiplying before the float division and then truncating gives level 45 on scale
            // 100 → 45, and level 3 on scale 5 → 60.
            val batteryPercentage: Int = (((currentlevel * 100).toFloat() / scale).toInt())

            // The comparison is strict, so 20% against a limit of 20 fails. On API 34 and above,
            // the app must also be exempt from battery optimisation.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // API level 34 and above
                batteryPercentage > batteryLimit && ignoringBatteryOptimizations()
            } else {
                // For APIs below level 34, only check battery level
                batteryPercentage > batteryLimit
            }
        } else {
            return false
        }
    }

    fun ignoringBatteryOptimizations(): Boolean {
        val pwrm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // This returns true only when the package named by applicationId is on the system's
        // battery-optimisation exemption list.
        return pwrm.isIgnoringBatteryOptimizations(applicationId)
    }

    /**
     * Only the current active network is inspected, and only its transport type, so a connection
     * with no working internet still passes.
     */
    fun networkOK(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                // If the device has wifi, cellular or ethernet connectivity we return true.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        }
        // This is reached when there is no active network or its capabilities are unavailable.
        return false
    }
}
