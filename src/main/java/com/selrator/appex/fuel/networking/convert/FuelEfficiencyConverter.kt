/*
 * Turns a time into a day string, and maps the same FuelEfficiencySchema either to a score summary
 * over days or to the score detail of one trip.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema

/**
 * Converts the fuel efficiency response schema to the SDK's models.
 */
interface FuelEfficiencyConverter {
    fun toDayString(time: Long): String

    fun convertToFuelEfficiencyScoreInfo(schema: FuelEfficiencySchema): FuelEfficiencyScoreInfo

    fun convertToFuelEfficiencyScoreDetail(schema: FuelEfficiencySchema): FuelEfficiencyScoreDetail
}
