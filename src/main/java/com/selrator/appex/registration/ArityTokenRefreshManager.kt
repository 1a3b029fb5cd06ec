/*
 * Coordinates session token refresh so that only one refresh runs at a time, and notifies
 * TokenRefreshListeners of its start, completion or failure. refreshToken checks and sets the
 * atomic isUpdating flag under a lock, shuts down the driving engine, caches the current token
 * details and announces the start. A coroutine then tries a token refresh and, if that throws,
 * falls back to reconnecting the stored user with a fresh enrollment token. onTokenRefreshStart
 * must run before onTokenRefreshComplete, because the completion notice reads the details cached
 * at start. A Koin module at the end builds the shared instance.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * When no scope is supplied, a new IO-dispatched scope is created, and the Koin module below
 * always relies on that default.
 */
internal class ArityTokenRefreshManager(
    private val authenticationProvider: AuthenticationProvider,
    private val tokenRefreshRepo: SessionTokenRefreshRepository,
    private val registrationRepo: RegistrationRepository,
    private val sessionStore: SessionStore,
    override val exceptionManager: ExceptionManager,
    private val logger: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
): BaseObservableImpl<TokenRefreshListener>(), TokenRefreshManager, KoinKomponent {

    /**
     * Set to true under the lock in refreshToken and cleared on the background coroutine once an
     * attempt finishes.
     */
    override var isUpdating by Atomic(false)

    /**
     * Resolved lazily from Koin on first access, which happens at the first refresh.
     */
    internal val drivingEngine by inject<ArityDriving>()

    internal val isNotUpdating: Boolean
        get() = !isUpdating

    /**
     * Written by onTokenRefreshStart, so reading it before any refresh has started throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var originalSessionDetails: TokenRefreshListener.SessionDetails

    override fun refreshToken(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ) {
        // The lock makes check-and-set a single step, so a call made while a refresh is running
        // returns without notifying anyone.
        synchronized(this@ArityTokenRefreshManager) {
            if (isNotUpdating) {
                isUpdating = true

                // Shutdown Driving Engine
                shutdownDrivingEngine()

                // Launch coroutine to handle the token refresh process
                onTokenRefreshStart()
                scope.launch {
                    attemptTokenRefresh(
                        trigger = trigger,
                        url = url,
                        errorCode = errorCode
                    )?.let { session ->
                        onTokenRefreshComplete(session = session)
                    } ?: run {
                        onTokenRefreshFailed(
                            Exception(
                                "Unable to refresh / reconnect the user's session"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Any exception from the refresh path, including a missing session or a null response,
     * triggers the reconnect fallback. isUpdating is cleared before listeners are notified, so a
     * new refresh may begin before completion callbacks run.
     */
    private fun attemptTokenRefresh(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ): Session? {
        reportRefreshTrigger(trigger, url, errorCode)

        var session: Session? = null
        try {
            // Token Refresh
            session = executeTokenRefreshProcess()
        } catch (e: Exception) {
            // Capture Exception
            exceptionManager.notifyExceptionOccurred(e)

            // Reconnect Client
            session = executeReconnectProcess()
        }

        isUpdating = false

        return session
    }

    /**
     * Every failed step throws into the catch below, so this method returns null instead of
     * propagating, and each cause still reaches ExceptionManager.
     */
    private fun executeReconnectProcess(): Session? {
        var session: Session? = null

        try {
            // Ensure session exists in order to reconnect
            val existingSession = sessionStore.fetchSession()
            if (existingSession == null) {
                throw Exception("Session does not exist")
            }

            // Fetch an enrollment token to provide to a user reconnect request
            val enrollmentToken = authenticationProvider.fetchEnrollmentTokenBlocking()
            if (enrollmentToken == null) {
                throw Exception("Unable to retrieve an auth token to reconnect to the previous user")
            }

            // Reconnect User
            session = registrationRepo.reconnectUserBlocking(
                enrollmentToken,
                existingSession.orgId,
                existingSession.userId,
                existingSession.deviceId
            )

            if (session == null) {
                throw Exception("Unable to reconnect to the provided existing user")
            }
        } catch (e: Exception) {
            session = null
            // Capture Exception
            exceptionManager.notifyExceptionOccurred(e)
        }

        return session
    }

    /**
     * The stored session is checked only for presence, and the repository refresh is called
     * without it.
     */
    private fun executeTokenRefreshProcess(): Session {
        // Ensure session exists in order to refresh
        val existingSession = sessionStore.fetchSession()
        if (existingSession == null) {
            throw Exception("There is no session in the session store")
        }

        // Refresh Session
        return refreshSession()
    }

    /**
     * Without a stored session, both tokens are reported as empty strings.
     */
    private fun fetchSessionDetails(): TokenRefreshListener.SessionDetails {
        return sessionStore.fetchSession()?.let { session ->
            TokenRefreshListener.SessionDetails(
                token = session.mobileToken,
                refreshToken = session.refreshToken
            )
        } ?: TokenRefreshListener.SessionDetails(
                token = "",
                refreshToken = ""
            )
    }

    private fun refreshSession(): Session {
        val session = tokenRefreshRepo.refreshSession()
        if (session == null) {
            throw Exception("Refresh returned null response")
        }

        return session
    }

    /**
     * Logging runs in its own coroutine and does not delay the refresh. For example, errorCode 401
     * with a null url yields tags of only trigger_code "401", and logging errors go to the logger
     * rather than ExceptionManager.
     */
    private fun reportRefreshTrigger(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ) = scope.launch {
        try {
            val tags = mutableMapOf<String, String>()
            url?.let { tags["trigger_url"] = it }
            errorCode?.let { tags["trigger_code"] = it.toString() }

            logger?.logEvent(
                trigger.event,
                trigger.message,
                details = tags
            )
        } catch (e: Exception) {
            logger?.logException(
                "Token Refresh Trigger Logging Exception",
                e
            )
        }
    }

    internal fun shutdownDrivingEngine() {
        drivingEngine.shutdown()
    }

    /**
     * Listeners receive the details cached at start alongside the new session's tokens.
     */
    override fun onTokenRefreshComplete(session: Session) {
        // Calculate session details so that they can be listened to
        val newSessionDetails = TokenRefreshListener.SessionDetails(
            token = session.mobileToken,
            refreshToken = session.refreshToken
        )

        notify {
            onTokenRefreshComplete(
                originalSessionDetails,
                newSessionDetails
            )
        }
    }

    override fun onTokenRefreshFailed(e: Exception) {
        notify { onTokenRefreshFailed(e) }
    }

    override fun onTokenRefreshStart() {
        // Cache session details of existing session in order to notify them on start and upon success
        originalSessionDetails = fetchSessionDetails()

        notify { onTokenRefreshStart(originalSessionDetails) }
    }
}

/**
 * Only the logger is optional, through getOrNull, and no scope is passed, so the manager uses its
 * own IO scope.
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
