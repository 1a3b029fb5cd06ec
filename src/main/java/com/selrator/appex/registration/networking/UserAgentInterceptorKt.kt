/*
 * Registers one User-Agent interceptor in Koin under a named qualifier and exposed as an OkHttp
 * Interceptor, and defines HTTP header name constants.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchUserAgentModule() = module {
    single(named("UserAgentInterceptor")) {
        // getOrNull lets this resolve when no SessionStore is registered, in which case the
        // interceptor receives null.
        val sessionStore = getOrNull<SessionStore>()
        UserAgentInterceptor(get<UserAgent>(), sessionStore)
    } bind Interceptor::class
}

const val HTTP_HEADER_UA_STRING = "User-Agent"
const val HTTP_HEADER_LIFETIME_GUID = "lifetimeGUID"
const val HTTP_HEADER_SESSION_GUID = "sessionGUID"
const val HTTP_HEADER_CUSTOM_GUID = "customGUID"
