/*
 * Creates the fuel efficiency Retrofit service from a Networking instance and registers it in Koin
 * as a singleton. The module uses the networking passed in, or otherwise resolves the one
 * qualified "NetworkingWithAuth".
 */
package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal class FuelEfficiencyEndpointProvider(
    private val network: Networking
) {
    fun endpoint(): FuelEfficiencyEndpoint =
        network.create(FuelEfficiencyEndpoint::class.java)
}

fun fetchFuelEfficiencyEndpointModule(
    networking: Networking? = null,
): Module = module {
    single<FuelEfficiencyEndpoint> {
        FuelEfficiencyEndpointProvider(
            networking ?: get(Networking::class, named("NetworkingWithAuth"))
        ).endpoint()
    } bind FuelEfficiencyEndpoint::class
}
