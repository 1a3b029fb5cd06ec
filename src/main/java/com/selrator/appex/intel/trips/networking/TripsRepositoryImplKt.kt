package com.selrator.appex.intel.trips.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.sdk.config.ConfigurationProvider

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private const val ALL_RECORDS_RECEIVED_DEFAULT = true
private const val DEFAULT_PAGE_INCREMENT = 1
private const val DEFAULT_TRIPS_PAGE_SIZE = 25
private const val END_DATE_INCREMENT = 1L

/**
 * Primary entry point for [TripsRepository] internal Repository dependency registration
 * providing the data retrieval capability for trips internal to app.
 *
 * The registration is bound to the [TripsRepository] from the corresponding implementation
 * [TripsRepositoryImpl]
 *
 * This enables clarity on what the DI functionality will return as a type.
 * To ensure that the requisite dependencies exist within the DI framework they are defined via
 * the [Module] with a Singleton Kind.
 * The implementation dependencies required for the provide are left with defaulted null values to enable
 * the framework to resolve those dependencies.
 * However, if there is a need for explicit usage these can be provided in deference to the automatic
 * requirement resolution by the DI framework in order to populate the constructor arguments of the
 * implementation.
 *
 * The final statement [bind] additionally registers the definition under the [TripsRepository] type.
 *
 * @param sessionStore - the [SessionStore] for maintaining various session related info, default null
 * @param networking - the [Networking] dependency for communication transport to coordinate
 * request data retrieval, default null (resolved by the "NetworkingWithAuth" qualifier)
 * @param endpoint - The [TripsEndpoint] definition for route resolution, default null
 * @param converter - The [TripConverter] for handling different data formats for data transfer, default null
 * @param exceptionManager - the [ExceptionManager] for handling error cases, default: null
 * @param configurationProvider - the [ConfigurationProvider] holding app configuration values, default: null
 *
 * @see Module
 * @see bind
 * @see TripsRepository
 * @see TripsRepositoryImpl
 */
fun fetchTripRepoModule(
    sessionStore: SessionStore? = null,
    networking: Networking? = null,
    endpoint: TripsEndpoint? = null,
    converter: TripConverter? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null
): Module {
    // Explicit arguments are captured at module build time and take precedence. Each null one is
    // resolved from Koin when the singleton is first created.
    return module {
        // A single definition plus bind gives one shared TripsRepositoryImpl, retrievable as
        // TripsRepository.
        single {
            // Networking must be registered under the "NetworkingWithAuth" qualifier; an
            // unqualified Networking definition does not satisfy it. Unlike the ArityTrips module,
            // configurationProvider is required here: get() fails if none is bound, as it does for
            // every other argument.
            TripsRepositoryImpl(
                sessionStore = sessionStore ?: get(),
                networking = networking ?: get(named("NetworkingWithAuth")),
                tripsEndpoint = endpoint ?: get(),
                converter = converter ?: get(),
                exceptionManager = exceptionManager ?: get(),
                configurationProvider = configurationProvider ?: get()
            )
        } bind TripsRepository::class
    }
}
