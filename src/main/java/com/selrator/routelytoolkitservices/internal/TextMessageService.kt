/*
 * Declares the Retrofit endpoints for obtaining an access token and sending a text message, and
 * Retrofit generates the implementation from these annotations. The paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance creates the service.
 */
package com.selrator.routelytoolkitservices.internal

import com.selrator.routelytoolkitservices.external.models.ISIAccessTokenResponse
import com.selrator.routelytoolkitservices.external.models.SendTextMessageRequestBody
import com.selrator.routelytoolkitservices.external.models.SendTextMessageResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface TextMessageService {

    @FormUrlEncoded
    @POST("platform/oauth/v3/token")
    fun getAccessToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String,
        @Field("grant_type") grantType: String,
        @Field("userId") userId: String,
        @Field("deviceId") deviceId: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Header("Content-Type") contentType: String,
    ): Call<ISIAccessTokenResponse>

    /**
     * The body is serialized by the Retrofit instance's converter, and both auth headers are
     * supplied per call.
     */
    @POST("arity-isi-message-delivery/v1/sendtext")
    fun sendTextMessage(
        @Header("Authorization") authorization: String,
        @Header("X-ISI-Auth") xISIAuth: String,
        @Header("Content-Type") contentType: String,
        @Body body: SendTextMessageRequestBody
    ): Call<SendTextMessageResponse>

}
