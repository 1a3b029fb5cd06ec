/*
 * Turns a timestamp into week ranges on the local calendar: this week, last week, and an older
 * block before them. Each range is a Pair of inclusive start and end epoch milliseconds. All
 * ranges are anchored at the local midnight of the most recent Monday, then shifted by the
 * RelativeDatesInDays counts through calculateRelativeTimestamp. Day starts and ends come from a
 * round trip through a yyyy-MM-dd string using the injected formatter in the same tz.
 */
package com.selrator.aritytripssdk.internal.library

import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import java.util.Calendar
import java.util.TimeZone

/**
 * Domain object for using logic about weeks in a localized (timezone) representation of time
 * Time must be in UTC milliseconds
 */
class DateRangeCalculator internal constructor(
  private val dateAndTimeFormatter: DateAndTimeFormatter
) {

  /**
   * Runs from Monday 00:00 to the next Sunday 23:59:59.999 local; a Wednesday input gives the week
   * from the Monday two days earlier.
   */
  fun calculateThisWeekRange(
      currentTimestamp : Long,
      tz: TimeZone = TimeZone.getDefault()
  ): Pair<Long, Long> {
    val weekStart = getFirstMilliOfMostRecentMonday(currentTimestamp, tz)
    return Pair(
      weekStart,
      goToEndOfDay(
        calculateRelativeTimestamp(
          weekStart,
          RelativeDatesInDays.TO_END_OF_WEEK,
          tz
        ), tz
      )
    )
  }

  /**
   * Starts 7 days before this week's Monday and ends on the Sunday 6 days after that start.
   */
  fun calculateLastWeekRange(
    currentTimestamp : Long,
    tz: TimeZone = TimeZone.getDefault()
  ): Pair<Long, Long> {
    val lastWeekMonday =
      calculateRelativeTimestamp(
        getFirstMilliOfMostRecentMonday(currentTimestamp, tz),
        relativeDatesInDays = RelativeDatesInDays.TO_WEEK_BEFORE,
        tz = tz
      )

    val lastWeekSunday =
      calculateRelativeTimestamp(
        lastWeekMonday,
        relativeDatesInDays = RelativeDatesInDays.TO_END_OF_WEEK,
        tz = tz
      )

    return Pair(lastWeekMonday, goToEndOfDay(lastWeekSunday, tz))
  }

  /**
   * Ends on the Sunday before last week's Monday and starts 17 days earlier, 18 local days in all.
   * With this Monday on the 15th, last week starts on the 8th. The block then ends on the 7th and
   * starts on the 21st of a 31-day previous month.
   */
  fun calculateOlderWeekRange(
    currentTimestamp : Long,
    tz: TimeZone = TimeZone.getDefault()
  ): Pair<Long, Long> {

    val endOfOldestLongestWeek = calculateRelativeTimestamp(
      calculateRelativeTimestamp(
        getFirstMilliOfMostRecentMonday(currentTimestamp, tz),
        relativeDatesInDays = RelativeDatesInDays.TO_WEEK_BEFORE,
        tz = tz
      ),
      relativeDatesInDays = RelativeDatesInDays.TO_DAY_BEFORE,
      tz = tz
    )

    val olderWeekRangeStart = calculateRelativeTimestamp(
      endOfOldestLongestWeek,
      RelativeDatesInDays.FROM_END_OF_OLDER_TO_START_OF_30_DAY_BLOCK,
      tz
    )

    return Pair(
      olderWeekRangeStart,
      goToEndOfDay(endOfOldestLongestWeek, tz)
    )
  }

  /**
   * Formatting to a date and parsing it back drops the time of day, giving local midnight in tz.
   */
  fun goToStartOfDay(timestamp: Long, tz : TimeZone = TimeZone.getDefault()) : Long {
    val dateString = dateAndTimeFormatter.convertFromMilliseconds(timestamp, "yyyy-MM-dd", tz)
    return dateAndTimeFormatter.convertToMilliseconds(dateString, "yyyy-MM-dd", tz)
  }

  private fun goToEndOfDay(timestamp: Long, tz : TimeZone = TimeZone.getDefault()) : Long {
    val dateString = dateAndTimeFormatter.convertFromMilliseconds(timestamp, "yyyy-MM-dd", tz)
    // The next day's local midnight minus 1 ms gives 23:59:59.999 local time, also on a 23- or
    // 25-hour day.
    return calculateRelativeTimestamp(dateAndTimeFormatter.convertToMilliseconds(dateString, "yyyy-MM-dd", tz), 1, tz) - 1L
  }

  /**
   * Moves by calendar days in tz, keeping the local time of day; negative counts move backwards.
   */
  private fun calculateRelativeTimestamp(knownTime: Long, relativeDatesInDays : Int, tz: TimeZone): Long {
    val calendar = Calendar.getInstance(tz)
    calendar.timeInMillis = knownTime
    calendar.add(Calendar.DAY_OF_MONTH, relativeDatesInDays)
    return calendar.timeInMillis
  }

  /**
   * Steps back one day from local midnight until DAY_OF_WEEK is Monday, at most six steps; a
   * Monday input returns that day's own start.
   */
  fun getFirstMilliOfMostRecentMonday(currentTimestamp: Long, tz : TimeZone = TimeZone.getDefault()): Long {
    val calendar = Calendar.getInstance()
    calendar.timeZone = tz
    calendar.timeInMillis = goToStartOfDay(currentTimestamp, tz)

    // Calendar.MONDAY has the value 2.
    val mondayInt = 2
    while (calendar.get(Calendar.DAY_OF_WEEK) != mondayInt) {
      calendar.timeInMillis = calendar.timeInMillis - DAY_IN_MILLISECONDS
    }

    return calendar.timeInMillis
  }

  object RelativeDatesInDays {
    /**
     * Relative Date (days)
     */
    const val TO_WEEK_BEFORE = -7

    const val TO_DAY_BEFORE = -1

    /**
     * Six days added to a Monday reach that week's Sunday.
     */
    const val TO_END_OF_WEEK = 6

    /**
     * Moves from the older block's last day back to its first day.
     */
    const val FROM_END_OF_OLDER_TO_START_OF_30_DAY_BLOCK = -17
  }

  private val DAY_IN_MILLISECONDS = 86400000L
}
