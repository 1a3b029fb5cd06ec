/*
 * Declares the Retrofit calls for querying a user's commute behaviour, saving a commute query and
 * querying predictive mobility. Each call is a JSON POST whose URL starts with a caller-supplied
 * base path followed by the org and user ids.
 */
package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface UserEndpoint {

    /**
     * The endpoint path is inserted with encoded = true, so Retrofit leaves its slashes unescaped
     * and it can carry a multi-segment base path; orgId and userId are still URL-encoded.
     */
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/commute-query")
    @Headers(CONTENT_TYPE_JSON)
    fun queryUserBehavior(
        @Path(value = "endpoint", encoded = true) userBehaviorEndpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorRequestSchema
    ): Call<UserBehaviorSchema>

    @POST("{endpoint}/orgs/{orgId}/users/{userId}/commute-query/save")
    @Headers(CONTENT_TYPE_JSON)
    fun saveCommute(
        @Path(value = "endpoint", encoded = true) userBehaviorSaveEndpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorSaveRequestSchema
    ): Call<UserBehaviorSaveSchema>

    /**
     * Sends the same request type and expects the same response type as queryUserBehavior; only
     * the final path segment differs.
     */
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/predictive-mobility")
    @Headers(CONTENT_TYPE_JSON)
    fun queryPredictiveMobility(
        @Path(value = "endpoint", encoded = true) userBehaviorEndpoint: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorRequestSchema
    ): Call<UserBehaviorSchema>

    private companion object {
        const val CONTENT_TYPE_JSON = "Content-Type: application/json"
    }
}
