package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build

/**
 * An implementation of TripStatus which answers from build-level information
 * (the device SDK version and the app's target SDK version).
 */
class DefaultBuildInfoProvider(private val context: Context) : TripStatus {
    private companion object {
        private const val TAG = "DefaultBuildInfoProvider"
    }
    override fun isTripActive(): Boolean {
        // True only on devices below API 31 (Android 12); devices on 31 or later report false.
        return (getSdkVersion() < Build.VERSION_CODES.S)
    }

    override fun isEvaluationDue(): Boolean {
        // Compares the app's target SDK, not the device's, against 31.
        return (getTargetSdkVersion() < Build.VERSION_CODES.S)
    }

    /**
     * Returns device's SDK version.
     */
    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * Returns the build's target SDK version.
     *
     * Falls back to 31 (Build.VERSION_CODES.S) when the package info cannot be read.
     */
    fun getTargetSdkVersion(): Int {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val applicationInfo = packageInfo.applicationInfo

            // A null applicationInfo, like any exception, falls through to the default of 31.
            applicationInfo?.let {
                return applicationInfo.targetSdkVersion
            }
        } catch (exception: Exception) {
            CoreLogger.logInfo(TAG, "getTargetSdkVersion", "Exception: ${exception.localizedMessage}")
        }
        return Build.VERSION_CODES.S
    }
}
