/*
 * Declares the contract a provider implements for lifecycle control, state queries, authentication
 * and token handling, data-sale opt-out, and the configuration it exposes, such as notification
 * builders, HTTP cache and runtime environment. Outcomes of authentication, token refresh and
 * data-sale opt-out are reported through paired success and failure methods rather than return
 * values. The nested ArityUser carries the identity handed to initialize(user).
 */
package com.selrator.appex.core.api

import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.logging.LoggingProvider

import kotlinx.serialization.Serializable

interface CoreArityProvider {

    val arityConfig: ArityConfig

    fun initialize()

    /**
     * Overload that takes a user whose identity, and optionally tokens, travel with the call; the
     * no-argument form receives none of these.
     */
    fun initialize(user: ArityUser)

    fun isRunning(): Boolean

    val sdkVersion: String

    fun isOptedIn(): Boolean

    fun isEnabled(): Boolean

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun isInitialized(): Boolean

    val drivingEngineVersion: String

    fun isInTrip(): Boolean

    val shouldLogExceptionsInRealtime: Boolean

    fun onTokenRefreshSuccessful()

    fun onTokenRefreshFailed(e: Exception)

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun refreshTokens()

    fun optOut()

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun logOut()

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun shutdown()

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun dataSaleOptOut()

    fun onDataSaleOptOutSuccess()

    fun onDataSaleOptOutFailed(error: Exception)

    val applicationContext: Context

    val keepAliveInterval: TimeConverter

    val tripRecordingNotificationBuilder: NotificationCompat.Builder

    val tripDetectedNotificationBuilder: NotificationCompat.Builder

    val currentLocationNotificationBuilder: NotificationCompat.Builder

    val runtimeEnvironment: RuntimeEnvironment

    val httpCache: ArityHttpCache

    /**
     * Called by the consumer after a successful authentication.
     */
    fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String)

    /**
     * Called by the consumer when authentication fails.
     */
    fun onAuthenticationFailed(e: Exception)

    val authenticationProvider: AuthenticationProvider

    /**
     * Nullable, so callers must handle a provider that has no logging.
     */
    val loggingProvider: LoggingProvider?

    @Serializable
    open class ArityUser(
        val userId: String,
        val deviceId: String,
        val orgId: String,
    ) {
        // These tokens are declared in the body with a null default rather than in the
        // constructor. For kotlinx.serialization, that makes them optional when decoding.
        var mobileToken: String? = null

        var refreshToken: String? = null
    }

    fun onKeepAliveBroadcastReceived(intent: Intent?)
    val reverseGeocoder: ReverseGeocoder
}
