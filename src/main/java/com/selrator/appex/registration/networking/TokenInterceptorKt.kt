@file:JvmName("TokenInterceptorKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A Koin module that returns an [Interceptor] for Authentication
 *
 * @param sessionStore the instance to use, or null to get it from Koin
 * @return a [Module] that includes an implementation of [Interceptor]
 */
internal fun fetchTokenInterceptorModule(
    sessionStore: SessionStore? = null
) = module {
    // The qualifier lets this binding be picked out from other Interceptor bindings. Every lookup
    // returns the same instance.
    single(named("TokenInterceptor")) {
        TokenInterceptor(sessionStore ?: get())
    } bind Interceptor::class
}
