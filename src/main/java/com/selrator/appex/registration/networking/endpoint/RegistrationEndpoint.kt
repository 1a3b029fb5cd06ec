/*
 * Declares the Retrofit calls for device enrollment, unenrollment, push-notification user
 * mappings, enrollment token fetch and data-sale opt-out. Every method takes its base path as an
 * unencoded endpoint segment. All but the token fetch send the given string verbatim as the
 * Authorization header. Each returns a Call that does nothing until the caller executes or
 * enqueues it.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.PushNotificationMappingRequest
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.EnrollmentTokenSchema
import com.selrator.appex.core.api.schema.registration.PushNotificationMappingSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema
import com.selrator.appex.core.api.schema.registration.SessionUnenrollSchema
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RegistrationEndpoint {

    @POST("{endpoint}/enrollment")
    @Headers(CONTENT_TYPE_JSON)
    fun enrollDevice(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Body content: EnrollSchema
    ): Call<SessionSchema>

    /**
     * Uses PUT with no body, so the user is identified only by the orgId and userId path segments.
     */
    @PUT("{endpoint}/orgs/{orgId}/users/{userId}/unenrollment")
    @Headers(CONTENT_TYPE_JSON)
    fun unenrollDevice(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<SessionUnenrollSchema>

    /**
     * A GET with no body that reads the stored push mapping for the user named in the path.
     */
    @GET("{endpoint}/user-mappings/{orgId}/{userId}")
    @Headers(CONTENT_TYPE_JSON)
    fun fetchPushNotificationsMappingDetails(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<PushNotificationMappingSchema>

    @POST("{endpoint}/save-user-mappings/{orgId}/{userId}")
    @Headers(CONTENT_TYPE_JSON)
    fun savePushNotificationsMapping(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body content: PushNotificationMappingRequest
    ): Call<PushNotificationMappingSchema>

    /**
     * The whole path comes from endpoint and no Authorization header is sent. The caller must
     * build a form-encoded RequestBody that matches the declared content type.
     */
    @POST("{endpoint}")
    @Headers(CONTENT_TYPE_FORM)
    fun fetchEnrollmentToken(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Body requestBody: RequestBody
    ): Call<EnrollmentTokenSchema>

    /**
     * The path is again only endpoint. The response is left as a raw ResponseBody, which the
     * caller must read and close.
     */
    @POST("{endpoint}")
    @Headers(CONTENT_TYPE_JSON)
    fun dataSaleOptOut(
        @Path(value = "endpoint", encoded = true) endpoint: String,
        @Header("Authorization") bearerToken: String,
        @Body request: DataSaleOptOutRequest
    ): Call<ResponseBody>

    /**
     * Annotation arguments must be compile-time constants, so these header lines are const values.
     */
    companion object {
        private const val CONTENT_TYPE_JSON = "Content-Type: application/json"
        private const val CONTENT_TYPE_FORM = "Content-Type: application/x-www-form-urlencoded"
    }
}
