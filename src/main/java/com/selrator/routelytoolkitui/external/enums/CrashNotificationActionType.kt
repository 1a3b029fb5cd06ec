/*
 * Plain enum naming five crash notification actions, with no data.
 */
package com.selrator.routelytoolkitui.external.enums

enum class CrashNotificationActionType {
    DEFAULT,
    CALL_911,
    ALERT_EMERGENCY_NUMBERS,
    I_AM_OK,
    ALERT_CONTACT_NUMBERS
}
