package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore

/**
 * Provides the ability to fetch an authentication session
 */
interface AuthenticationProvider {
    /**
     * Suspends until a Session is provided or an exception is thrown.
     */
    suspend fun authenticate(): Session?

    /**
     * An overload that takes the organization, user and device IDs directly instead of resolving
     * them itself.
     */
    suspend fun authenticate(orgId: String, userId: String, deviceId: String): Session?

    @Throws(RegistrationRepository.AcquireException::class)
    fun fetchEnrollmentTokenBlocking(): String?

    suspend fun fetchEnrollmentToken(): String?

    /**
     * Saves the push notification mapping
     */
    suspend fun savePushNotificationsMapping(
        session: Session,
        request: PushNotificationMappingRequest
    ): PushNotificationMappingData

    /**
     * Fetches the push notification mapping details
     */
    suspend fun fetchPushNotificationsMappingDetails(
        session: Session
    ): PushNotificationMappingData

    /**
     * Called to unenroll the device
     */
    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun unenroll(
        session: Session
    ): Boolean

    /**
     * Called to opt out of data sale
     */
    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun dataSaleOptOut(
        session: Session,
        request: DataSaleOptOutRequest
    ): Boolean

    /**
     * Implementing apps are expected to provide their own instance of a Session Store via this
     * overridden method.
     *
     * @param sessionStore Any data source implementation that fetches / saves Session objects
     */
    fun provideSessionStore(sessionStore: SessionStore)

    /**
     * Implementing apps are expected to provide their own instance of a Registration Repository via this
     * overridden method.
     *
     * @param registrationRepository Any data source implementation that fetches / saves Registration objects
     */
    fun provideRegistrationRepository(registrationRepository: RegistrationRepository)

    /**
     * Called when authentication succeeds.
     *
     * @param userId The user ID used during authentication.
     * @param orgId The organization ID used during authentication.
     * @param deviceId The device ID used during authentication.
     */
    fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String)

    /**
     * Called when authentication fails.
     *
     * @param exception The exception that occurred during authentication.
     */
    fun onAuthenticationFailed(exception: Exception)
}
