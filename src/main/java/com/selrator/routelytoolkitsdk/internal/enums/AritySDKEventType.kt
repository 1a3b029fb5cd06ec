/*
 * Event categories; PermissionManager sends TOOLKIT by its string name.
 */
package com.selrator.routelytoolkitsdk.internal.enums

enum class AritySDKEventType {
    DRIVINGENGINE,
    PHONE,
    EXCEPTION,
    TOOLKIT,
    VEHICLE_MODE,
    SCORE
}
