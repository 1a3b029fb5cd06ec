/*
 * Retrofit declarations for mobility score requests under an organisation and user, either over a
 * date range or for one trip.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface MobilityScoreEndpoint {

    /**
     * The encoded endpoint path keeps its slashes, so it may span several segments. Only since is
     * sent here.
     */
    @Headers("Content-Type: application/json")
    @GET("{endpoint}/{orgId}/mobility/{userId}")
    fun queryMobilityScore(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
    ): Call<MobilityScoreResponseSchema>

    /**
     * Uses the same path as above, plus a to query parameter bound from until.
     */
    @Headers("Content-Type: application/json")
    @GET("{endpoint}/{orgId}/mobility/{userId}")
    fun queryMobilityScore(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
        @Query("to") until: String
    ): Call<MobilityScoreResponseSchema>


    /**
     * The trip query sends no date parameters. Every call returns a Call that the caller must
     * execute or enqueue.
     */
    @Headers("Content-Type: application/json")
    @GET("{endpoint}/{orgId}/mobility/{userId}/{tripId}")
    fun queryMobilityScoreForTrip(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Path("tripId") tripId: String,
    ): Call<MobilityScoreResponseSchema>
}
