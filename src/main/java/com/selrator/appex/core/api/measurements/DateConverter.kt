package com.selrator.appex.core.api.measurements

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Object aiding in the conversion of epoch timestamps to usable Date objects. This exists as a
 * parcelable wrapper around the java.util.Date object.
 */
@Parcelize
class DateConverter(private val date: Long,
                    private val format: String) : Parcelable {
    /**
     * Create a DateConverter from a yyyy-MM-dd'T'HH:mm:ssXXX
     * formatted timestamp with the default format.
     *
     * @param dateString the timestamp to create the date from.
     */
    @Throws(ParseException::class)
    constructor(dateString: String) : this(dateString, defaultFormatString)

    /**
     * Create a DateConverter from a timestamp string in [dateFormatString] format. If [dateString]
     * can't be parsed with [dateFormatString], a ParseException will be thrown.
     *
     * @param dateString the timestamp to create the date from.
     * @param dateFormatString the format string
     */
    @Throws(ParseException::class)
    constructor(dateString: String,
                dateFormatString: String) : this(SimpleDateFormat(dateFormatString).parse(dateString)!!.time, dateFormatString)

    /**
     * Create a DateConverter from a java.util.Date object in the default format.
     *
     * @param date the date to create the converter from.
     */
    constructor(date: Date) : this(date.time, defaultFormatString)

    /**
     * Create a DateConverter from a java.util.Date object in the specified format.
     *
     * @param date the date to create the converter from.
     * @param dateFormatString the date format string.
     */
    constructor(date: Date,
                dateFormatString: String) : this(date.time, dateFormatString)

    /**
     * Create a DateConverter from a millisecond epoch Long in the default format.
     *
     * @param date the date to create the converter from.
     */
    constructor(date: Long) : this(date, defaultFormatString)

    /**
     * Return the stored date as a java.util.Date object.
     *
     * @return the java.util.Date representation of this stored timestamp.
     */
    fun toDate(): Date {
        // Returns a new Date on each call, so changing it never alters the stored millisecond
        // value.
        return Date(date)
    }

    /**
     * Return the stored timestamp as a string in the specified format.
     *
     * @param dateFormatString the format string
     * @return the formatted string
     */
    fun toString(dateFormatString: String): String {
        // Formats in the device's default locale and time zone, which may differ from the offset
        // the original string carried.
        return SimpleDateFormat(dateFormatString, Locale.getDefault()).format(date)
    }

    /**
     * Return the stored timestamp as a millisecond epoch Long.
     *
     * @return the millisecond epoch timestamp
     */
    fun toTime(): Long {
        // The Date round trip changes nothing; this equals the stored epoch milliseconds.
        return Date(date).time
    }

    /**
     * Uses the given formatter as is, including its locale and time zone. SimpleDateFormat is not
     * thread-safe, so a shared instance needs outside synchronization.
     */
    fun toString(dateFormat: DateFormat): String {
        return dateFormat.format(date)
    }

    /**
     * Uses the format given at construction, or the default offset format when none was given.
     */
    override fun toString(): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    /**
     * The default format writes the offset as +hh:mm, or Z when the offset is zero.
     */
    private companion object {
        /**
         * Seconds granular parser format.
         */
        private const val TIME_GRANULATION_SECOND_OLD = "yyyy-MM-dd'T'HH:mm:ss"

        /**
         * Seconds granular parser format.
         */
        private const val TIME_GRANULATION_SECOND = "yyyy-MM-dd'T'HH:mm:ssXXX"

        /**
         * Format used when no format string is given.
         */
        private val defaultFormatString: String by lazy { TIME_GRANULATION_SECOND }
    }
}
