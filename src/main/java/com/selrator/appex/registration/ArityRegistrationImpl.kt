/*
 * Implements registration on top of a stored session and an AuthenticationProvider, and includes
 * the Koin module that builds the single bound instance. Each public request first checks a
 * feature flag from the optional ConfigurationProvider, then reads the current session from
 * SessionStore. It then launches the network call on the injected CoroutineScope, so results
 * arrive on that scope's dispatcher and not on the caller's thread. SessionStore is the shared
 * state: successful authentication writes the session into it, opt-out clears it, and data-sale
 * opt-out removes the stored ad id once the server confirms. Failures go to the caller's failure
 * callback, to ExceptionManager, or to both, depending on the method.
 */
package com.selrator.appex.registration

import com.selrator.appex.registration.ArityRegistration.RegistrationListener
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.registration.PushNotificationMappingRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.sdk.config.Configuration
import kotlinx.coroutines.launch

/**
 * Each non-null argument is used in place of the instance Koin would resolve, while
 * ClientAuthOkHttp is always resolved. The configuration provider is looked up with getOrNull, so
 * the module still builds without one and the feature-flag defaults below then apply.
 */
internal fun fetchRegistrationModule(

    authenticationProvider: AuthenticationProvider? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    sessionTokenRefreshRepository: SessionTokenRefreshRepository? = null,
    scope: CoroutineScope? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    configurationProvider: ConfigurationProvider? = null

) = module {
    // A single definition yields one shared instance, and the bind makes it available to anything
    // requesting ArityRegistration.
    single {
        ArityRegistrationImpl(
            authenticationProvider ?: get(),
            sessionStore ?: get(),
            sessionTokenRefreshRepository ?: get(),
            tokenRefreshManager ?: get(),
            exceptionManager ?: get(),
            scope ?: get(),
            get<ClientAuthOkHttp>(),
            configurationProvider ?: getOrNull()
        )
    } bind ArityRegistration::class
}

internal class ArityRegistrationImpl(
    private val authenticationProvider: AuthenticationProvider,
    private val sessionStore: SessionStore,
    private val sessionTokenRefreshRepository: SessionTokenRefreshRepository,
    private val tokenRefreshManager: TokenRefreshManager,
    internal val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val clientAuthOkHttp: ClientAuthOkHttp,
    private val configurationProvider: ConfigurationProvider?,
) : ArityRegistration {
    override fun clearCache() {
        clientAuthOkHttp.clearCache()
    }

    /**
     * The flag check, session lookup and ad id lookup run synchronously on the caller's thread,
     * and only the network request is launched on the scope.
     */
    override fun dataSaleOptOut(
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit,
    ) {
        if (isDataSaleOptOutModuleEnabled()) {
            try {
                // Throwing here routes the no-session case through the same catch block, so it
                // reaches both ExceptionManager and onFailure.
                val session =
                    sessionStore.fetchSession()
                        ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                val adId = sessionStore.fetchAdId()
                // Without a stored ad id there is nothing to opt out, so success is reported
                // immediately and no request is made.
                if (adId != null) {
                    // The stored ad id is forgotten only after the server confirms and after the
                    // caller's onSuccess has run.
                    dataSaleOptOut(adId, session, onFailure) {
                        onSuccess()
                        sessionStore.forgetAdId()
                    }
                } else {
                    onSuccess()
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                onFailure(e)
            }
        } else {
            // A disabled feature is reported only to the caller, not to ExceptionManager.
            onFailure(Exception("DataSaleOptOut feature has been disabled"))
        }
    }

    override fun fetchPushNotificationsMappingDetails(
        onFailure: (Exception) -> Unit,
        onSuccess: (PushNotificationMappingData) -> Unit,
    ) {
        // This flag defaults to false when no configuration provider exists, unlike the other two
        // flags.
        if (isPushNotificationMappingModuleEnabled()) {
            try {
                val session =
                    sessionStore.fetchSession()
                        ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                fetchPushNotificationsMappingDetails(session, onFailure, onSuccess)
            } catch (e: Exception) {
                // Synchronous failures here go to the caller only and are not passed to
                // ExceptionManager.
                onFailure(e)
            }
        } else {
            onFailure(Exception("Push Notifications Mapping feature has been disabled"))
        }
    }

    /**
     * Without a stored session, onComplete runs directly, nothing is unenrolled and no stored data
     * is cleared.
     */
    override fun optOut(onComplete: () -> Unit) {
        scope.launch {
            val session = sessionStore.fetchSession()
            if (session != null) {
                executeOptOut(session) { onComplete() }
            } else {
                onComplete()
            }
        }
    }

    /**
     * Exceptions thrown synchronously by refreshToken are swallowed after reporting, and the
     * refresh outcome is delivered to registered TokenRefreshListeners.
     */
    override fun refreshSession() {
        scope.launch {
            try {
                tokenRefreshManager.refreshToken(TokenRefreshManager.TokenRefreshTrigger.WEB)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun register(listener: RegistrationListener) {
        scope.launch {
            // The flag is read inside the coroutine, so a disabled feature is still reported
            // asynchronously through the listener.
            if (!isAuthenticationModuleEnabled()) {
                listener.onFailedRegistration(ArityInitializationFailure("Authentication feature has been disabled"))
                return@launch
            }

            val session =
                try {
                    // A stored session is reused as is, and authentication runs only when none
                    // exists. Exceptions arrive wrapped as AcquireException, and a null message
                    // becomes an empty failure text.
                    sessionStore.fetchSession() ?: authenticateUser()
                } catch (e: Exception) {
                    listener.onFailedRegistration(ArityInitializationFailure(e.message ?: ""))
                    return@launch
                }

            // This try guards the listener's own callbacks, so an exception thrown by caller code
            // is reported to ExceptionManager instead of escaping the coroutine.
            try {
                if (session != null) {
                    listener.onSuccessfulRegistration(session)
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to establish a session with Arity, please try again.",
                        ),
                    )
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    override fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.registerListener(sessionTokenListener)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun savePushNotificationsMapping(
        request: PushNotificationMappingRequest,
        onFailure: (Exception) -> Unit,
        onSuccess: (PushNotificationMappingData) -> Unit,
    ) {
        if (isPushNotificationMappingModuleEnabled()) {
            try {
                val session =
                    sessionStore.fetchSession()
                        ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                savePushNotificationsMapping(session, request, onFailure, onSuccess)
            } catch (e: Exception) {
                onFailure(e)
            }
        } else {
            onFailure(Exception("Push Notifications Mapping feature has been disabled"))
        }
    }

    override fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.unregisterListener(sessionTokenListener)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * This overload authenticates only when no session is stored, and it does not consult the
     * authentication feature flag.
     */
    override fun register(
        orgId: String,
        userId: String,
        deviceId: String,
        listener: RegistrationListener,
    ) {
        scope.launch {
            val preExistingSession = sessionStore.fetchSession()
            if (preExistingSession == null) {
                val session =
                    try {
                        authenticateUser(orgId, userId, deviceId)
                    } catch (e: Exception) {
                        listener.onFailedRegistration(ArityInitializationFailure(e.message ?: ""))
                        return@launch
                    }

                try {
                    if (session != null) {
                        listener.onSuccessfulRegistration(session)
                    } else {
                        listener.onFailedRegistration(
                            ArityInitializationFailure(
                                "Unable to establish a session with Arity, please try again.",
                            ),
                        )
                    }
                } catch (e: Exception) {
                    exceptionManager.notifyExceptionOccurred(e)
                }
            } else {
                // An existing session always ends in failure, and only the message differs. For
                // example, with a stored userId of "u1", a call for "u1" is pointed to
                // initialize(), while a call for "u2" is told to log out or opt out first.
                if (userId == preExistingSession.userId) {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to start the Arity SDK because an existing user session has already been established. Since the user session matches the user provided, call initialize() instead of initialize(ArityUser).",
                        ),
                    )
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to start the Arity SDK because an existing user session has already been established. Since the current session is for a different user, you'll need to call logOut or optOut and try again.",
                        ),
                    )
                }
            }
        }
    }

    /**
     * Both this flag and the authentication flag default to true when no configuration provider
     * was resolved.
     */
    private fun isDataSaleOptOutModuleEnabled() =
        configurationProvider?.fetch(Configuration.DataSaleOptOut.ENABLED) ?: true

    private fun isAuthenticationModuleEnabled() =
        configurationProvider?.fetch(Configuration.Authentication.ENABLED) ?: true

    private fun isPushNotificationMappingModuleEnabled() =
        configurationProvider?.fetch(Configuration.PushNotificationMapping.ENABLED) ?: false

    /**
     * Success and failure callbacks both run inside the launched coroutine, and failures here are
     * not sent to ExceptionManager.
     */
    private fun fetchPushNotificationsMappingDetails(
        session: Session,
        onFailure: (Exception) -> Unit,
        onSuccess: (PushNotificationMappingData) -> Unit,
    ) {
        scope.launch {
            try {
                val response = authenticationProvider.fetchPushNotificationsMappingDetails(session)
                onSuccess(response)
            } catch (e: Exception) {
                onFailure(e)
            }
        }
    }

    private fun savePushNotificationsMapping(
        session: Session,
        request: PushNotificationMappingRequest,
        onFailure: (Exception) -> Unit,
        onSuccess: (PushNotificationMappingData) -> Unit,
    ) {
        scope.launch {
            try {
                val response =
                    authenticationProvider.savePushNotificationsMapping(session, request)
                onSuccess(response)
            } catch (e: Exception) {
                onFailure(e)
            }
        }
    }

    /**
     * The session is stored only when the provider returns one, so a null result leaves
     * SessionStore untouched. Any failure, including one from storeSession, is rethrown as
     * AcquireException with the original exception as its cause.
     */
    private suspend fun authenticateUser(): Session? =
        try {
            authenticationProvider.authenticate()?.also {
                sessionStore.storeSession(it)
            }
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException("Authentication Failed", e)
        }

    /**
     * Same flow as the parameterless overload, but the failure message carries the org, user and
     * device ids that were attempted.
     */
    private suspend fun authenticateUser(
        orgId: String,
        userId: String,
        deviceId: String,
    ): Session? =
        try {
            authenticationProvider
                .authenticate(orgId, userId, deviceId)
                ?.also { sessionStore.storeSession(it) }
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(
                "Authentication Failed: Org- $orgId; User- $userId; Device- $deviceId",
                e,
            )
        }

    /**
     * The request takes org and user ids from the current session and pairs them with the stored
     * ad id.
     */
    private fun dataSaleOptOut(
        adId: String,
        session: Session,
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit,
    ) {
        val request =
            DataSaleOptOutRequest
                .Builder()
                .orgId(session.orgId)
                .userId(session.userId)
                .adId(adId)
                .build()

        scope.launch {
            try {
                val response = authenticationProvider.dataSaleOptOut(session, request)
                // onSuccess, and with it forgetting the ad id, runs only when the provider returns
                // true.
                if (response) {
                    onSuccess()
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                onFailure(e)
            }
        }
    }

    /**
     * The order is unenroll, then clear all stored data, then notify the caller. Data is cleared
     * even when unenrolling threw, because unenrollFromSession calls its completion after its
     * catch.
     */
    private fun executeOptOut(
        session: Session,
        onComplete: () -> Unit,
    ) {
        unenrollFromSession(session = session) {
            sessionStore.clearAllData()
            notifyCompletionOfOptOut {
                onComplete()
            }
        }
    }

    /**
     * The completion runs in a new coroutine inside a try, so an exception from the caller's
     * onComplete is reported and does not cancel the scope's work.
     */
    private fun notifyCompletionOfOptOut(completion: suspend () -> Unit) {
        scope.launch {
            try {
                completion()
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    private fun unenrollFromSession(
        session: Session,
        onCompletion: () -> Unit,
    ) {
        // onCompletion sits outside the try, so it runs whether or not unenroll succeeded.
        scope.launch {
            try {
                authenticationProvider.unenroll(session)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
            onCompletion()
        }
    }
}
