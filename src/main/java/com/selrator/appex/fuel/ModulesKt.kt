/*
 * Groups the converter, endpoint, repository and fuel efficiency modules. The last one is built
 * without arguments, so Koin resolves all of its dependencies.
 */
package com.selrator.appex.fuel

import com.selrator.appex.fuel.networking.convert.fetchFuelEfficiencyConverterModule
import com.selrator.appex.fuel.networking.endpoint.fetchFuelEfficiencyEndpointModule
import com.selrator.appex.fuel.networking.fetchFuelEfficiencyRepositoryModule
import org.koin.core.module.Module

val fuelEfficiencyModules: List<Module> = listOf(
    fetchFuelEfficiencyConverterModule(),
    fetchFuelEfficiencyEndpointModule(),
    fetchFuelEfficiencyRepositoryModule(),
    fetchArityFuelEfficiencyModule()
)
