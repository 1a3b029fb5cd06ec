/*
 * Turns a subclass-supplied enrollment token and callbacks into a Session by working with a
 * registration repository and a session store. The two public fields are set only through the
 * provide methods. The lazily built Authenticator copies whatever those fields hold when it is
 * first used, so both must be provided before any call that reaches it. Every public operation
 * delegates to that Authenticator, which reuses a stored session, enrolls with a fresh token, or
 * reconnects a known user, and reports the outcome through the success or failure callback.
 */
package com.selrator.appex.provider

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.registration.PushNotificationMappingRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore

import org.koin.core.component.KoinComponent

/**
 * The [AuthenticationProvider] interface is responsible for providing credentials, and obtaining a
 * session. [ArityAuthenticationProvider] is its concrete implementation that scaffolds the
 * [onAuthenticationSucceeded] and [onAuthenticationFailed] callbacks.The subclass must provide a
 * valid enrollment token  under [fetchEnrollmentToken] when the
 * [authenticate] method is called.
 */
abstract class ArityAuthenticationProvider : AuthenticationProvider {

    var registrationRepository: RegistrationRepository? = null
        private set
    var sessionStore: SessionStore? = null
        private set
    /**
     * Built on first access by any delegating method. Values provided after that are never seen,
     * because the Authenticator keeps the references it was constructed with.
     */
    private val authenticator by lazy { ArityAuthenticationProvider.Authenticator(sessionStore, registrationRepository) }

    /**
     * On failure this returns null instead of throwing, and the cause reaches only
     * onAuthenticationFailed.
     */
    override suspend fun authenticate(): Session? = authenticator.executeAuthentication(
        ::fetchEnrollmentToken,
        ::onAuthenticationSucceeded,
        ::onAuthenticationFailed
    )

    /**
     * Takes the reconnect path, which depends on the registration repository but not on the
     * session store.
     */
    override suspend fun authenticate(orgId: String, userId: String, deviceId: String): Session? {
        return authenticator.executeAuthentication(
            orgId,
            userId,
            deviceId,
            ::fetchEnrollmentToken,
            ::onAuthenticationSucceeded,
            ::onAuthenticationFailed
        )
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest) =
        authenticator.dataSaleOptOut(session = session, request = request)

    override fun provideRegistrationRepository(registrationRepository: RegistrationRepository) {
        this.registrationRepository = registrationRepository
    }

    override suspend fun fetchPushNotificationsMappingDetails(session: Session): PushNotificationMappingData =
        authenticator.fetchPushNotificationsMappingDetails(session = session)

    override fun provideSessionStore(sessionStore: SessionStore) {
        this.sessionStore = sessionStore
    }

    override suspend fun savePushNotificationsMapping(
        session: Session,
        request: PushNotificationMappingRequest
    ): PushNotificationMappingData = authenticator.savePushNotificationsMapping(session = session, request = request)

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun unenroll(session: Session) =
        authenticator.unenroll(session = session)


    /**
     * Null dependencies are accepted at construction, and each method handles them its own way.
     * Authentication reports failure, opt-out and unenroll yield false, and the push-mapping calls
     * throw.
     */
    class Authenticator(private val sessionStore: SessionStore?, private val registrationRepository: RegistrationRepository?) : KoinComponent {

        // Falls back to false when no repository was provided, while an AcquireException from the
        // repository passes through to the caller.
        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest) =
            registrationRepository?.dataSaleOptOut(session = session, request = request) ?: false

        suspend fun executeAuthentication(enrollmentTokenProvider: suspend () -> String?, onSuccess: (String, String, String) -> Unit, onFailure: (Exception) -> Unit): Session? {
            return try {
                val authSessionStore = this.sessionStore
                val authRegistrationRepository = this.registrationRepository
                // Checking local copies lets the compiler smart-cast them to non-null below. A
                // missing dependency is thrown here only to be caught at the end and routed to
                // onFailure.
                if (authSessionStore == null || authRegistrationRepository == null) {
                    throw Exception(
                        "Missing dependency: sessionStore: ${this.sessionStore}, " +
                            "registrationRepository: ${this.registrationRepository}"
                    )
                }
                // A stored session takes priority, so the token provider runs only when none is
                // stored. A null token skips enrollment and leaves session null, which leads to
                // the failure branch.
                val session = authSessionStore.fetchSession() ?: enrollmentTokenProvider()?.let {
                    authRegistrationRepository.enrollDevice(it)
                }
                if (session == null) {
                    throw Exception(
                        "Unable to find or create a session, please verify " +
                            "your client id and secret and then try again"
                    )
                } else {
                    // Passed as user id, then org id, then device id, which is the order the
                    // success callback receives them in.
                    onSuccess(session.userId, session.orgId, session.deviceId)
                    session
                }
            } catch (exception: Exception) {
                onFailure(exception)
                null
            }
        }

        // Unlike the other overload, this never reads the session store. A null token and a
        // missing repository both leave session null and end in onFailure with a null return.
        suspend fun executeAuthentication(orgId: String, userId: String, deviceId: String, enrollmentTokenProvider: suspend () -> String?, onSuccess: (String, String, String) -> Unit, onFailure: (Exception) -> Unit): Session? {
            return try {
                val session =
                    enrollmentTokenProvider()?.let {
                        registrationRepository?.reconnectUser(
                            it,
                            orgId,
                            userId,
                            deviceId
                        )
                    }
                if (session == null) {
                    throw Exception(
                        "Unable to create a session, please verify the validity of your client id, secret, org id, user id, and device id and then try again"
                    )
                } else {
                    onSuccess(session.userId, session.orgId, session.deviceId)
                    session
                }
            } catch (exception: Exception) {
                onFailure(exception)
                null
            }
        }

        // This method has no try block, so both the missing-repository exception and anything the
        // repository throws reach the provider's caller unchanged.
        suspend fun fetchPushNotificationsMappingDetails(session: Session): PushNotificationMappingData =
            registrationRepository?.fetchPushNotificationsMappingDetails(session = session)
                ?: throw Exception("Unable to fetch push notifications mapping.")

        suspend fun savePushNotificationsMapping(
            session: Session,
            request: PushNotificationMappingRequest
        ): PushNotificationMappingData =
            registrationRepository?.savePushNotificationsMapping(session = session, request = request)
                ?: throw Exception("Unable to update push notifications mapping.")

        // Returns the repository's result, or false when no repository is present. For example, an
        // Authenticator built before provideRegistrationRepository was called always yields false
        // here.
        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun unenroll(session: Session) = registrationRepository?.unenrollDevice(session = session)
            ?: false
    }
}
