/*
 * One event within a trip, with an optional numeric id and an optional type string.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FuelEfficiencyEventSchema(

    @Json(name = "id")
    val id: Int?,

    @Json(name = "type")
    val type: String?
)
