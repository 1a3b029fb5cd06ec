package com.selrator.appex.fuel

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

/**
 * Fuel efficiency scores, over days since a time or for one trip.
 */
interface ArityFuelEfficiency {
    fun queryFuelEfficiencyInfo(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreInfo?) -> Unit
    )

    fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (FuelEfficiencyScoreDetail?) -> Unit
    )
}
