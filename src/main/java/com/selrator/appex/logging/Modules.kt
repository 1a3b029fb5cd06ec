/*
 * Builds the Koin modules for logging: converter, database, logging implementation, endpoint, and
 * a module supplying the config plus an optional external provider. arityLoggingModule is built
 * with no arguments, so it resolves LoggingConfig and LoggingProvider from Koin.
 */
package com.selrator.appex.logging

import com.selrator.appex.logging.convert.arityLoggingConverterModule
import com.selrator.appex.logging.data.db.fetchLoggingDatabaseModule
import com.selrator.appex.logging.http.fetchLoggingEndpointModule
import com.selrator.sdk.config.ConfigurationProvider

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchLoggingModules(
    realtimeExceptionLogging: Boolean? = null,
    loggingProvider: LoggingProvider?,
    configurationProvider: ConfigurationProvider? = null
): List<Module> {
    val modules = mutableListOf(
        arityLoggingConverterModule(),
        fetchLoggingDatabaseModule(),
        arityLoggingModule(),
        // Creating the endpoint
        fetchLoggingEndpointModule()
    )
    // Generate the logging config
    modules.add(
        loggingProviderModule(
            configurationProvider = configurationProvider,
            realtimeExceptionLogging = realtimeExceptionLogging,
            loggingProvider = loggingProvider
        )
    )
    return modules
}

fun loggingProviderModule(
    configurationProvider: ConfigurationProvider?,
    realtimeExceptionLogging: Boolean?,
    loggingProvider: LoggingProvider?
): Module = module {
    // Registered only when given; otherwise the logging implementation's getOrNull finds none and
    // runs without a provider.
    if (loggingProvider != null) {
        single { loggingProvider } bind LoggingProvider::class
    }

    single {
        // An explicitly passed configuration provider wins over one from Koin; with neither, every
        // config property uses its default.
        val configurationManager = configurationProvider
            ?: getOrNull<ConfigurationProvider>()
        // Null keeps the constructor default of false for real-time exception upload.
        if (realtimeExceptionLogging != null) {
            LoggingConfigImpl(
                configurationManager = configurationManager,
                shouldSyncExceptionsInRealTime = realtimeExceptionLogging
            )
        } else {
            LoggingConfigImpl(configurationManager = configurationManager)
        }
    } bind LoggingConfig::class
}
