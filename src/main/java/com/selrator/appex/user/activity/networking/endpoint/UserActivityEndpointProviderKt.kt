/*
 * Koin module that provides a single activity endpoint, using the networking instance passed in
 * or, if none is given, the one registered as "NetworkingWithAuth".
 */
package com.selrator.appex.user.activity.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchUserActivityEndpointModule(network: Networking? = null) = module {
    single<UserActivityEndpoint> {
        val net = network ?: get<Networking>(named("NetworkingWithAuth"))
        UserActivityEndpointProvider(net).endpoint()
    } bind UserActivityEndpoint::class
}
