/*
 * Provides a Koin module with a single ScoreEndpoint built through ScoreEndpointProvider.
 */
package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchScoreEndpointModule(network: Networking? = null) = module {
    // An explicitly passed Networking wins. Otherwise the one registered under the
    // "NetworkingWithAuth" qualifier is resolved.
    single<ScoreEndpoint> {
        (network ?: get<Networking>(named("NetworkingWithAuth")))
            .let {
                ScoreEndpointProvider(it).endpoint()
            }
    } bind ScoreEndpoint::class
}
