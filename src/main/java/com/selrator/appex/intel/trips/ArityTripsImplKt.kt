package com.selrator.appex.intel.trips

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider

import kotlinx.coroutines.CoroutineScope

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin dependency registration module for [ArityTrips] internal implementation
 * [ArityTripsImpl]
 * <p>
 * Defines and registers the required internal dependencies with the underlying
 * DI framework of Koin.
 * <p>
 * These dependencies are of MODE: Singleton
 * <br>The internal constructor arguments can be left at default values to allow the required dependencies to
 * be automatically resolved without requiring an explicit provide. However, if these values are provided then
 * the supplied value is used instead to populate the constructor args.
 *
 * Once the dependency and constructor argument requirements are set up then the explicit input binds the
 * implementation (ArityTripsImpl) to the interface (ArityTrips) so that it may be used by
 * consumers of the public API.
 *
 * @param repository - the internal trip repository for making resolving data requests, default: null
 * @param exceptionManager - the [ExceptionManager] for handling error cases, default: null
 * @param scope - the CoroutineScope for coroutine request processing, default: null
 * @param configurationProvider - [ConfigurationProvider] holding app configuration values
 * @param logger - [ArityLogging]  implementation for logging, default: null
 *              A logger is optional; if it cannot be resolved, null is used instead.
 *
 * @return [Module] the Koin module definition allowing for dependency registration
 *
 * @see Module
 * @see ArityTrips
 * @see ArityTripsImpl
 */
fun fetchArityTripsModule(
    repository: TripsRepository? = null,
    exceptionManager: ExceptionManager? = null,
    scope: CoroutineScope? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null,
): Module {
    // Arguments passed here are captured when the module is built and take precedence over Koin
    // resolution; only a null argument is resolved from the container.
    return module {
        // One ArityTripsImpl per Koin application, also exposed under ArityTrips by the bind.
        single {
            ArityTripsImpl(
                repository = repository ?: get(),
                exceptionManager = exceptionManager ?: get(),
                scope = scope ?: get(),
                configurationProvider = configurationProvider ?: getOrNull(),
                logger = logger ?: try {
                    // Repository, exception manager and scope use get() and fail if unbound.
                    // Configuration and logging are optional and fall back to null.
                    getOrNull<ArityLogging>()
                } catch (notBound: Exception) {
                    // Any exception thrown while resolving the logger is swallowed here, so a
                    // failing logging definition cannot stop ArityTrips from being created.
                    null
                }
            )
        } bind ArityTrips::class
    }
}
