package com.selrator.appex.intel.trips

import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

/**
 * Every operation returns Unit. Results and failures arrive only through the supplied callbacks,
 * so callers cannot read an outcome synchronously.
 */
interface ArityTrips {
    /**
     * Trigger the fetch of the Trip Information for the specified time range, starting at page 0
     * @param since - Start of the range
     * @param until - End of the range
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun queryTrips(
        since: Long,
        until: Long,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit,
    ) {
        // The Int literal 0 binds to pageNo of the five-argument overload, not to pageSize. This
        // therefore requests the first page with whatever page size that overload applies.
        queryTrips(since, until, 0, onFailure, onSuccess)
    }

    /**
     * Trigger the fetch of the Trip Information for the specified time range
     * @param since - Start of the range
     * @param until - End of the range
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit,
    )

    /**
     * Same range query without a pageSize argument, so the page size is left to the
     * implementation. Overload resolution picks this variant whenever exactly one Int follows
     * since and until.
     */
    fun queryTrips(
        since: Long,
        until: Long,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit,
    )

    /**
     * Trigger the fetch of the Trip Information for the all available records
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun queryAllTrips(
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )

    /**
     * Trigger the fetch of the Trip Information for the specified trip ID
     * @param tripId - Trip Identifier for identifying unique trip
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun queryTripDetails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit,
    )

    /**
     * Trigger the fetch of the Trip Information for the specified trip ID
     * @param tripId - Trip Identifier for identifying unique trip
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun queryTripDetailsWithEvents(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit,
    )

    /**
     * Updates aspects of the trip via the properties specified.
     * @param properties - Properties of the trip that is to be updated
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun updateTrip(
        properties: TripUpdateProperties,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit,
    )

    /**
     * Rejects a Trip with a reason.
     * @param tripId - Trip Identifier for identifying unique trip
     * @param rejectionReason - Reason for the rejection
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun rejectTrip(
        tripId: String,
        rejectionReason: TripRejectionReason,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit,
    )

    /**
     * Restore or undo a rejection of a Trip.
     * @param tripId - Trip Identifier for identifying unique trip
     * @param onFailure - Callback function to execute should the query fail
     * @param onSuccess - Callback function to execute should the query succeed
     */
    fun restoreTrip(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit,
    )

    /**
     * Requests the location trail for one trip; onSuccess receives it as a TripGeopointDetail. As
     * with the other calls, failures are reported through onFailure rather than thrown.
     */
    fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (tripResponse: TripGeopointDetail) -> Unit
    )
}
