/*
 * Renders a millisecond epoch time or a Date as a date-time string with a time-zone offset, in the
 * zone passed or else the device default.
 */
package com.selrator.routelytoolkitsdk.internal.converter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateTimeConverter {

    fun longToStringWithTz(
        time: Long,
        tz: TimeZone = TimeZone.getDefault()
    ): String {
        val date = Date(time)
        // A new SimpleDateFormat is built on each call because that class is not thread-safe;
        // Locale.US keeps the digits ASCII.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)
        format.timeZone = tz
        return format.format(date)
    }

    fun dateObjectToStringWithTz(
        date: Date,
        tz: TimeZone = TimeZone.getDefault()
    ): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)
        format.timeZone = tz
        return format.format(date)
    }
}
