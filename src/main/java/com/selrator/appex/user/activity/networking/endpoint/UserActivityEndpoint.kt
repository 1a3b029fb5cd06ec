package com.selrator.appex.user.activity.networking.endpoint

import com.selrator.appex.core.api.schema.user.UserActivityResponseSchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All four queries share one shape and differ only in the final path segment. The endpoint segment
 * is passed encoded, so a base path with several segments keeps its slashes. The until argument is
 * sent as the "to" query parameter, while since keeps its own name.
 */
internal interface UserActivityEndpoint {

    /**
     * Interface method used for requesting daily metrics
     * @param endpoint Base path of the request
     * @param orgId Organization identifier
     * @param userId User identifier
     * @param since (Start date used for querying user metrics)
     * @param until (End date used for querying user metrics)
     */
    @Headers(CONTENT_TYPE_JSON)
    @GET("{endpoint}/{orgId}/{userId}/daily-metrics")
    fun queryDailyMetrics(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
        @Query("to") until: String
    ): Call<UserActivityResponseSchema>

    /**
     * Interface method used for requesting monthly metrics
     * @param endpoint Base path of the request
     * @param orgId Organization identifier
     * @param userId User identifier
     * @param since (Start date used for querying user metrics)
     * @param until (End date used for querying user metrics)
     */
    @Headers(CONTENT_TYPE_JSON)
    @GET("{endpoint}/{orgId}/{userId}/monthly-metrics")
    fun queryMonthlyMetrics(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
        @Query("to") until: String
    ): Call<UserActivityResponseSchema>

    /**
     * Interface method used for requesting organization metrics
     * @param endpoint Base path of the request
     * @param orgId Organization identifier
     * @param userId User identifier
     * @param since (Start date used for querying user metrics)
     * @param until (End date used for querying user metrics)
     */
    @Headers(CONTENT_TYPE_JSON)
    @GET("{endpoint}/{orgId}/{userId}/org-metrics")
    fun queryOrgMetrics(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
        @Query("to") until: String
    ): Call<UserActivityResponseSchema>

    /**
     * Interface method used for requesting zipcode metrics
     * @param endpoint Base path of the request
     * @param orgId Organization identifier
     * @param userId User identifier
     * @param since (Start date used for querying user metrics)
     * @param until (End date used for querying user metrics)
     */
    @Headers(CONTENT_TYPE_JSON)
    @GET("{endpoint}/{orgId}/{userId}/zip-metrics")
    fun queryZipCodeMetrics(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String,
        @Query("to") until: String
    ): Call<UserActivityResponseSchema>

    companion object {
        // Annotation arguments must be compile-time constants, hence const. Every request here
        // sends this JSON Content-Type header.
        private const val CONTENT_TYPE_JSON = "Content-Type: application/json"
    }
}
