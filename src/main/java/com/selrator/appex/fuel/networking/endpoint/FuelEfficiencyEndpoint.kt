/*
 * Declares Retrofit calls that fetch fuel efficiency data for a user, either as a list filtered by
 * "since" or for a single trip. Both calls return FuelEfficiencySchema for the converter to map.
 */
package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface FuelEfficiencyEndpoint {
    /**
     * The endpoint segment is marked encoded, so slashes in it are not escaped and it can carry a
     * multi-segment base path. A null since leaves the query parameter out.
     */
    @GET("{endpoint}/{orgId}/fuel/{userId}")
    @Headers("Content-Type: application/json")
    fun queryFuelEfficiency(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String?,
    ): Call<FuelEfficiencySchema>

    @GET("{endpoint}/{orgId}/fuel/{userId}/{tripId}")
    @Headers("Content-Type: application/json")
    fun queryFuelEfficiencyForTrip(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Path("tripId") tripId: String?,
    ): Call<FuelEfficiencySchema>
}
