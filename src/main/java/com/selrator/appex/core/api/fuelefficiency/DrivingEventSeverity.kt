/*
 * Grades driving event severity, plus not-applicable and unknown values.
 */
package com.selrator.appex.core.api.fuelefficiency

enum class DrivingEventSeverity {
    HARD,
    EXTREME,
    VERY_EXTREME,
    NOT_APPLICABLE,
    UNKNOWN
}
