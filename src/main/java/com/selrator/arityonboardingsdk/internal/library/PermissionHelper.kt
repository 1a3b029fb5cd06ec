package com.selrator.arityonboardingsdk.internal.library

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.selrator.arityonboardingsdk.internal.enums.PermissionType

/**
 * Permission related methods.
 *
 */
class PermissionHelper {

    /**
     * This helper method uses the sdk version to determine what run time permissions should be present.
     *
     * @param sdkVersion Current sdk version
     *
     * @return ArrayList<PermissionType>
     */
    internal fun createPermissionArray(sdkVersion: Int): ArrayList<PermissionType> {
        val libraryPermissions: ArrayList<PermissionType> = ArrayList()
        libraryPermissions.add(PermissionType.ACTIVITY_RECOGNITION)
        libraryPermissions.add(PermissionType.FOREGROUND_LOCATION)
        // Background location is added only from SDK 30 on. For 31 the list is activity
        // recognition, foreground location, background location, battery optimization.
        if (sdkVersion >= 30) {
            libraryPermissions.add(PermissionType.BACKGROUND_LOCATION)
        }
        // POST_NOTIFICATIONS exists only from API 33, so older versions never list it.
        if (sdkVersion >= 33) {
            libraryPermissions.add(PermissionType.NOTIFICATION_PERMISSION)
        }
        // Always added last. CALL_PHONE is never added here.
        libraryPermissions.add(PermissionType.BATTERY_OPTIMIZATION)
        return libraryPermissions
    }

    /**
     * Filter Permission array to determine what permissions were not granted.
     *
     * @param permissions ArrayList<PermissionType>
     * @param context Context
     *
     * @return ArrayList<PermissionType>
     */
    internal fun filterPermissionNeededArray(permissions: ArrayList<PermissionType>, context: Context): ArrayList<PermissionType> {
        val filteredPermissions = ArrayList<PermissionType>()
        // Keeps input order. Battery optimization is always kept, since it is not checked as a
        // runtime permission here.
        permissions.forEach { permission ->
            if (permission == PermissionType.BATTERY_OPTIMIZATION) {
                filteredPermissions.add(permission)
            } else if (!hasPermission(permission.permission, context)) {
                filteredPermissions.add(permission)
            }
        }
        return filteredPermissions
    }

    /**
     * Check a permission has been granted for this application.
     *
     * @param permission String
     * @param context Context
     *
     * @return Boolean
     */
    internal fun hasPermission(permission: String?, context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context, permission!!
        ) == PackageManager.PERMISSION_GRANTED
}
