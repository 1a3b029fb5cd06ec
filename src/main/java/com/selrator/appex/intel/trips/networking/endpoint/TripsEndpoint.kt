package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Trips specific endpoints.
 */
interface TripsEndpoint {

    // -------------------------------------------
    // Queries

    /**
     * Query trips between `since` and `until`, starting at the given offset.
     */
    @GET("{endpoint}")
    @Headers("Content-Type: application/json")
    fun queryTrips(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Query("since") sinceDay: String,
        @Query("until") untilDay: String,
        @Query("offset") pageNo: Int
    ): Call<TripSummarySchema>

    /**
     * Query trips between `since` and `until`, with the given page size and offset.
     */
    @GET("{endpoint}")
    @Headers("Content-Type: application/json")
    fun queryTrips(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Query("since") sinceDay: String,
        @Query("until") untilDay: String,
        @Query("pageSize") pageSize: Int,
        @Query("offset") pageNo: Int
    ): Call<TripSummarySchema>


    /**
     * Query trip details for a given tripId.
     */
    @GET("{endpoint}/{tripId}")
    @Headers("Content-Type: application/json")
    fun queryTripDetails(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Path("tripId") tripId: String
    ): Call<TripDetailsSchema>

    /**
     * Query trip details with events for a given tripId.
     */
    @GET("{endpoint}/{tripId}/events")
    @Headers("Content-Type: application/json")
    fun queryTripDetailsWithEvents(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Path("tripId") tripId: String
    ): Call<TripDetailsSchema>

    /**
     * Query trip geo points for a given tripId.
     */
    @GET("{endpoint}/{tripId}/geopoints")
    @Headers("Content-Type: application/json")
    fun fetchTripGeopoints(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Path("tripId") tripId: String,
        @Header("deviceId") deviceId: String,
        @Header("userId") userId: String,
    ): Call<TripGeopointSchema>

    // -------------------------------------------
    // Updates

    /**
     * Update trip properties
     */
    @Headers("Content-Type: application/json")
    @PUT("{endpoint}/users/{userId}/trips/{tripId}")
    fun updateTrip(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Path("userId") userId: String,
        @Path("tripId") tripId: String,
        @Body tripProps: TripUpdatePropertiesSchema
    ): Call<ResponseBody>

    /**
     * Reject trip
     */
    @Headers("Content-Type: application/json")
    @POST("{endpoint}/users/{userId}/trips/{tripId}")
    fun rejectTrip(
        @Path("endpoint", encoded = true) tripsEndPoint: String,
        @Path("userId") userId: String,
        @Path("tripId") tripId: String,
        @Body tripProps: TripRejectionSchema
    ): Call<ResponseBody>
}
