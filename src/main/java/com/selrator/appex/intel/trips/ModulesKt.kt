package com.selrator.appex.intel.trips

import com.selrator.appex.intel.trips.networking.fetchTripRepoModule
import com.selrator.appex.intel.trips.networking.convert.fetchTripConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripGeneralConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripIntelInfoConverterModule
import com.selrator.appex.intel.trips.networking.endpoint.fetchTripsEndpointModule

import org.koin.core.module.Module

/**
 * tripIntelModules
 * <p>
 * A central definition point for registration of all dependencies for the TripIntel
 * components which includes:
 *  - Endpoints
 *  - Converter(s)
 *  - Trip repository
 *  - Arity trips handler
 *
 *  @return [List] of [Module] the Koin definitions for resolution
 *
 *  @see fetchTripGeneralConverterModule
 *  @see fetchTripIntelInfoConverterModule
 *  @see fetchTripDetailConverter
 *  @see fetchArityTripsModule
 *  @see fetchTripConverterModule
 *  @see fetchTripsEndpointModule
 *  @see fetchTripRepoModule
 *
 *  @see Module
 */
val tripIntelModules: List<Module> = listOf(
    fetchTripGeneralConverterModule(),
    fetchTripIntelInfoConverterModule(),
    fetchTripDetailConverter(),
    fetchArityTripsModule(),
    fetchTripConverterModule(),
    fetchTripsEndpointModule(),
    fetchTripRepoModule()
)
