/*
 * Builds Koin modules that wire an unauthenticated Retrofit client. The common module supplies a
 * shared Moshi and a fresh OkHttpClient builder with a call timeout. The no-auth module takes that
 * builder, adds user agent and logging interceptors, and builds the client. A Retrofit instance
 * under the FACTORY_NO_AUTH qualifier then combines that client, the environment's base URL and a
 * converter. Any argument passed in overrides the matching Koin lookup.
 */
package com.selrator.appex.core.networking.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.networking.constants.FACTORY_NO_AUTH
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * With no arguments, the call timeout is 45 seconds.
 */
fun fetchNetworkingCommonModule(
    adapterFactory: KotlinJsonAdapterFactory? = null,
    timeout: Long? = null,
    timeoutUnit: TimeUnit? = null
) =
    module(createdAtStart = false) {
        single {
            Moshi.Builder().add(adapterFactory ?: KotlinJsonAdapterFactory()).build()
        } bind Moshi::class

        // A factory, so each resolution gets a new builder and interceptors added by one caller
        // never reach another.
        factory {
            OkHttpClient.Builder().callTimeout(
                timeout ?: TIMEOUT_SECS,
                timeoutUnit ?: TimeUnit.SECONDS
            )
        } bind OkHttpClient.Builder::class
    }

fun fetchNetworkingNoAuthModule(
    clientBuilder: OkHttpClient.Builder? = null,
    runtimeEnvironment: RuntimeEnvironment? = null,
    client: OkHttpClient? = null,
    converterFactory: Converter.Factory? = null,
    moshi: Moshi? = null,
    uaInterceptor: Interceptor? = null,
    loggingInterceptor: Interceptor? = null
) = module(createdAtStart = false) {
    factory {
        // Resolve every missing dependency before the builder is touched
        val builder: OkHttpClient.Builder = clientBuilder?.build()?.newBuilder() ?: get()
        // Without an argument, the qualified interceptor must be defined in some loaded module, or
        // Koin fails when this factory is resolved.
        val userAgentInterceptor: Interceptor = uaInterceptor ?: get(named("UserAgentInterceptor"))
        val httpLoggingInterceptor: Interceptor = loggingInterceptor ?: get(named("HttpLoggingInterceptor"))
        // The logging interceptor is added second, so it runs after the user agent one and sees
        // its changes.
        builder
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    } bind OkHttpClient::class

    // The unqualified get() for the client resolves the OkHttpClient factory above.
    factory(named(FACTORY_NO_AUTH)) {
        val environment: RuntimeEnvironment = runtimeEnvironment ?: get()
        val httpClient: OkHttpClient = client ?: get()
        // Moshi is resolved even when a converter factory is supplied
        val moshiInstance: Moshi = moshi ?: get()
        fetchRetrofitBuilder(
            environment,
            httpClient,
            converterFactory ?: MoshiConverterFactory.create(moshiInstance)
        ).build()
    } bind Retrofit::class
}

/**
 * Returns the builder unbuilt so callers can add more settings before build().
 */
fun fetchRetrofitBuilder(
    runtimeEnvironment: RuntimeEnvironment,
    client: OkHttpClient,
    converterFactory: Converter.Factory
): Retrofit.Builder = Retrofit.Builder()
    .baseUrl(runtimeEnvironment.baseUrl)
    .addConverterFactory(converterFactory)
    .client(client)

private const val TIMEOUT_SECS = 45L
