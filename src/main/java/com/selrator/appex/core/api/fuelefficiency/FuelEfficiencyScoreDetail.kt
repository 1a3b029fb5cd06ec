package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class FuelEfficiencyScoreDetail(
    /**
     * Identifier for a specific trip
     */
    val tripId: String,

    /**
     * Fuel Efficiency score
     */
    val score: FuelScore,

    /**
     * Date the drive started
     */
    @Contextual
    val startTime: DateConverter,

    /**
     * The number of gallons of gas the trip predicts to consume
     */
    val predictedGallonsUsed: Float,
    /**
     * The number of gallons of gas the trip would consume with ideal behavior
     */
    val idealGallonsUsed: Float,

    /**
     * The number of gallons of gas wasted on the trip
     */
    val gallonsWasted: Float,

    /**
     * List of Fuel Efficiency Events
     */
    val events: ArrayList<FuelEfficiencyScoreEvent>,
)
