/*
 * Declares the registration contract that callers use to establish or reuse a session and to run
 * opt-out, data-sale opt-out and push-notification mapping requests. Registration results come
 * back through a RegistrationListener, and the other requests report through plain callbacks.
 * Token refresh listeners are added and removed in pairs.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.registration.PushNotificationMappingRequest
import com.selrator.appex.core.api.registration.SessionTokenRefreshException
import com.selrator.appex.core.api.registration.TokenRefreshListener

interface ArityRegistration {

    interface RegistrationListener {
        fun onSuccessfulRegistration(session: Session)
        fun onFailedRegistration(exception: ArityInitializationFailure)
    }

    interface SessionTokenListener {
        fun onSessionTokenRefreshed(session: Session)
        fun onSessionRefreshFailed(e: SessionTokenRefreshException)
    }

    fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener)

    fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener)

    /**
     * Registers with whatever session can be found or created, without naming a user.
     */
    fun register(listener: RegistrationListener)

    fun optOut(onComplete: () -> Unit)

    fun fetchPushNotificationsMappingDetails(
        onFailure: (Exception) -> Unit,
        onSuccess: (PushNotificationMappingData) -> Unit
    )

    fun savePushNotificationsMapping(
        request: PushNotificationMappingRequest,
        onFailure: (Exception) -> Unit,
        onSuccess: (PushNotificationMappingData) -> Unit
    )

    fun clearCache()

    /**
     * Registers a specific org, user and device combination instead of relying on a default
     * identity.
     */
    fun register(orgId: String, userId: String, deviceId: String, listener: RegistrationListener)

    /**
     * Requests a token refresh without a result callback, so outcomes reach only the registered
     * token refresh listeners.
     */
    fun refreshSession()

    fun dataSaleOptOut(onFailure: (Exception) -> Unit, onSuccess: () -> Unit)
}
