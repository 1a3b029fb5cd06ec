package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build

/**
 * To identify App version change
 */
abstract class CoreEngineUtils {
    /**
     * Reports a change to the app version, SDK version, SDK version code or OS API level since
     * saveCurrentAppInfo last stored them.
     */
    companion object VersionTracker {
        fun didUpgrade(context: Context): Boolean {
            try {
                val currentAppInfo = DataStore2.getAppVersion(context)
                val savedAppInfo = PreferenceHelper.getFromPreference(context, "CURRENT_APP_INFO", "")
                // The comparison ignores case. A never-saved value reads as "", so on first run
                // this returns true.
                if (!currentAppInfo.equals(savedAppInfo, ignoreCase = true)) {
                    // Each detected change resets CREATE_HB_TS to 0 and returns at once, so later
                    // checks are skipped.
                    PreferenceHelper.putToPreference(context, "CREATE_HB_TS", 0L)
                    AppLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }

                val currentSdkInfo = DataStore2.getSdkVersion(context)
                val savedSdkInfo = PreferenceHelper.getFromPreference(context, "CURRENT_SDK_INFO", "")
                if (!currentSdkInfo.equals(savedSdkInfo, ignoreCase = true)) {
                    PreferenceHelper.putToPreference(context, "CREATE_HB_TS", 0L)
                    AppLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }
                val currentSdkCodeInfo = DataStore2.getSdkVersionCode(context)
                val savedSdkCodeInfo = PreferenceHelper.getFromPreference(context, "CURRENT_SDK_CODE_INFO", "")
                if (!currentSdkCodeInfo.equals(savedSdkCodeInfo, ignoreCase = true)) {
                    PreferenceHelper.putToPreference(context, "CREATE_HB_TS", 0L)
                    AppLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }

                val currentOsInfo = Build.VERSION.SDK_INT
                // The default of 0 never equals a real SDK_INT, so an unsaved OS level counts as a
                // change.
                val savedOsInfo = PreferenceHelper.getFromPreference(context, "CURRENT_OS_INFO", 0) as Int?
                if (savedOsInfo == null || currentOsInfo != savedOsInfo) {
                    PreferenceHelper.putToPreference(context, "CREATE_HB_TS", 0L)
                    AppLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }
            } catch (exception: Exception) {
                // Any exception is logged and reported as no upgrade.
                AppLogger.logInfo("CoreEngineUtils", "didUpgrade", "Exception: ${exception.localizedMessage}")
            }
            AppLogger.logError("CoreEngineUtils", "didUpgrade", "returning false")
            return false
        }

        /**
         * Stores the values didUpgrade compares against. Until this runs, didUpgrade keeps
         * returning true. Returns false if any write throws.
         */
        fun saveCurrentAppInfo(context: Context): Boolean {
            var returnValue = true
            try {
                PreferenceHelper.putToPreference(context, "CURRENT_APP_INFO", DataStore2.getAppVersion(context))
                PreferenceHelper.putToPreference(context, "CURRENT_SDK_INFO", DataStore2.getSdkVersion(context))
                PreferenceHelper.putToPreference(context, "CURRENT_SDK_CODE_INFO", DataStore2.getSdkVersionCode(context))
                PreferenceHelper.putToPreference(context, "CURRENT_OS_INFO", Build.VERSION.SDK_INT)
                AppLogger.logError("CoreEngineUtils", "saveCurrentAppInfo", "Current app info is saved")
            } catch (exception: Exception) {
                AppLogger.logInfo("CoreEngineUtils", "saveCurrentAppInfo", "Exception: ${exception.localizedMessage}")
                returnValue = false
            }
            return returnValue
        }
    }
}
