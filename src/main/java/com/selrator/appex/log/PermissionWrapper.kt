package com.selrator.appex.log

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Reads the runtime permissions the device snapshot reports.
 */
internal object PermissionWrapper {

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Below API 29 background location comes with the foreground grant.
     */
    fun hasBackgroundLocation(context: Context): Boolean =
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.Q) {
            hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        }
}
