/*
 * Builds a Koin module whose factory creates a new authorized Retrofit on each lookup, using
 * explicitly passed dependencies and resolving the rest from Koin. It also defines interceptor
 * qualifier names.
 */
package com.selrator.appex.registration.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.di.fetchRetrofitBuilder
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal fun fetchAuthorizedNetworkModule(
    clientAuth: ClientAuthOkHttp? = null,
    environment: RuntimeEnvironment? = null,
    converterFactory: Converter.Factory? = null,
    client: OkHttpClient? = null,
    moshi: Moshi? = null,
) = module {
    factory<Retrofit>(named("FactoryWithAuth")) {
        // ClientAuthOkHttp is resolved even when client is passed, so it must be registered or
        // supplied in that case too.
        val clientInstance = clientAuth ?: get<ClientAuthOkHttp>()
        val environmentInstance = environment ?: get<RuntimeEnvironment>()
        // Moshi is resolved even when converterFactory is passed, so it must be available either
        // way.
        val moshiInstance = moshi ?: get<Moshi>()
        val converterFactoryInstance =
            converterFactory ?: MoshiConverterFactory.create(moshiInstance)
        fetchRetrofitBuilder(
            environmentInstance,
            client ?: clientInstance.getClient(),
            converterFactoryInstance
        )
            .build()
    } bind Retrofit::class
}

/**
 * Interceptor qualifiers
 */
const val INTERCEPTOR_TOKEN = "TokenInterceptor"
const val INTERCEPTOR_SESSION = "SessionInterceptor"

/**
 * Interceptor qualifiers
 */
const val INTERCEPTOR_CACHE_ONLINE = "CacheInterceptorOnline"
const val INTERCEPTOR_CACHE_OFFLINE = "CacheInterceptorOffline"
