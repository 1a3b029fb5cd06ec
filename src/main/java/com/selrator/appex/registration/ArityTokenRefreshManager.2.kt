package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Token Refresh Manager to handle retrieving a new Session Token using a Refresh Token when the
 * SDK throws a 401 AUTHORIZATION_REQUIRED error during a call to register a new
 * session or updating attributes of an existing session
 *
 */
class ArityTokenRefreshManager(
    private val authenticationProvider: AuthenticationProvider,
    private val tokenRefreshRepo: SessionTokenRefreshRepository,
    private val registrationRepo: RegistrationRepository,
    private val sessionStore: SessionStore,
    private val exceptionManager: ExceptionManager,
    private val logging: ArityLogging?
) : TokenRefreshManager {

    /**
     * Registers the session once. An authorization-required failure gets one token refresh and one
     * retry. Any other exception goes to the exception manager and is not rethrown.
     */
    override suspend fun refreshToken() {
        try {
            registerSession()

            logging?.log(LoggingLevel.DEBUG, "Session refresh succeeded")
        } catch (e: Exception) {
            if (e is SessionAuthorizationRequiredException) {
                if (refreshSessionToken()) {
                    // This retry sits outside the try, so a second failure propagates to the
                    // caller instead of being reported.
                    registerSession()
                } else {
                    forgetSession()
                }
            } else {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Refresh the Access Token using the Refresh Token and update the session with the new access
     * token.
     *
     * Returns true if the session was refreshed, false if the refresh attempt was unsuccessful
     */
    private suspend fun refreshSessionToken(): Boolean {
        val provider = authenticationProvider
        val oldSession = sessionStore.fetchSession()

        // Tokens from the provider win. The stored refresh token is used only when the provider
        // returns null.
        var tokens = provider.acquireAccessAndRefreshToken()
        if (tokens == null) {
            logging?.log(LoggingLevel.WARNING, "Access token is missing. Trying to refresh.")

            val refreshToken = oldSession?.refreshToken
            if (oldSession == null || refreshToken == null) {
                logging?.log(LoggingLevel.DEBUG, "No refresh token found. Manual login is required.")
                return false
            }

            // Exchanges the stored refresh token for a new access token, keyed by the stored
            // session's device id.
            val refreshTokenResponse = tokenRefreshRepo.refreshToken(
                oldSession.deviceId,
                refreshToken
            )
            tokens = AccessAndRefreshToken(
                refreshTokenResponse.accessToken,
                provider.refreshTokenRotationEnabled ?: refreshToken
            )
        }

        // Provider tokens skip the null check above, so without a stored session this returns
        // false and nothing is saved.
        sessionStore.refreshSession(
            oldSession = oldSession ?: return false,
            mobileToken = tokens.accessToken,
            refreshToken = tokens.refreshToken
        )
        return true
    }

    private suspend fun registerSession() = registrationRepo.registerSession(
        sessionStore.fetchUniqueDeviceIdentifier(),
        sessionStore.fetchAdId(),
        sessionStore.fetchMetaData()
    )

    private fun forgetSession() {
        TODO("Consider broadcasting logout event so that other modules are aware of log out.")
    }
}

/**
 * Each argument left null is resolved from the Koin graph. Logging uses getOrNull, so it may be
 * absent; the manager then logs nothing.
 */
fun fetchTokenRefreshManagerModule(
    authenticationProvider: AuthenticationProvider? = null,
    registrationRepo: RegistrationRepository? = null,
    tokenRefreshRepo: SessionTokenRefreshRepository? = null,
    exceptionManager: ExceptionManager? = null,
    session: SessionStore? = null,
    logging: ArityLogging? = null
) = module {

    single {
        ArityTokenRefreshManager(
            authenticationProvider ?: get(),
            tokenRefreshRepo ?: get(),
            registrationRepo ?: get(),
            session ?: get(),
            exceptionManager ?: get(),
            logging ?: getOrNull()
        )
    } bind TokenRefreshManager::class
}
