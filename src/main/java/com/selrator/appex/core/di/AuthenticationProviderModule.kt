/*
 * Builds a Koin module exposing the supplied authentication provider as a singleton, wired with
 * its repository and session store before first use.
 */
package com.selrator.appex.core.di

import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchAuthenticationProviderModule(
    authenticationProvider: AuthenticationProvider,
    sessionStore: SessionStore? = null,
    registrationRepository: RegistrationRepository? = null
) = module {
    single<AuthenticationProvider> {
        // Explicit arguments win; otherwise each dependency is resolved from the container when
        // the singleton is first created.
        val store = sessionStore ?: get<SessionStore>()
        val repository = registrationRepository ?: get<RegistrationRepository>()
        authenticationProvider.provideRegistrationRepository(repository)
        authenticationProvider.provideSessionStore(store)
        authenticationProvider
    }.bind<AuthenticationProvider>()
}
