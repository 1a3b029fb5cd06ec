/*
 * Wraps the TextMessageService calls so that callers supply a Retrofit client, the request data
 * and a Retrofit Callback. Each method builds a service proxy from the given client, issues one
 * POST and enqueues it, so results arrive asynchronously through the callback. The two methods
 * share no state, and callers pass the Authorization and X-ISI-Auth values to sendTextMessage
 * themselves.
 */
package com.selrator.routelytoolkitservices.internal

import com.selrator.routelytoolkitservices.external.enums.ServicesContentType
import com.selrator.routelytoolkitservices.external.models.ISIAccessTokenRequestBody
import com.selrator.routelytoolkitservices.external.models.ISIAccessTokenResponse
import com.selrator.routelytoolkitservices.external.models.SendTextMessageRequestBody
import com.selrator.routelytoolkitservices.external.models.SendTextMessageResponse
import retrofit2.Callback
import retrofit2.Retrofit

class TextMessageRemoteDataSource {

    fun getAccessToken(
        client: Retrofit?,
        accessTokenRequestBody: ISIAccessTokenRequestBody,
        callback: Callback<ISIAccessTokenResponse>
    ) {
        // If client is null the safe-call chain stops, no request is sent and callback is never
        // invoked.
        client?.create(TextMessageService::class.java)?.getAccessToken(
            clientId = accessTokenRequestBody.aritySDKClientId,
            clientSecret = accessTokenRequestBody.aritySDKClientSecret,
            scope = accessTokenRequestBody.clientRefreshToken,
            grantType = accessTokenRequestBody.grantType,
            userId = accessTokenRequestBody.appId,
            deviceId = accessTokenRequestBody.deviceId,
            username = accessTokenRequestBody.username,
            password = accessTokenRequestBody.password,
            contentType = "application/x-www-form-urlencoded"
        )?.enqueue(callback)
    }

    fun sendTextMessage(
        client: Retrofit?,
        xISIAuth: String,
        authorization: String,
        body: SendTextMessageRequestBody,
        callback: Callback<SendTextMessageResponse>
    ) {
        // Content-Type comes from the shared enum here, while the token request passes a
        // form-encoded literal.
        client?.create(TextMessageService::class.java)?.sendTextMessage(
            authorization = authorization,
            xISIAuth = xISIAuth,
            contentType = ServicesContentType.APPLICATION_JSON.contentType,
            body = body
        )?.enqueue(callback)
    }
}
