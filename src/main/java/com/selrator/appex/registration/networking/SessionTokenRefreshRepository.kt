package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session

/**
 * Exchanges the stored session's refresh token for new tokens.
 */
interface SessionTokenRefreshRepository {
    fun refreshSession(): Session?
}
