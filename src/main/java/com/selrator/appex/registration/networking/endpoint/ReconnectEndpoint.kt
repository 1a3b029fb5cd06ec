/*
 * Declares the Retrofit POST that reactivates a user's session in an org by sending a JSON
 * reconnect request; the returned Call runs only when the caller executes or enqueues it.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.api.schema.registration.ReconnectResponseSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ReconnectEndpoint {
    /**
     * The endpoint value is inserted without URL-encoding, so any slashes it contains stay path
     * separators, while orgId and userId are encoded.
     */
    @POST("{endpoint}/orgs/{orgId}/users/{userId}/reactivation")
    @Headers("Content-Type: application/json")
    fun reconnectSession(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: ReconnectRequestSchema
    ): Call<ReconnectResponseSchema>
}
