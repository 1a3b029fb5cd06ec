package com.selrator.appex.core.data

import com.selrator.appex.core.api.common.Session

/**
 * Local storage of the user's session, the SDK's unique device identifier, the advertising id,
 * the caller's meta data and the session identifier.
 */
interface SessionStore {
    fun clearAllData()

    fun fetchAdId(): String?

    fun fetchMetaData(): String?

    fun fetchSession(): Session?

    fun fetchSessionIdentifier(): String?

    fun fetchUniqueDeviceIdentifier(): String

    fun forgetAdId()

    fun forgetMetaData()

    fun forgetSession()

    fun forgetUniqueDeviceIdentifier()

    fun refreshSession(oldSession: Session, mobileToken: String, refreshToken: String): Session

    fun storeAdId(adId: String)

    fun storeMetaData(metaData: String?)

    fun storeSession(session: Session)

    fun storeUniqueDeviceIdentifier(identifier: String)
}
