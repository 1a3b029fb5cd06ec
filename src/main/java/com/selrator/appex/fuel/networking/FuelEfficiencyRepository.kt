/*
 * Declares suspending fuel efficiency queries, by start time or by trip, and the exception type
 * that failures are wrapped in.
 */
package com.selrator.appex.fuel.networking

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

interface FuelEfficiencyRepository {
    /**
     * The implementation returns null only for a no-content reply, not as a failure.
     */
    suspend fun queryFuelEfficiencyInfo(since: Long): FuelEfficiencyScoreInfo?
    suspend fun queryFuelEfficiencyInfoForTrip(tripId: String?): FuelEfficiencyScoreDetail?

    class FuelEfficiencyException(
        message: String?,
        e: Throwable = Throwable()
    ) :
        Exception(message, e)
}
