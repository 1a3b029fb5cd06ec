@file:JvmName("LoggingEndpointKt")

package com.selrator.appex.logging.http

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * A helper method to return the [LoggingEndpoint] as a *Koin* module for Arity logging framework.
 */
internal fun fetchLoggingEndpointModule(apiFactory: Retrofit? = null) = module {
    // An apiFactory passed in replaces the Koin Retrofit named "FactoryWithAuth". Without one,
    // that qualifier must be resolvable.
    single<LoggingEndpoint> {
        (apiFactory ?: get<Retrofit>(named("FactoryWithAuth"))).create(LoggingEndpoint::class.java)
    } bind LoggingEndpoint::class
}
