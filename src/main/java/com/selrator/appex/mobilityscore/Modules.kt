/*
 * Gathers the mobility score Koin modules into one list, calling fetchArityMobilityModule without
 * arguments so its dependencies come from the graph.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.mobilityscore.networking.convert.fetchMobilityScoreConverterModule
import com.selrator.appex.mobilityscore.networking.endpoint.fetchMobilityProviderModule
import com.selrator.appex.mobilityscore.networking.fetchMobilityScoreRepo

val mobilityScoreModules = listOf(
    fetchArityMobilityModule(),
    fetchMobilityProviderModule() ,
    fetchMobilityScoreRepo(),
    fetchMobilityScoreConverterModule()
)
