package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.CompleteTripListFilter
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic

import java.util.TimeZone

class TripListScreenLogic(private val vehicleModeTypeLogic: VehicleModeTypeLogic,
                          private val dateRangeCalculator: DateRangeCalculator,
                          private val completeTripListFilter: CompleteTripListFilter) {

    /**
     * Call the dateRangeCalculator and get a start Date
     * Then use that start date to filter out any trips that are before it
     * @param currentTimestamp The current timestamp to base the date limitations off
     * @param tripList The list of trips to filter
     * @return A filtered arraylist of trips that start at or after the start date
     */
    internal fun generateTripsAfterCutOffDate(
        currentTimestamp: Long,
        tripList: ArrayList<TripWithEvents>,
        tz: TimeZone = TimeZone.getDefault()
    ): ArrayList<TripWithEvents> {
        // Only the range start is used, so trips after the range end still pass the filter.
        val (prevMonday, _) = dateRangeCalculator.calculateOlderWeekRange(currentTimestamp, tz)
        //return only trips that have occurred on or after the prevMonday cutOffDate
        return tripList
            .filter { it.tripEntity.startTime >= prevMonday }.toArrayList()
    }

    internal fun generateFilteredTripList(
        selectedTripListFilter: Int?,
        tripList: ArrayList<TripWithEvents>
    ): ArrayList<TripWithEvents> {
        // Null or an unrecognised value returns the input list unchanged, like ALL_TRIPS.
        return when (selectedTripListFilter) {
            // Returns the same list instance, not a copy, so changing the result changes the
            // input.
            TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_ALL_TRIPS -> tripList

            TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_DRIVING_TRIPS -> completeTripListFilter.drivingTrips(
                tripList
            )

            TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_TRIPS_WITH_EVENTS -> completeTripListFilter.drivingWithEvents(
                tripList
            )

            else -> {
                tripList
            }
        }
    }

    /**
     * Return trip details found in the main trip list given a list of ids
     * Compare against the main trip list to return trip details
     */
    internal fun getTripDetailsFromTripListWithIds(
        desiredTripIds: List<String>,
        tripList: ArrayList<TripWithEvents>
    ): List<TripWithEvents> {
        // Keeps tripList order, not desiredTripIds order; unknown or repeated ids add nothing.
        return tripList.filter { desiredTripIds.contains(it.tripEntity.tripId) }
    }

    internal fun bulkEditMenuLogic(
        optionSelected: String,
        tripIds: List<String>,
        changeVehicleMode: (List<String>, VehicleModeType) -> Unit,
        openBulkEditDrawer: () -> Unit
    ) {
        // Matches uppercased display descriptions, so optionSelected must already be uppercase. An
        // option that matches no branch does nothing. If two descriptions uppercase to the same
        // text, the first branch wins.
        when (optionSelected) {
            vehicleModeTypeLogic.displayDescription(VehicleModeType.AUTOMOBILE_DRIVER)
                .uppercase() -> changeVehicleMode(tripIds, VehicleModeType.AUTOMOBILE_DRIVER)
            vehicleModeTypeLogic.displayDescription(VehicleModeType.AUTOMOBILE_PASSENGER)
                .uppercase() -> changeVehicleMode(tripIds, VehicleModeType.AUTOMOBILE_PASSENGER)
            vehicleModeTypeLogic.displayDescription(VehicleModeType.OTHER).uppercase() -> openBulkEditDrawer()
        }
    }

}
