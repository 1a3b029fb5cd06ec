package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.observable.BaseObservable
import com.selrator.appex.registration.networking.data.ArityErrorListener
import kotlin.jvm.Throws
import okhttp3.OkHttpClient

/**
 * A Public interface which abstracts all components specific to OK HTTP Client.
 * Following is exposed:
 * - Listening for session refresh
 * - Returning the OKHttpClient
 * - Clear entire cache supported by OKHttpClient
 */
interface ClientAuthOkHttp :
    BaseObservable<ClientAuthOkHttp.Listener> {
    /**
     * A Public interface which is used to notify the clients of success or failure of refresh of token operation and the resulting value [Session]
     * [ArityErrorListener] is included which notifies caller of error that cannot be taken constructively but must be notified
     * as to the exception that occurred during the process
     */
    interface Listener : ArityErrorListener {
        /**
         * Notifies listeners that our session got refreshed. Additionally which enables listener
         * implementations to cache the result as well
         * @param session The latest refreshed Session
         */
        fun onSessionRefreshed(session: Session)

        /**
         * Asks the listener to refresh the session.
         *
         * when things does not go as expected, its best to have error propagate back to the caller gracefully
         * letting them know of the failure
         *
         * @return the refreshed [Session]
         */
        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun onInitiateRefresh(): Session
    }

    /**
     * Fetch a OKHttp Client existing in memory without having to re-construct it
     * @return an [OkHttpClient] existing up in memory with specified parameters
     */
    fun getClient(): OkHttpClient

    /**
     * Convenient way to clean cache
     */
    fun clearCache()
}
