/*
 * Declares the suspend contract for trip data: ranged and paged trip queries, an all-trips query,
 * detail lookups with or without events, update, reject and restore calls, and GPS trail
 * retrieval. Every call must run inside a coroutine, and each declares TripsException as its
 * failure signal.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location

import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

interface TripsRepository {
    class TripsException : Exception {
        /**
         * Only the message of ex is carried over; ex itself is not passed on as the cause.
         */
        constructor(ex: Exception) : super(ex.message)
        constructor(message: String) : super(message)
    }
    @Throws(TripsException::class)
    suspend fun queryTrips(since: Long, until: Long, pageSize: Int, pageNo: Int): TripIntelInfo
    @Throws(TripsException::class)
    suspend fun queryTrips(since: Long, until: Long, pageNo: Int): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryAllTripsForUser(): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryTripDetails(tripId: String): TripDetail

    @Throws(TripsException::class)
    suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail

    @Throws(TripsException::class)
    suspend fun updateTrip(properties: TripUpdateProperties)

    @Throws(TripsException::class)
    suspend fun rejectTrip(tripId: String, rejectionReason: TripRejectionReason)

    @Throws(TripsException::class)
    suspend fun restoreTrip(tripId: String)

    /**
     * The trail comes back as Android Location objects rather than a trip-level type.
     */
    @Throws(TripsException::class)
    suspend fun fetchTripGpsTrail(tripId: String): List<Location>
}
