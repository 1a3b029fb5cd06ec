/*
 * Declares the Retrofit calls that fetch a user's score within an organization. Both return a
 * deferred Call of the same ScoreSchema type.
 */
package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.api.schema.score.ScoreSchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface ScoreEndpoint {

    /**
     * encoded = true inserts the endpoint value without percent-encoding, so it can carry slashes
     * as a multi-segment path prefix.
     */
    @GET("{endpoint}/orgs/{orgId}/users/{userId}/score")
    @Headers("Content-Type: application/json")
    fun queryScore(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<ScoreSchema>

    /**
     * Has the same shape as queryScore but targets the user-score path.
     */
    @GET("{endpoint}/orgs/{orgId}/users/{userId}/user-score")
    @Headers("Content-Type: application/json")
    fun querySimpleScore(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<ScoreSchema>
}
