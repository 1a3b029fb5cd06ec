/*
 * Declares the Retrofit call that GETs the SDK control settings, sending three fixed headers plus
 * eight caller-supplied device and version headers.
 */
package com.selrator.sdk.config.http

import com.selrator.sdk.config.AritySDKConfigSchema
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface RemoteConfigEndpoint {
    @Headers("$HTTP_HEADER_REQUEST_SOURCE: AritySDK", "$HTTP_HEADER_OS: Android",
        "$HTTP_HEADER_CONTENT_TYPE: application/json")
    /**
     * The path is relative to the base URL of the Retrofit that creates this interface; because
     * the result is a Response, non-2xx codes such as HTTP_RESPONSE_CODE_UNAUTHORIZED reach the
     * caller instead of being thrown.
     */
    @GET("mobileconfigservice/v1/arity-sdk-controls")
    suspend fun fetchRemoteConfig(
        @Header(HTTP_HEADER_USER_ID) userId: String,
        @Header(HTTP_HEADER_DEVICE_ID) deviceId: String,
        @Header(HTTP_HEADER_LOCALE) locale: String,
        @Header(HTTP_HEADER_DEVICE_NAME) deviceName: String,
        @Header(HTTP_HEADER_CE_VERSION) ceVersion: String,
        @Header(HTTP_HEADER_OS_VERSION) osVersion: String,
        @Header(HTTP_HEADER_APP_VERSION) appVersion: String,
        @Header(HTTP_HEADER_ARITY_SDK_VERSION) aritySDKVersion: String
    ): Response<AritySDKConfigSchema>
}
