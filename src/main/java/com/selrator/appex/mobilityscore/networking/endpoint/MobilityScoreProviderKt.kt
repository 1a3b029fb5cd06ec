/*
 * Koin module exposing one MobilityScoreEndpoint. A Networking passed in takes precedence;
 * otherwise the NetworkingWithAuth-qualified instance is resolved from Koin.
 */
@file:JvmName("MobilityScoreProviderKt")

package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.networking.Networking

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchMobilityProviderModule(networking: Networking? = null) = module {
    single<MobilityScoreEndpoint> {
        MobilityScoreProvider(
            networking ?: get<Networking>(named("NetworkingWithAuth"))
        ).endpoint()
    } bind MobilityScoreEndpoint::class
}
