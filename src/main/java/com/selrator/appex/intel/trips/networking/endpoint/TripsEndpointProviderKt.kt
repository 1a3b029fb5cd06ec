/*
 * Builds a Koin module exposing one TripsEndpoint, made once through TripsEndpointProvider from a
 * Networking instance.
 */
@file:JvmName("TripsEndpointProviderKt")

package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripsEndpointModule(networking: Networking? = null): Module = module {
    single {
        // Without an explicit Networking, the Koin instance registered under the
        // NetworkingWithAuth qualifier is used.
        val network = networking ?: get<Networking>(named("NetworkingWithAuth"))
        TripsEndpointProvider(network).endpoint()
    } bind TripsEndpoint::class
}
