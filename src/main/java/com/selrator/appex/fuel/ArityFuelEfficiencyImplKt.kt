/*
 * Builds a Koin module that registers one ArityFuelEfficiencyImpl singleton bound to
 * ArityFuelEfficiency. Each non-null argument replaces the dependency that Koin would otherwise
 * resolve.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityFuelEfficiencyModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: FuelEfficiencyRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
) = module {
    single {
        ArityFuelEfficiencyImpl(
            configurationProvider = configurationProvider ?: getOrNull(),
            repository = repository ?: get(),
            exceptionManager = exceptionManager ?: get(),
            scope = coroutineScope ?: get(),
            logger = logger ?: getOrNull()
        )
    } bind ArityFuelEfficiency::class
}
