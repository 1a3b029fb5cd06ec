/*
 * The seven days in Sunday-first order, so SUNDAY has ordinal 0 and SATURDAY has ordinal 6.
 */
package com.selrator.appex.core.api.user

@Suppress("unused")
enum class DayOfWeek {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
}
