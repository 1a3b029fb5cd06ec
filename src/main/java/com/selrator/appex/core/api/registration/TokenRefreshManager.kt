package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.observable.BaseObservable

/**
 * Observers are TokenRefreshListener instances. A bare refreshToken() call means the WEB trigger
 * with no url or error code. Each trigger pairs an event key with a readable message. The parent
 * SDK should report onTokenRefreshStart, then either onTokenRefreshComplete or
 * onTokenRefreshFailed, and use isUpdating to avoid overlapping updates.
 */
public interface TokenRefreshManager : BaseObservable<TokenRefreshListener> {

    /**
     * The trigger type when initiating a Token Refresh.
     */
    public enum class TokenRefreshTrigger(public val event: String, public val message: String) {
        /**
         * The trigger came from a Driving Engine Exception.
         */
        DRIVING_ENGINE("token_refresh.trigger.de", "Token Refresh Triggered By a Driving Engine Exception"),

        /**
         * The trigger came from a Webservice Exception.
         */
        WEB("token_refresh.trigger.web", "Token Refresh Triggered By a Web Exception"),

        /**
         * The trigger was triggered by a User.
         */
        MANUAL("token_refresh_trigger.manual", "Token Refresh Triggered by a manual call by user")
    }

    /**
     * Parent SDK should make sure nothing is being updated while performing its updates.
     */
    public var isUpdating: Boolean

    /**
     * Parent SDK should call this when it needs a new token of type [TokenRefreshTrigger].
     *
     * @param trigger triggered Token refresh type.
     */
    public fun refreshToken(
        trigger: TokenRefreshTrigger = TokenRefreshTrigger.WEB,
        url: String? = null,
        errorCode: Int? = null
    )

    /**
     * Parent SDK must call this when it reports back to device sdk once it has new API
     * Credentials.
     *
     * @param session the session reference that holds the new values.
     */
    public fun onTokenRefreshComplete(session: Session)

    /**
     * Parent SDK should call this when it reports back to device sdk that it has failed to obtain
     * a new API Credential.
     *
     * @param e the API exception which caused us to be unable to obtain correct credentials.
     */
    public fun onTokenRefreshFailed(e: Exception)

    /**
     * Parent SDK should call this when an API Credential update starts.
     */
    public fun onTokenRefreshStart()
}
