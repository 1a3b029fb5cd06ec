@file:JvmName("ReconnectEndpointProviderKt")

package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * networking is captured when the module is built; the named Koin lookup runs only when the
 * endpoint is first resolved.
 */
fun fetchReconnectEndpointProviderModule(networking: Networking? = null) = module {
    single {
        // Without an explicit client, use the unauthenticated one registered in Koin
        ReconnectEndpointProvider(
            networking ?: get(named("NetworkNoAuth"))
        ).endpoint()
    } bind ReconnectEndpoint::class
}
