@file:JvmName("SessionTokenRefreshRepositoryImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A Koin module that returns a [SessionTokenRefreshRepository]
 *
 * @param endpoint              the instance to use, or null to create it from the networking
 * @param networking            the instance to use, or null to get the "NetworkNoAuth" one from Koin
 * @param sessionStore          the instance to use, or null to get it from Koin
 * @param configurationProvider the instance to use, or null to get it from Koin
 *
 * @return a [Module] that includes an implementation of [SessionTokenRefreshRepository]
 */
internal fun fetchTokenRefreshModule(
    networking: Networking? = null,
    endpoint: TokenRefreshEndpoint? = null,
    sessionStore: SessionStore? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // Unqualified, so it is resolved only by the SessionTokenRefreshRepository type. There is one
    // shared instance.
    single {
        // One networking instance both builds the default endpoint and runs its calls. An endpoint
        // passed in is still run through this networking.
        val networkingNoAuth = networking ?: get<Networking>(named("NetworkNoAuth"))
        SessionTokenRefreshRepositoryImpl(
            endpoint ?: networkingNoAuth.create(TokenRefreshEndpoint::class.java),
            networkingNoAuth,
            sessionStore ?: get(),
            configurationProvider ?: get()
        )
    } bind SessionTokenRefreshRepository::class
}
