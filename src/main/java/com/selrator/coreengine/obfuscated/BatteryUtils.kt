/*
 * Battery and power helpers, all exposed as static companion functions. The battery level is read
 * from the sticky battery-changed broadcast, and each reading is cached in preferences so that a
 * later call can fall back to the last stored value when no broadcast is available. The charging
 * flag lives only in preferences and is set and cleared by callers. It is separate from
 * isChargerConnected, which asks the broadcast every time. isBatterySafeForLevel combines the
 * level, the live charger state and the thresholds from the automotiveTripStop event config.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import com.selrator.coreengine.obfuscated.PreferenceFacade.getFromPreference
import com.selrator.coreengine.obfuscated.PreferenceFacade.putToPreference

abstract class BatteryUtils {

    companion object {

        private const val TAG = "BATT_UTS"
        private const val BATTERY_LEVEL = "BatteryLevel"
        private const val BATTERY_CHARGING_STATUS = "BatteryChargingStatus"
        /**
         * Returned by getBatteryLevel only when no broadcast is available and no level has been
         * stored yet.
         */
        private const val DEFAULT_BATTERY_LEVEL = 5
        private const val DEFAULT_BATTERY_CHARGING_STATUS = false

        /**
         * Method to use for getting device is charging or not
         */
        @JvmStatic
        fun isCharging(context: Context): Boolean {
            // The cast assumes that any value stored under this key is a Boolean; when nothing is
            // stored, the false default comes back.
            return getFromPreference(
                context,
                BATTERY_CHARGING_STATUS,
                DEFAULT_BATTERY_CHARGING_STATUS
            ) as Boolean
        }

        @JvmStatic
        fun setCharging(context: Context, isCharging: Boolean) {
            putToPreference(context, BATTERY_CHARGING_STATUS, isCharging)
        }

        /**
         * Method to return battery level.
         *
         * @return Battery percentage
         */
        @JvmStatic
        fun getBatteryLevel(context: Context): Int {
            // Registering a null receiver registers nothing and returns the current sticky battery
            // broadcast, or null if there is none.
            val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }

            val batteryLevel: Int

            return if (batteryStatus != null) {
                val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Float division keeps the fraction before scaling: level 37 on scale 50 gives
                // 0.74 * 100 = 74.
                batteryLevel = (level / scale.toFloat() * 100).toInt()
                // Caching every fresh reading lets the else branch return the latest known level
                // whenever the broadcast is unavailable.
                putToPreference(context, BATTERY_LEVEL, batteryLevel)
                batteryLevel
            } else {
                CoreLogger.logError(
                    TAG,
                    ::getBatteryLevel.name,
                    "Fetching battery level from the preference." +
                            "If null, returning a default value :$DEFAULT_BATTERY_LEVEL"
                )
                getFromPreference(context, BATTERY_LEVEL, DEFAULT_BATTERY_LEVEL)!! as Int
            }
        }

        /**
         * To get battery optimization status
         *
         * 0 - BATTERY OPTIMISATION NOT ENABLED
         * 1 - BATTERY OPTIMISATION ENABLED
         */
        @JvmStatic
        fun getBatteryOptimizationStatus(context: Context): Int {
            val packageName = context.packageName
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // Gives 1 while the system still applies battery optimization to this package, and 0
            // when it ignores optimization for it.
            val status = if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                1
            } else {
                0
            }
            return status
        }

        /**
         * Relies on the default argument, so each call reads a fresh level and also caches it.
         */
        @JvmStatic
        fun isBatterySafe(context: Context) = isBatterySafeForLevel(context)

        /**
         * Checks battery level safety for charging and unplugged.
         *
         * @param context
         * @param batteryLevelToBeChecked battery level (percent) to check. By default using battery level
         * from [getBatteryLevel].
         * @return true when battery level is safe else false.
         */
        @JvmStatic
        fun isBatterySafeForLevel(
            context: Context,
            batteryLevelToBeChecked: Int = getBatteryLevel(context)
        ): Boolean {
            // A level of exactly zero is reported as safe and skips the config lookup and the
            // charger check.
            if (batteryLevelToBeChecked == 0) {
                return true
            }
            val config = ConfigManager.getEventConfigByName(
                "automotiveTripStop",
                AutomotiveTripStopConfig.serializer()
            )
            // Without this config there are no thresholds to compare against, so every level
            // counts as safe.
            if (config == null) {
                CoreLogger.logInfo(
                    TAG,
                    ::isBatterySafe.name,
                    "No event configuration found for automotiveTripStop"
                )
                return true
            }
            // Thresholds are converted from fractions to percent and truncated by toInt: 0.15
            // becomes 15 and 0.155 also becomes 15.
            val minThresholdPercentageWhenPluggedIn =
                (config.minBatteryLevelWhileCharging * 100).toInt()
            val minThresholdPercentageWhenPluggedOut =
                (config.minBatteryLevelWhileUnPlugged * 100).toInt()
            // The threshold is picked from the live broadcast state, not from the stored flag that
            // isCharging returns.
            return if (isChargerConnected(context)) {
                // Only a level strictly below the threshold is unsafe: with a threshold of 15,
                // level 15 passes and level 14 fails.
                if (batteryLevelToBeChecked < minThresholdPercentageWhenPluggedIn) {
                    CoreLogger.logError(
                        TAG,
                        ::isBatterySafe.name + " charger connected",
                        "UNSAFE! " +
                                "current: $batteryLevelToBeChecked, " +
                                "getMinBatteryLevelWhileCharging: ${config.minBatteryLevelWhileCharging}"
                    )
                    return false
                }
                true
            } else {
                if (batteryLevelToBeChecked < minThresholdPercentageWhenPluggedOut) {
                    CoreLogger.logError(
                        TAG,
                        ::isBatterySafe.name + " charger not connected",
                        "UNSAFE! " +
                                "current: $batteryLevelToBeChecked, " +
                                "getMinBatteryLevelWhileUnPlugged: ${config.minBatteryLevelWhileUnPlugged}"
                    )
                    return false
                }
                true
            }
        }

        /**
         * Returns true when the battery is charging or full.
         */
        @JvmStatic
        fun isChargerConnected(context: Context): Boolean {
            // Stays false when the broadcast is missing or when reading it throws, so any failure
            // reads as not connected.
            var isCharging = false
            try {
                val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                val batteryStatus = context.registerReceiver(null, iFilter)
                if (batteryStatus != null) {
                    val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    // A full battery counts as connected, while discharging, not charging, unknown
                    // and a missing extra (-1) all count as not connected.
                    isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL
                }
            } catch (e: Exception) {
                CoreLogger.logInfo(TAG, "${this::isChargerConnected.name} : Exception : ${e.localizedMessage}", "")
            }
            return isCharging //false means not connected
        }

        @JvmStatic
        fun isPowerSaveMode(context: Context): Boolean {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val powerSaverState = powerManager.isPowerSaveMode
            // The state is written to both the core log and the user-friendly log before it is
            // returned.
            CoreLogger.logError(TAG, "isPowerSaveModeCheck", "Battery saver mode turned : $powerSaverState")
            TimeUtils.handleUserFriendlyLogs(
                "Battery saver mode turned : $powerSaverState\n",
                context
            )
            return powerSaverState
        }

        @JvmStatic
        fun clearChargingStatus(context: Context) {
            // Only resets the stored flag; isChargerConnected still reports the live state.
            setCharging(context, false)
        }
    }
}
