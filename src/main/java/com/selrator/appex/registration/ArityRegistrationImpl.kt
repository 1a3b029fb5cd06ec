package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each non-null argument replaces the matching Koin lookup; null falls back to the graph.
 * ClientAuthOkHttp is always resolved from the graph.
 */
internal fun fetchRegistrationModule(

    authenticationProvider: AuthenticationProvider? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    sessionTokenRefreshRepository: SessionTokenRefreshRepository? = null,
    scope: CoroutineScope? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    configurationProvider: ConfigurationProvider? = null

) = module {
    // One shared instance per Koin context, also resolvable as ArityRegistration.
    // configurationProvider uses getOrNull, so it may be null when nothing is bound.
    single {
        ArityRegistrationImpl(
            authenticationProvider ?: get(),
            sessionStore ?: get(),
            sessionTokenRefreshRepository ?: get(),
            tokenRefreshManager ?: get(),
            exceptionManager ?: get(),
            scope ?: get(),
            get<ClientAuthOkHttp>(),
            configurationProvider ?: getOrNull()
        )
    } bind ArityRegistration::class
}
