/*
 * Refreshes the stored session's tokens: refreshSession reads the current session, sends its
 * refresh token, org id, user id and device id to the refresh endpoint at the configured
 * enrollment address, and saves the returned mobile and refresh tokens through the session store.
 * A success yields the session built by updateSession, while a missing session, a blank refresh
 * token, a non-OK answer or any other outcome ends in a thrown Exception.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.registration.DeviceIdSchema
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

class SessionTokenRefreshRepositoryImpl constructor(
    private val endpoint: TokenRefreshEndpoint,
    private val networking: Networking,
    private val sessionStore: SessionStore,
    private val configurationProvider: ConfigurationProvider
) : SessionTokenRefreshRepository {

    private val refreshTokenTag = "Refresh Token"

    /**
     * Returns null without touching the store when the success carried no body; otherwise the
     * session store builds the new session from the old one plus both new tokens and returns it.
     */
    private fun updateSession(
        originalSession: Session,
        sessionRefreshSchema: SessionRefreshSchema?
    ): Session? {
        return sessionRefreshSchema?.let {
            sessionStore.refreshSession(
                oldSession = originalSession,
                mobileToken = it.keys.mobileToken,
                refreshToken = it.keys.refreshToken
            )
        }
    }

    override fun refreshSession(): Session? {
        val currentSession = sessionStore.fetchSession()
        // A blank refresh token counts the same as no session, so no call is made and the method
        // throws below instead of sending an empty token.
        if (currentSession != null && currentSession.refreshToken.isNotBlank()) {
            networking.execute(
                call = endpoint.refreshSession(
                    endpoint = configurationProvider.fetch(Configuration.Authentication.ENROLLMENT_ENDPOINT),
                    refreshToken = currentSession.refreshToken,
                    orgId = currentSession.orgId,
                    userId = currentSession.userId,
                    requestBody = DeviceIdSchema(deviceId = currentSession.deviceId)
                )
            ).also { result ->
                return when (result) {
                    is ArityResponse.Success -> {
                        // The return inside also leaves refreshSession itself, so this value,
                        // which may be null, is the method's result.
                        updateSession(
                            originalSession = currentSession,
                            sessionRefreshSchema = result.data
                        )
                    }

                    is ArityResponse.ErrorNotOk -> {
                        // A non-OK HTTP answer becomes an Exception whose message is built from
                        // its status code and message under the Refresh Token tag.
                        throw Exception(
                            httpErrorBadRequest(
                                requestCode = result.code,
                                message = result.message.toString(),
                                name = refreshTokenTag
                            )
                        )
                    }

                    else -> {
                        // Any other response kind is reported as an empty body.
                        throw Exception(httpErrorEmptyBody(name = refreshTokenTag))
                    }
                }
            }
        } else {
            throw Exception("$refreshTokenTag: either session is null or refresh token is empty")
        }
    }
}
