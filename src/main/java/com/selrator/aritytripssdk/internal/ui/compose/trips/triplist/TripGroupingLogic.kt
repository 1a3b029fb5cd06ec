package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.models.TripDayGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripWeekGroupContentModel
import com.selrator.routelytoolkitui.external.models.TripWeekHeaderContentModel

/**
 * Turns a flat list of trips into day groups, then into three week buckets (this week, last week,
 * older) with a header for each bucket.
 */
class TripGroupingLogic internal constructor(
    private val dateRangeCalculator: DateRangeCalculator,
    private val tripDisplayFormatter: TripDisplayFormatter,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val tripsAnalogueRecorder: TripsAnalogueRecorder
) {

    private val tag = this.javaClass.simpleName

    /**
     * Takes a list of trips with minimal information and groups that data into separate days.
     * @param timestampAndTripDetails - a list of trips unsorted
     * @return a list of DayWithMetadata with the trips originating on that day
     */
    fun groupTripsIntoDays(
        timestampAndTripDetails: List<TripWithMetadata>
    ): List<DayWithMetadata> {
        //the list starts by grouping items with the same date
        val packagedTripsAndEvents = timestampAndTripDetails.groupBy { it.groupingMetadata.displayDate }
        //for each day generate a start of day timestamp
        val tripsSortedWithTimes = mutableListOf<DayWithMetadata>()
        // groupBy keeps days in the order their first trip appears and never creates an empty
        // list, so valueArray[0] always exists.
        for ((displayDate, valueArray) in packagedTripsAndEvents) {
            //any valid time stamp will work for generating week buckets later,
            //so to make things easy just grab whatever the first timestamp value is
            val sampleTimestamp = dateRangeCalculator.goToStartOfDay(valueArray[0].groupingMetadata.timestamp)
            // The day's timestamp is the start of the first trip's day. Week filtering later
            // compares this value, not the individual trip times.
            tripsSortedWithTimes.add(
                generateTripsForDayAndDailyTotals(
                    displayDate, valueArray, startOfDayTimestamp = sampleTimestamp
                )

            )
        }
        return tripsSortedWithTimes
    }

    /**
     * In order to distribute days into different weeks they need to be sorted, this function will
     * take an already grouped set of trips into days (tripsGroupedByDays) and make buckets for this
     * week, last week, and older weeks.
     * @see groupTripsIntoDays for how to get the correct data for tripsGroupedByDays.
     * @param tripsGroupedByDays - Already grouped trips by a given day.
     * @return a new list broken into week groups
     */
    fun groupTripsIntoWeeks(
        weekTitles: (List<String>),
        emptyWeekMessages: (List<String>),
        tripsGroupedByDays: List<DayWithMetadata>,
        tripWordSingular: String,
        tripWordPlural: String,
        eventWordSingular: String,
        eventWordPlural: String,
        mileWord: String,
        currentTimestamp:Long
    ): Map<TripWeekHeaderContentModel, TripWeekGroupContentModel> {
        // Always yields exactly three weeks, in the order this week, last week, older, even when a
        // week has no days.
        val tripsSortedByWeeks = splitDaysIntoWeeks(tripsGroupedByDays, currentTimestamp)
        // Headers and week contents are paired by position only. weekTitles and emptyWeekMessages
        // must therefore be listed in the same order as the three weeks.
        return attachHeadersToWeeks(
            makeWeekHeaders(
                weekTitles,
                tripsSortedByWeeks.map { it.groupingMetadata },
                tripWordSingular,
                tripWordPlural,
                eventWordSingular,
                eventWordPlural,
                mileWord
            ),
            attachEmptyMessageToWeeks(
                emptyWeekMessages,
                tripsSortedByWeeks
            )
        )

    }

    /**
     * @param weekTitles list of titles for each week
     * @param weekMetadatas the total trips, events and date this week corresponds to
     * @return a list for the week headers, if there is an issue with the list of titles and weeks
     * the function will catch the exceptions and return the correctly generated headers up to the exception
     */
    fun makeWeekHeaders(
        weekTitles: (List<String>),
        weekMetadatas: (List<GroupingMetadata>),
        tripWordSingular: String,
        tripWordPlural: String,
        eventWordSingular: String,
        eventWordPlural: String,
        mileWord: String
    ): MutableList<TripWeekHeaderContentModel> {
        val weekHeaders: MutableList<TripWeekHeaderContentModel> = mutableListOf<TripWeekHeaderContentModel>()
        try {
            // zip stops at the shorter list. With two titles and three weeks, only two headers are
            // built and no exception is thrown.
            weekTitles.zip(weekMetadatas).forEach {
                val tripPluralized = tripDisplayFormatter.decidePluralOrSingular(
                    it.second.tripCount,
                    tripWordSingular,
                    tripWordPlural
                )
                val eventsPluralized = tripDisplayFormatter.decidePluralOrSingular(
                    it.second.eventCount,
                    eventWordSingular,
                    eventWordPlural
                )
                // Example: 3 trips, 12.5 miles and 1 event with words "trip"/"trips",
                // "event"/"events" and "miles" give "3 trips • 12.5 miles • 1 event".
                weekHeaders.add(
                    TripWeekHeaderContentModel(
                        groupTitle = it.first,
                        dateRange = it.second.displayDate,
                        groupInfo =
                        "${it.second.tripCount} $tripPluralized \u2022 ${it.second.milesCount} $mileWord \u2022 ${it.second.eventCount} $eventsPluralized"
                    )
                )
            }

        }
        catch(e:Error){
            tripsAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception:  In grouping there was an uneven number of week titles to week data objects.",
                    exceptionAttributes = hashMapOf("Exception message" to e)
                )
            )
        }
        return weekHeaders
    }

    /**
     * @param emptyMessages a list of messages that should correspond to each week grouped trips
     * @return a list of each week group finished, if there is an issue with the list of empty
     * messages and week the function will catch the exceptions and return the correctly generated
     * weeks up to the exception
     */
    fun attachEmptyMessageToWeeks(
        emptyMessages: (List<String>),
        tripsSortedByWeeks: List<WeekWithMetadata>
    ): MutableList<TripWeekGroupContentModel> {
        val tripsGroupedIntoWeeks = mutableListOf<TripWeekGroupContentModel>()
        try {
            // A week without a matching empty message is dropped here, because zip stops at the
            // shorter list.
            tripsSortedByWeeks.zip(emptyMessages).forEach {
                tripsGroupedIntoWeeks.add(
                    TripWeekGroupContentModel(
                        dayList = it.first.tripsByDay,
                        emptyWeekMessage = it.second
                    )
                )
            }
        }
        catch(e:Error){
            tripsAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception:  In grouping there were more week groups than there were empty week strings." ,
                    exceptionAttributes = hashMapOf("Exception message" to e)
                )
            )
        }
        return tripsGroupedIntoWeeks
    }

    /**
     * @param headers list of headers generated by @see makeWeekHeaders
     * @param weekContentModels list of week group content generated by @see attachEmptyMessageToWeeks
     * @return a map of the week headers mapped to the week content.  If there is an issue with the
     * list of headers and weeks the function will catch the exceptions and return the correctly
     * generated weeks up to the exception
     */
    fun attachHeadersToWeeks(
        headers: MutableList<TripWeekHeaderContentModel>,
        weekContentModels: MutableList<TripWeekGroupContentModel>
    ): Map<TripWeekHeaderContentModel, TripWeekGroupContentModel> {
        val tripsGroupedIntoWeeksAndHeaders = mutableMapOf<TripWeekHeaderContentModel, TripWeekGroupContentModel>()
        try {
            // If two headers compare equal, the later week replaces the earlier one in the map.
            // mutableMapOf keeps insertion order, so the weeks stay in this, last, older order.
            weekContentModels.zip(headers).forEach {
                tripsGroupedIntoWeeksAndHeaders[it.second] = it.first
            }

        }
        catch(e:Error){
            tripsAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception:  In grouping there were more week groups than there were week headers." ,
                    exceptionAttributes = hashMapOf("Exception message" to e)
                )
            )
        }
        return tripsGroupedIntoWeeksAndHeaders
    }

    /**
     * Splits the days into this week, last week and older weeks, each with its totals.
     * @param tripsSortedIntoDaysWithGroupingData - a list that has already had the time and days grouped together
     * @return a list of the week groups in the order this week, last week, older weeks
     */

    fun splitDaysIntoWeeks(
        tripsSortedIntoDaysWithGroupingData: List<DayWithMetadata>,
        currentTimestamp:Long
    ): MutableList<WeekWithMetadata> {

        /**
         * Check whether days fall into this week, last week, or older so they can be placed
         * in the correct buckets.
         */
        val tripsSortedIntoWeeksWithGroupingData = mutableListOf<WeekWithMetadata>()

        val (thisWeekMinTimeStamp, thisWeekMaxTimeStamp) = dateRangeCalculator.calculateThisWeekRange(
            currentTimestamp
        )
        val (lastWeekMinTimeStamp, lastWeekMaxTimeStamp) = dateRangeCalculator.calculateLastWeekRange(
            currentTimestamp
        )

        //make a range for the older weeks
        val (wayBackWeekMinTimeStamp, wayBackWeekMaxTimeStamp) = dateRangeCalculator.calculateOlderWeekRange(
            currentTimestamp
        )

        val thisWeek = tripsSortedIntoDaysWithGroupingData.filter { day ->
            val dayKey = day.groupingMetadata.timestamp
            // Both bounds are inclusive. A day whose start-of-day timestamp falls in none of the
            // three ranges is left out of every week, and one that falls in more than one range is
            // counted in each.
            dayKey >= thisWeekMinTimeStamp && dayKey <= thisWeekMaxTimeStamp
        }

        // Weeks are appended in a fixed order. Callers rely on the index to match titles and
        // messages, so do not reorder these calls.
        addDayListWithGroupingData(
            thisWeek = thisWeek,
            tripsSortedIntoWeeksWithGroupingData = tripsSortedIntoWeeksWithGroupingData,
            weekMinTimeStamp = thisWeekMinTimeStamp,
            weekMaxTimeStamp = thisWeekMaxTimeStamp
        )

        val lastWeek = tripsSortedIntoDaysWithGroupingData.filter { day ->
            val dayKey = day.groupingMetadata.timestamp
            dayKey >= lastWeekMinTimeStamp && dayKey <= lastWeekMaxTimeStamp
        }
        addDayListWithGroupingData(
            thisWeek = lastWeek,
            tripsSortedIntoWeeksWithGroupingData = tripsSortedIntoWeeksWithGroupingData,
            weekMinTimeStamp = lastWeekMinTimeStamp,
            weekMaxTimeStamp = lastWeekMaxTimeStamp
        )

        val wayBackWeek = tripsSortedIntoDaysWithGroupingData.filter { day ->
            val dayKey = day.groupingMetadata.timestamp
            dayKey >= wayBackWeekMinTimeStamp && dayKey <= wayBackWeekMaxTimeStamp
        }
        addDayListWithGroupingData(
            thisWeek = wayBackWeek,
            tripsSortedIntoWeeksWithGroupingData = tripsSortedIntoWeeksWithGroupingData,
            weekMinTimeStamp = wayBackWeekMinTimeStamp,
            weekMaxTimeStamp = wayBackWeekMaxTimeStamp
        )

        return tripsSortedIntoWeeksWithGroupingData
    }

    /**
     * Appends one week built from the given days, even when the list is empty. An empty list gives
     * zero counts and an empty day list, but still carries the range's display string.
     */
    private fun addDayListWithGroupingData(
        thisWeek: List<DayWithMetadata>,
        tripsSortedIntoWeeksWithGroupingData: MutableList<WeekWithMetadata>,
        weekMinTimeStamp: Long,
        weekMaxTimeStamp: Long
    ) {
        // Days keep the order they had in the input list; they are not sorted by date here.
        val dayGroups: List<com.selrator.routelytoolkitui.external.models.TripDayGroupContentModel> =
            thisWeek.map { it.dayGroup }

        val dateRangeDisplayString = dateAndTimeFormatter.getDateRangeDisplay(
            weekMinTimeStamp,
            weekMaxTimeStamp
        )

        // Totals are summed from the day totals, which are themselves sums of the per-trip values.
        val eventsCount = thisWeek.sumOf{it.groupingMetadata.eventCount}

        //make sure miles only has one decimal place of accuracy
        val milesCount = tripDisplayFormatter.roundToDecimalPoints(
            thisWeek.sumOf{it.groupingMetadata.milesCount},
            1
        ).toDouble()

        val tripsCount = thisWeek.sumOf{it.groupingMetadata.tripCount}

        // The week timestamp is 0 because weeks are never filtered by time. The range is carried
        // in displayDate instead.
        tripsSortedIntoWeeksWithGroupingData.add(
            WeekWithMetadata(
                tripsByDay = dayGroups,
                groupingMetadata = GroupingMetadata(
                    timestamp = 0,
                    displayDate = dateRangeDisplayString,
                    eventCount = eventsCount,
                    milesCount = milesCount,
                    tripCount = tripsCount
                )
            )
        )
    }


    /**
     * A trip together with the metadata used to group it into days and weeks.
     */
    data class TripWithMetadata(
        val tripDetails: TripDetailModel,
        val groupingMetadata: GroupingMetadata
    )

    data class DayWithMetadata(
        val dayGroup: TripDayGroupContentModel,
        val groupingMetadata: GroupingMetadata
    )

    data class WeekWithMetadata(
        val tripsByDay: List<TripDayGroupContentModel>,
        val groupingMetadata: GroupingMetadata
    )

    /**
     * Shared by trips, days and weeks. For a day, timestamp is the start of that day; for a week,
     * it is 0.
     */
    data class GroupingMetadata(
        val timestamp: Long,
        val displayDate: String,
        val eventCount: Int,
        val milesCount: Double,
        val tripCount: Int
    )

    /**
     * Builds the day group for the trips of a single day and sums up its events, miles and trips.
     * @param displayDate - the date the trips are grouped under
     * @param tripList - all the trips for the given day
     * @return a DayWithMetadata with the totals calculated from the trips passed in
     */
    private fun generateTripsForDayAndDailyTotals(
        displayDate: String,
        tripList: List<TripWithMetadata>,
        startOfDayTimestamp:Long
    ): DayWithMetadata {
        val dayGroup = TripDayGroupContentModel(
            displayDate,
            tripList.map { it.tripDetails }
        )

        /**
         * Day miles are not rounded. Rounding to one decimal happens only on the week total, so
         * daily values can carry more decimals, e.g. 1.24 + 2.3 = 3.54 for a day, shown as 3.5 on
         * the week.
         */
        return DayWithMetadata(
            dayGroup = dayGroup,
            groupingMetadata = GroupingMetadata(
                timestamp = startOfDayTimestamp,
                displayDate = displayDate,
                eventCount = tripList.sumOf { it.groupingMetadata.eventCount },
                milesCount = tripList.sumOf { it.groupingMetadata.milesCount },
                tripCount = tripList.sumOf { it.groupingMetadata.tripCount }
            )
        )
    }
}
