@file:JvmName("SessionInterceptorImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A Koin module that returns a [SessionInterceptor]
 *
 * @param killswitch          the instance to use, or null to get it from Koin
 * @param sessionStore        the instance to use, or null to get it from Koin
 * @param exceptionManager    the instance to use, or null to get it from Koin
 * @param tokenRefreshManager the instance to use, or null to get it from Koin
 * @return a [Module] that includes an implementation of [SessionInterceptor]
 */
internal fun fetchSessionInterceptorModule(
    killswitch: Killswitch? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null
) = module {
    // This is one shared instance, found either by the "SessionInterceptor" qualifier or by the
    // SessionInterceptor type. Each null argument is resolved from Koin when the instance is first
    // created.
    single(named("SessionInterceptor")) {
        SessionInterceptorImpl(
            killswitch = killswitch ?: get(),
            sessionStore = sessionStore ?: get(),
            exceptionManager = exceptionManager ?: get(),
            tokenRefreshManager = tokenRefreshManager ?: get()
        )
    } bind SessionInterceptor::class
}
