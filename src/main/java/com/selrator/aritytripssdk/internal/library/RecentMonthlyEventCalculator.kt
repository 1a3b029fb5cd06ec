/*
 * Builds four-month histories of driving events around a trip's start time, one list per event
 * kind, plus matching month labels. Each totals method converts the trip's epoch millis into a
 * "yyyy-MM-dd'T'HH:mm:ss" string and asks DateAndTimeFormatter for five month-start bounds at
 * offsets +1 through -3. It then passes each adjacent pair of bounds to EventCounter as a
 * half-open [start, end) window. Results come back oldest month first, the same order as
 * recentMonthAbbreviationList, so index i of a totals list belongs with label i. The class holds
 * only its two injected collaborators, so its methods may be called in any order.
 */
package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter

/**
 * Class that is responsible for returning an ArrayList of
 * monthly driving event totals for the past four months.
 */
class RecentMonthlyEventCalculator internal constructor(
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val eventCounter: EventCounter
) {

    /**
     * Get recent month abbreviation list
     *
     * @return an ArrayList<String> of abbreviated month names
     * for the past four months in order from oldest to newest
     */
    internal fun recentMonthAbbreviationList(tripStartTimeMillis: Long): ArrayList<String> {
        // Offsets run from -3 to 0 to match the slot order of the totals lists. Reordering them
        // without also reordering those lists would pair labels with the wrong month.
        return  arrayListOf(
            dateAndTimeFormatter.getMonthAbbreviation(tripStartTimeMillis, -3),
            dateAndTimeFormatter.getMonthAbbreviation(tripStartTimeMillis, -2),
            dateAndTimeFormatter.getMonthAbbreviation(tripStartTimeMillis, -1),
            dateAndTimeFormatter.getMonthAbbreviation(tripStartTimeMillis, 0)
        )
    }

    /**
     * Get recent monthly high speed event distance list,
     * in order from oldest to newest month
     */
    internal fun recentMonthlyHighSpeedEventTotalList(
        eventModel: EventModel,
        tripStartTimeEpochMillis: Long
    ): ArrayList<Double> {

        // The same pattern literal is repeated in every bound call below. The converted string and
        // the dateFormat passed with it are kept identical, so a change to one pattern has to be
        // made everywhere.
        val tripStartTimeString = dateAndTimeFormatter.convertFromMilliseconds(
            milliseconds = tripStartTimeEpochMillis,
            dateFormat = "yyyy-MM-dd'T'HH:mm:ss"
        )

        // Offset +1 gives the bound that closes the current month's window. It is only ever used
        // as an end bound, never as a start.
        val startOfNextMonthString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = +1
            )

        // This bound both ends the one-month-ago window and starts the current one, so adjacent
        // windows share edges with no gap between them.
        val startOfCurrentMonthString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = 0
            )

        val startOfOneMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -1
            )

        val startOfTwoMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -2
            )

        // Offset -3 is the earliest start bound. Events before it fall in no window and are left
        // out of every total.
        val startOfThreeMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -3
            )


        // EventCounter keeps events whose startTimeString is >= start and < end using plain string
        // comparison. That follows time order only when event strings use the same fixed-width
        // layout as these bounds. An event stamped exactly at a month start is counted once, in
        // the later month.
        val totalHighSpeedEventThisMonth =
            eventCounter.highSpeedEventCount(
                eventModel = eventModel,
                startTimeString = startOfCurrentMonthString,
                endTimeString = startOfNextMonthString
            )

        // For example, high speed events of 1.5 and 2.25 miles starting inside this window give
        // 3.75 here. This range overload sums milesDriven rather than counting events. Unlike
        // highSpeedEventDistanceCount, it applies no rounding and adds no contextual speed
        // distance.
        val totalHighSpeedEventOneMonthAgo =
            eventCounter.highSpeedEventCount(
                eventModel = eventModel,
                startTimeString = startOfOneMonthAgoString,
                endTimeString = startOfCurrentMonthString
            )

        val totalHighSpeedEventTwoMonthsAgo =
            eventCounter.highSpeedEventCount(
                eventModel = eventModel,
                startTimeString = startOfTwoMonthAgoString,
                endTimeString = startOfOneMonthAgoString
            )

        val totalHighSpeedEventThreeMonthsAgo =
            eventCounter.highSpeedEventCount(
                eventModel = eventModel,
                startTimeString = startOfThreeMonthAgoString,
                endTimeString = startOfTwoMonthAgoString
            )

        // Slot 0 is three months ago and slot 3 is the trip's own month. A month with no matching
        // events gives 0.0 rather than being dropped, so the list always has four entries.
        return  arrayListOf(
            totalHighSpeedEventThreeMonthsAgo,
            totalHighSpeedEventTwoMonthsAgo,
            totalHighSpeedEventOneMonthAgo,
            totalHighSpeedEventThisMonth
        )
    }

    /**
     * Get recent monthly sudden braking event total list,
     * in order from oldest to newest month
     */
    internal fun recentMonthlySuddenBrakingEventTotalList(
        eventModel: EventModel,
        tripStartTimeEpochMillis: Long
    ): ArrayList<Int> {

        // Bounds are recomputed here rather than shared with the high speed method, so each totals
        // method works when called on its own.
        val tripStartTimeString = dateAndTimeFormatter.convertFromMilliseconds(
            milliseconds = tripStartTimeEpochMillis,
            dateFormat = "yyyy-MM-dd'T'HH:mm:ss"
        )

        val startOfNextMonthString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = +1
            )

        val startOfCurrentMonthString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = 0
            )

        val startOfOneMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -1
            )

        val startOfTwoMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -2
            )

        val startOfThreeMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -3
            )

        // Unlike the high speed list, these entries are counts of matching SUDDEN_BRAKING records,
        // not distances.
        val totalSuddenBrakingEventThisMonth =
            eventCounter.suddenBrakingEventCount(
                eventModel = eventModel,
                startTimeString = startOfCurrentMonthString,
                endTimeString = startOfNextMonthString
            )

        val totalSuddenBrakingEventOneMonthAgo =
            eventCounter.suddenBrakingEventCount(
                eventModel = eventModel,
                startTimeString = startOfOneMonthAgoString,
                endTimeString = startOfCurrentMonthString
            )
        val totalSuddenBrakingEventTwoMonthsAgo =
            eventCounter.suddenBrakingEventCount(
                eventModel = eventModel,
                startTimeString = startOfTwoMonthAgoString,
                endTimeString = startOfOneMonthAgoString
            )
        val totalSuddenBrakingEventThreeMonthsAgo =
            eventCounter.suddenBrakingEventCount(
                eventModel = eventModel,
                startTimeString = startOfThreeMonthAgoString,
                endTimeString = startOfTwoMonthAgoString
            )

        // The order is oldest to newest, as in the other lists. An empty eventModel.details yields
        // [0, 0, 0, 0].
        return arrayListOf(
            totalSuddenBrakingEventThreeMonthsAgo,
            totalSuddenBrakingEventTwoMonthsAgo,
            totalSuddenBrakingEventOneMonthAgo,
            totalSuddenBrakingEventThisMonth
        )
    }

    /**
     * Get recent monthly distracted driving event list,
     * in order from oldest to newest month
     */
    internal fun recentMonthlyDistractedDrivingEventTotalList(
        eventModel: EventModel,
        tripStartTimeEpochMillis: Long
    ): ArrayList<Int> {

        val tripStartTimeString = dateAndTimeFormatter.convertFromMilliseconds(
            milliseconds = tripStartTimeEpochMillis,
            dateFormat = "yyyy-MM-dd'T'HH:mm:ss"
        )

        val startOfNextMonthString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = +1
            )

        val startOfCurrentMonthString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = 0
            )

        val startOfOneMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -1
            )

        val startOfTwoMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -2
            )

        val startOfThreeMonthAgoString =
            dateAndTimeFormatter.getMonthStartTimeString(
                timeString = tripStartTimeString,
                dateFormat = "yyyy-MM-dd'T'HH:mm:ss",
                monthsAgo = -3
            )

        // Distracted driving is counted from records whose type equals the PHONE_UNLOCKED code,
        // per window, the same way sudden braking is counted.
        val totalDistractedDrivingEventThisMonth =
            eventCounter.distractedDrivingEventCount(
                eventModel = eventModel,
                startTimeString = startOfCurrentMonthString,
                endTimeString = startOfNextMonthString
            )

        val totalDistractedDrivingEventOneMonthAgo =
            eventCounter.distractedDrivingEventCount(
                eventModel = eventModel,
                startTimeString = startOfOneMonthAgoString,
                endTimeString = startOfCurrentMonthString
            )

        val totalDistractedDrivingEventTwoMonthsAgo =
            eventCounter.distractedDrivingEventCount(
                eventModel = eventModel,
                startTimeString = startOfTwoMonthAgoString,
                endTimeString = startOfOneMonthAgoString
            )

        val totalDistractedDrivingEventThreeMonthsAgo =
            eventCounter.distractedDrivingEventCount(
                eventModel = eventModel,
                startTimeString = startOfThreeMonthAgoString,
                endTimeString = startOfTwoMonthAgoString
            )

        // The time-range overloads take no isDriver flag, so these counts are not gated on driver
        // status the way EventCounter's isDriver overloads are.
        return  arrayListOf(
            totalDistractedDrivingEventThreeMonthsAgo,
            totalDistractedDrivingEventTwoMonthsAgo,
            totalDistractedDrivingEventOneMonthAgo,
            totalDistractedDrivingEventThisMonth
        )
    }
}
