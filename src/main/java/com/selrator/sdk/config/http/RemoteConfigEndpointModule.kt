/*
 * Registers a singleton RemoteConfigEndpoint built from the passed Retrofit, else from the
 * FACTORY_AUTH one.
 */
@file:JvmName("RemoteConfigEndpointKt")

package com.selrator.sdk.config.http

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

internal fun fetchRemoteConfigEndpointModule(
    apiFactory: Retrofit? = null
) = module {
    single<RemoteConfigEndpoint> {
        // This runs when the singleton is first requested, so the qualified Retrofit must be
        // registered by then.
        val api: Retrofit = apiFactory

            ?: get(qualifier = named(FACTORY_AUTH))

        api.create()
    } bind RemoteConfigEndpoint::class
}
