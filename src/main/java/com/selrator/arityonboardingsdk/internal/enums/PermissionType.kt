/*
 * Maps each permission the onboarding flow handles to its Android manifest permission name, which
 * PermissionHelper reads through the permission property.
 */
package com.selrator.arityonboardingsdk.internal.enums

/**
 * List of acceptable permissions required for the toolkit library
 */

internal enum class PermissionType(val permission: String) {
    ACTIVITY_RECOGNITION("android.permission.ACTIVITY_RECOGNITION"),
    FOREGROUND_LOCATION("android.permission.ACCESS_FINE_LOCATION"),
    BACKGROUND_LOCATION("android.permission.ACCESS_BACKGROUND_LOCATION"),
    NOTIFICATION_PERMISSION("android.permission.POST_NOTIFICATIONS"),
    CALL_PHONE_PERMISSION("android.permission.CALL_PHONE"),
    /**
     * filterPermissionNeededArray keeps this entry every time without calling hasPermission on its
     * string.
     */
    BATTERY_OPTIMIZATION("")
}
