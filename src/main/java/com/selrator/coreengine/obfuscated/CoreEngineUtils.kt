/*
 * Detects whether the app version, SDK version, SDK version code or Android API level has changed
 * since they were last saved to preferences, and saves the current values. didUpgrade only reads
 * and compares, except that it resets CREATE_HB_TS to 0 when it finds a change. saveCurrentAppInfo
 * writes the four keys that didUpgrade reads, so after a change didUpgrade keeps returning true
 * until saveCurrentAppInfo runs.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build

/**
 * To identify App version change
 */
abstract class CoreEngineUtils {
    companion object VersionTracker {
        /**
         * Compares the four values in a fixed order and returns true at the first difference, so
         * later values are not checked. Any exception is logged and gives false, the same result
         * as no change.
         */
        fun didUpgrade(context: Context): Boolean {
            try {
                val currentAppInfo = DataStore2.getAppVersion(context)
                // On first run nothing is saved, so the default empty string differs from a
                // non-empty current version and the method returns true. The comparison ignores
                // case, so 1.0-RC and 1.0-rc count as equal.
                val savedAppInfo = PreferenceFacade.getFromPreference(context, "CURRENT_APP_INFO", "") as String?
                if (!currentAppInfo.equals(savedAppInfo, ignoreCase = true)) {
                    // CREATE_HB_TS is reset to 0 whichever of the four values differs.
                    PreferenceFacade.putToPreference(context, "CREATE_HB_TS", 0L)
                    CoreLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }

                val currentSdkInfo = DataStore2.getSdkVersion(context)
                val savedSdkInfo = PreferenceFacade.getFromPreference(context, "CURRENT_SDK_INFO", "") as String?
                if (!currentSdkInfo.equals(savedSdkInfo, ignoreCase = true)) {
                    PreferenceFacade.putToPreference(context, "CREATE_HB_TS", 0L)
                    CoreLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }
                val currentSdkCodeInfo = DataStore2.getSdkVersionCode(context)
                val savedSdkCodeInfo = PreferenceFacade.getFromPreference(context, "CURRENT_SDK_CODE_INFO", "") as String?
                if (!currentSdkCodeInfo.equals(savedSdkCodeInfo, ignoreCase = true)) {
                    PreferenceFacade.putToPreference(context, "CREATE_HB_TS", 0L)
                    CoreLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }

                val currentOsInfo = Build.VERSION.SDK_INT
                // The default of 0 makes a first run count as changed, because a device API level
                // is always positive: for example, saved 0 against current 34.
                val savedOsInfo = PreferenceFacade.getFromPreference(context, "CURRENT_OS_INFO", 0) as Int?
                if (savedOsInfo == null || currentOsInfo != savedOsInfo) {
                    PreferenceFacade.putToPreference(context, "CREATE_HB_TS", 0L)
                    CoreLogger.logError("CoreEngineUtils", "didUpgrade", "returning true")
                    return true
                }
            } catch (exception: Exception) {
                CoreLogger.logInfo("CoreEngineUtils", "didUpgrade", "Exception: ${exception.localizedMessage}")
            }
            CoreLogger.logError("CoreEngineUtils", "didUpgrade", "returning false")
            return false
        }

        /**
         * Returns false if any write throws. Earlier writes in the block are not undone, so the
         * saved keys can end up partly updated.
         */
        fun saveCurrentAppInfo(context: Context): Boolean {
            var returnValue = true
            try {
                PreferenceFacade.putToPreference(context, "CURRENT_APP_INFO", DataStore2.getAppVersion(context))
                PreferenceFacade.putToPreference(context, "CURRENT_SDK_INFO", DataStore2.getSdkVersion(context))
                PreferenceFacade.putToPreference(context, "CURRENT_SDK_CODE_INFO", DataStore2.getSdkVersionCode(context))
                PreferenceFacade.putToPreference(context, "CURRENT_OS_INFO", Build.VERSION.SDK_INT)
                CoreLogger.logError("CoreEngineUtils", "saveCurrentAppInfo", "Current app info is saved")
            } catch (exception: Exception) {
                CoreLogger.logInfo("CoreEngineUtils", "saveCurrentAppInfo", "Exception: ${exception.localizedMessage}")
                returnValue = false
            }
            return returnValue
        }
    }
}
