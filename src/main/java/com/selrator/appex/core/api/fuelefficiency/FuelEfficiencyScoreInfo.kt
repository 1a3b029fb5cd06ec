/*
 * Pairs an overall FuelScore with a list of FuelEfficiencyScoreDetail entries.
 */
package com.selrator.appex.core.api.fuelefficiency

data class FuelEfficiencyScoreInfo(
    val averageScore: FuelScore,
    val trips: List<FuelEfficiencyScoreDetail>
)
