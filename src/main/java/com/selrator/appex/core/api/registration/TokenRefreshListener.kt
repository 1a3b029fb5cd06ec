package com.selrator.appex.core.api.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every callback has an empty default body, so an implementer overrides only the events it needs.
 */
public interface TokenRefreshListener {
    /**
     * Called when a token refresh has completed.
     * @param oldSessionDetails the session details from before the refresh
     * @param newSessionDetails the session details from after the refresh
     */
    fun onTokenRefreshComplete(oldSessionDetails: SessionDetails, newSessionDetails: SessionDetails) = Unit

    /**
     * Called when a token refresh has failed.
     * @param e Error Exception
     */
    fun onTokenRefreshFailed(e: Exception) = Unit

    /**
     * Both serializable and Parcelable, so the token pair can be written out as text or passed in
     * a Bundle.
     */
    @Serializable
    @Parcelize
    data class SessionDetails(
        val token: String,
        val refreshToken: String
    ) : Parcelable

    @Serializable
    @Parcelize
    data class UserDetails(
        val userId: String,
        val deviceId: String,
        val orgId: String
    ) : Parcelable

    /**
     * Called when a token refresh starts.
     * @param sessionDetails the current token and refresh token
     */
    fun onTokenRefreshStart(sessionDetails: SessionDetails) = Unit
}
