package com.selrator.appex.fuel.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.fuel.networking.convert.FuelEfficiencyConverter
import com.selrator.appex.fuel.networking.endpoint.FuelEfficiencyEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

 /**
  * This is the file that will be used to inject the KOIN dependency injection use to help with managing
  * object creation.
  *  @suppress
  *  @param networking networking object
  *  @param sessionStore session store object
  *  @param fuelEfficiencyEndpoint fuelEfficiencyEndpoint endpoint object
  *  @param converter FuelEfficiencyConverter object
  *  @param exceptionManager exceptionManager object
  *  @param configurationProvider configurationProvider object
  *
  */
fun fetchFuelEfficiencyRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    fuelEfficiencyEndpoint: FuelEfficiencyEndpoint? = null,
    converter: FuelEfficiencyConverter? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // A single instance per Koin container, shared by every lookup of FuelEfficiencyRepository
    // through the bind below.
    single {
        // Each non-null argument replaces the Koin lookup. The arguments are captured when the
        // module is built. Networking resolves the instance qualified "NetworkingWithAuth"; the
        // rest resolve unqualified.
        FuelEfficiencyRepositoryImpl(
            networking = networking ?: get<Networking>(qualifier = named("NetworkingWithAuth")),
            sessionStore = sessionStore ?: get(),
            fuelEfficiencyEndpoint = fuelEfficiencyEndpoint ?: get(),
            converter = converter ?: get(),
            exceptionManager = exceptionManager ?: get(),
            configurationProvider = configurationProvider ?: get()
        )
    } bind FuelEfficiencyRepository::class
}
