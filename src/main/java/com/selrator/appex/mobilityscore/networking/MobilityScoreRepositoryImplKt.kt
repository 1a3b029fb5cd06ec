/*
 * Builds a Koin module that provides the mobility score repository. Every constructor argument
 * defaults to null, and each null one is resolved from the container with get(). Passing a value,
 * for example a test double, overrides that dependency. Networking is looked up under the
 * "NetworkingWithAuth" qualifier rather than by type alone.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.mobilityscore.networking.convert.MobilityScoreConverter
import com.selrator.appex.mobilityscore.networking.endpoint.MobilityScoreEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityScoreRepo(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    endpoint: MobilityScoreEndpoint? = null,
    exceptionManager: ExceptionManager? = null,
    converter: MobilityScoreConverter? = null,
    configurationProvider: ConfigurationProvider? = null,
) = module {
    // A single instance is created lazily and bound to MobilityScoreRepository as well, so asking
    // for either the implementation or the interface returns the same object.
    single<MobilityScoreRepositoryImpl> {

        MobilityScoreRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = sessionStore ?: get(),
            endpoint = endpoint ?: get(),
            converter = converter ?: get(),
            exceptionManager = exceptionManager ?: get(),
            configurationProvider = configurationProvider ?: get(),
        )

    } bind MobilityScoreRepository::class
}
