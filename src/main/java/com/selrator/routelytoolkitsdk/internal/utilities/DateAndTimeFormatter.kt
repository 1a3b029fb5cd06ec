package com.selrator.routelytoolkitsdk.internal.utilities

import android.content.Context
import android.text.format.DateFormat
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Every method builds a new SimpleDateFormat per call, so no formatter is shared between calls.
 * Most failures are sent to the recorder and mapped to a fallback value ("", 0 or the input)
 * instead of being thrown.
 */
internal class DateAndTimeFormatter(private val baseAnalogueRecorder: BaseAnalogueRecorder) {

    private val tag = this.javaClass.simpleName

    /**
     * SimpleDateFormat patterns: "h" is the 12-hour clock, "HH" is the 24-hour clock, and 'T' is a
     * quoted literal.
     */
    object DateFormats {
        const val DATE_FORMAT_MMMM = "MMMM"
        const val DATE_FORMAT_MMM = "MMM"
        const val DATE_FORMAT_H_MM_A = "h:mm a"
        const val DATE_FORMAT_H_MM = "h:mm"
        const val DATE_FORMAT_HH_MM = "HH:mm"
        const val DATE_FORMAT_MMM_DD = "MMM dd"
        const val DATE_FORMAT_MMM_DD_YYYY = "MMM dd, yyyy"
        const val DATE_FORMAT_MMMM_DD_YYYY = "MMMM dd, yyyy"
        const val DATE_FORMAT_EEEE_MMMM_D = "EEEE, MMMM d"
        const val DATE_FORMAT_EEEE_MMM_D = "EEEE, MMM d"
        const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
        const val DATE_FORMAT_YYYY_MM = "yyyy-MM"
        const val DATE_FORMAT_YYYYMMDD = "yyyyMMdd"
        const val DATE_FORMAT_YYYY_MM_DD_HH_MM = "yyyy MM/dd HH:mm"
        const val DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss"
    }

    /**
     * Convert from ms to format
     */
    fun convertFromMilliseconds(
        milliseconds: Long,
        dateFormat: String,
        tz: TimeZone = TimeZone.getDefault()
    ): String {
        // An invalid pattern is caught here, recorded with the millis and the pattern, and turned
        // into "".
        return try {
            val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = milliseconds
            // The zone is applied before formatting, so one instant can render as different days.
            // For example, 0 ms with "yyyy-MM-dd" gives the day before the epoch in any zone west
            // of UTC.
            formatter.timeZone = tz
            formatter.format(calendar.time)
        } catch (e: java.lang.Exception) {
            val customEvent = "Exception :  Assembled App handled exception: Timestamp conversion problem "
            val values: HashMap<String, Any> = hashMapOf("Additional details" to "Millis:<$milliseconds> DateFormat:<$dateFormat>")
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(customEvent, values))
            ""
        }
    }

    /**
     * Convert Date String to Milliseconds.
     */
    fun convertToMilliseconds(dateString: String, dateFormat: String, tz: TimeZone = TimeZone.getDefault()) : Long {
        // 0 is returned both for a null parse result and for a recorded parse failure.
        val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        formatter.timeZone = tz
        return try {
           val date = formatter.parse(dateString)
            date?.time ?: 0
        } catch (e: java.lang.Exception) {
            val customEvent = "Exception :  Assembled App handled exception: Timestamp conversion problem "
            val values: HashMap<String, Any> = hashMapOf("Additional details" to "DateString:<$dateString> DateFormat:<$dateFormat>")
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(customEvent, values))
            0
        }
    }

    /**
     * Get the number of days since today.
     * @param startDateTime : The start date.
     * @param format: The date format
     * @return The number of days since today
     */
    fun daysSinceToday(startDateTime: String, format: String): Int {
        return try {
            // This uses the default zone and locale. Integer division counts whole days only, e.g.
            // a 34-hour gap gives 1. A future start date gives 0 or a negative value. Failures
            // return 0 without being recorded.
            val dateFormat = SimpleDateFormat(format)
            val startDate = dateFormat.parse(startDateTime)
            val startDateCal: Calendar = Calendar.getInstance()
            startDateCal.time = startDate
            val year: Int = startDateCal.get(Calendar.YEAR)
            val month: Int = startDateCal.get(Calendar.MONTH)
            val day: Int = startDateCal.get(Calendar.DAY_OF_MONTH)
            // Moving the start to midnight of its own day makes the count depend on its date
            // rather than its time.
            startDateCal.set(year, month, day, 0, 0, 0)
            val todayDate = Calendar.getInstance().time
            val startDateInMillis = startDateCal.time.time
            val diffInMillis = todayDate.time - startDateInMillis
            // 86400000 ms in one day
            (diffInMillis / 86400000).toInt()
        } catch (e: java.lang.Exception) {
            0
        }
    }

    /**
     * Convert from date string 1 to date string 2
     * @param fromFormat The format used to decode the date string
     * @param toFormat The format of the returned string
     * @param dateString The date string
     */
    fun convertDateStringFormats(
        fromFormat: String,
        toFormat: String,
        dateString: String
    ): String {
        // Empty input returns "" straight away and records nothing.
        if (dateString.isEmpty()) return ""
        return try {
            val decodingFormat =
                SimpleDateFormat(fromFormat, Locale.getDefault())
            // Input that does not match fromFormat throws here, is recorded, and yields "".
            val date: Date = decodingFormat.parse(dateString)
            val formatter = SimpleDateFormat(toFormat, Locale.getDefault())
            formatter.format(date)

        } catch (e: java.lang.Exception) {
            val customEvent = "Exception :  Assembled App handled exception: Unable to parse date."
            val customValues: HashMap<String, Any> = hashMapOf("Exception message" to (e.localizedMessage?: "Value was null"))
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(customEvent, customValues))
            ""
        }
    }

    /**
     * Get date and offset based on days given.
     * @param days : Number of days you want in the past. For today set as 0.
     * @return your offset date in the format `yyyy-MM-dd'T'HH:mm:ss`
     */
    fun dateOffset(days: Int): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // Negative days move into the past, e.g. -1 gives yesterday at the current time of day, in
        // the default zone.
        val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
        return formatter.format(calendar.time)
    }

    /**
     * Get the month three letter abbreviation from supplied timestamp + monthsAgo
     * @param timestamp : The start timestamp
     * @param monthsAgo : You can offset your start month if desired. If you're starting in the past, use negative numbers.
     * @return The month as a string in the format MMM
     */
    fun getMonthAbbreviation(timestamp: Long, monthsAgo: Int): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // A negative offset goes back, e.g. a January timestamp with -1 gives the abbreviation for
        // December.
        calendar.add(Calendar.MONTH, monthsAgo)
        val formatter = SimpleDateFormat(DateFormats.DATE_FORMAT_MMM)
        return formatter.format(calendar.time)
    }

    /**
     * Get the timestamp that corresponds to the start of the month given a timestamp + month offset
     * @param timestamp : The start timestamp you have
     * @param monthsAgo : You can offset your start month if desired. If you're starting in the past, use negative numbers.
     * @return The month start timestamp.
     */
    fun getMonthStartTimestamp(timestamp: Long, monthsAgo: Int): Long {
        return try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp
            calendar.add(Calendar.MONTH, monthsAgo)
            // The add runs first and clamps the day to the target month's length. The day and the
            // time of day are then reset to the month's first midnight.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.timeInMillis
        } catch (e: java.lang.Exception) {
            val customEvent = "Exception :  Assembled App handled exception: Unable to calculate month start timestamp."
            val customValues: HashMap<String, Any> = hashMapOf("Date Timestamp" to timestamp)
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(customEvent, customValues))
            timestamp
        }
    }

    /**
     * Get the date string that corresponds to the start of the month given a date string + a month offset
     * @param timeString : The start date string you have
     * @param dateFormat : The format of the supplied and the returned string
     * @param monthsAgo : You can offset your start month if desired. If you're starting in the past, use negative numbers.
     * @return The month start time string. The format of this string is dependant on what dateformat you supply in.
     */
    fun getMonthStartTimeString(timeString: String, dateFormat: String, monthsAgo: Int): String {
        return try {
            val calendar = Calendar.getInstance()
            val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
            // If parsing fails, the input string is returned unchanged after the failure is
            // recorded.
            calendar.time = formatter.parse(timeString)
            calendar.add(Calendar.MONTH, monthsAgo)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            // Fields that dateFormat does not contain are dropped again when formatting, so
            // zeroing them only matters for patterns that show time.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            formatter.format(calendar.time)
        } catch (e: java.lang.Exception) {
            val customEvent = "Exception :  Assembled App handled exception: Unable to calculate month start string."
            val customValues: HashMap<String, Any> = hashMapOf("Date String" to timeString, "Date Format" to dateFormat)
            baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(customEvent, customValues))
            return timeString
        }
    }

    /**
     * Convert from millis to a string in the format `MMM dd - MMM dd`
     * @param start Start range in millis
     * @param end End range in millis
     */
    fun getDateRangeDisplay(start: Long, end:Long, tz: TimeZone = TimeZone.getDefault()) : String {
        // If either end fails to convert, that side is empty but the " - " separator remains.
        val startStr = convertFromMilliseconds(start, DateFormats.DATE_FORMAT_MMM_DD, tz)
        val endStr = convertFromMilliseconds(end, DateFormats.DATE_FORMAT_MMM_DD, tz)
        return "$startStr - $endStr"
    }

    /**
     * Replace `TIME` in the text with the formatted date and time
     */
    fun replaceWithFormattedDateTime(context: Context, text: String, time: Long):String{
        // This follows the device's 12/24-hour setting rather than the locale.
        val is24Hour = DateFormat.is24HourFormat(context)
        val timeFormat = if(is24Hour){
            DateFormats.DATE_FORMAT_HH_MM
        } else {
            DateFormats.DATE_FORMAT_H_MM_A
        }
        // Every occurrence of "TIME" is replaced. Only the AM/PM markers are lowercased.
        return text.replace("TIME",convertFromMilliseconds(time,DateFormats.DATE_FORMAT_MMMM_DD_YYYY) +", "+convertFromMilliseconds(time, timeFormat).replace("PM","pm").replace("AM","am"))
    }

    /**
     * Supply a date string and receive back if the date string is today, yesterday, or a month identifier
     * @param inputDate : The input date string
     * @param today : The text that would represent today in your language
     * @param yesterday : The text that would represent yesterday in your language
     * @param tz : (Optional) : default is local timezone
     * @return The today text, the yesterday text, or the date in the format `MMM dd`
     */
    fun yesterdayTodayOrDate(inputDate: String, today: String, yesterday: String, tz: TimeZone = TimeZone.getDefault()): String {
        return try {
            // Comparison is done on "yyyy-MM-dd" strings, so only the calendar day matters. Today
            // and yesterday are taken in tz.
            val inputDateTime = String.format(
                convertDateStringFormats(
                    DateFormats.DATE_FORMAT_YYYY_MM_DD_HH_MM_SS,
                    DateFormats.DATE_FORMAT_YYYY_MM_DD,
                    inputDate
                ), tz
            )
            val todayTime =
                String.format(
                    convertDateStringFormats(
                        DateFormats.DATE_FORMAT_YYYY_MM_DD_HH_MM_SS,
                        DateFormats.DATE_FORMAT_YYYY_MM_DD,
                        convertFromMilliseconds(System.currentTimeMillis(), DateFormats.DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, tz)
                    ), tz
                )
            val yesterdayTime =
                String.format(
                    convertDateStringFormats(
                        DateFormats.DATE_FORMAT_YYYY_MM_DD_HH_MM_SS,
                        DateFormats.DATE_FORMAT_YYYY_MM_DD,
                        convertFromMilliseconds(Calendar.getInstance(tz).apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis, DateFormats.DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, tz)
                    ), tz
                )
            // Unparseable input becomes "", which matches neither today nor yesterday and also
            // falls through to "".
            when (inputDateTime) {
                todayTime -> today
                yesterdayTime -> yesterday
                else -> String.format(
                    convertDateStringFormats(
                        DateFormats.DATE_FORMAT_YYYY_MM_DD,
                        DateFormats.DATE_FORMAT_MMM_DD,
                        inputDateTime
                    ), tz
                )
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Go to start of day
     */
    fun goToStartOfDay(timestamp: Long, tz: TimeZone = TimeZone.getDefault()): Long {
        // The round trip through a "yyyy-MM-dd" string drops the time of day, giving midnight in
        // tz. If any step fails, the result is 0.
        val dateStr = convertFromMilliseconds(timestamp, DateFormats.DATE_FORMAT_YYYY_MM_DD, tz)
        return convertToMilliseconds(dateStr, DateFormats.DATE_FORMAT_YYYY_MM_DD,tz)
    }
}
