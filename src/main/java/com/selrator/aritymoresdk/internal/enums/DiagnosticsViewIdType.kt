/*
 * Declares six identifiers for diagnostics views, carrying no other data.
 */
package com.selrator.aritymoresdk.internal.enums

enum class DiagnosticsViewIdType {
    LOCATION_SERVICES,
    LOCATION_PERMISSION,
    DEVICE_STORAGE,
    BATTERY,
    PHYSICAL_ACTIVITY_PERMISSION,
    NOTIFICATION_PERMISSION
}
