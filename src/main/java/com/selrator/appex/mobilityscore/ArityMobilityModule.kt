/*
 * Builds a Koin module that registers one ArityMobilityScoreImpl singleton under the
 * ArityMobilityScore interface. Each dependency comes from the matching argument when one is
 * given, and otherwise it is resolved from the Koin graph.
 */
@file:JvmName("ArityMobilityScoreImplKt")

package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepositoryImpl
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityMobilityModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: MobilityScoreRepositoryImpl? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null
) = module {
    single {
        ArityMobilityScoreImpl(
            configurationProvider = configurationProvider ?: getOrNull(),
            repository = repository ?: get<MobilityScoreRepositoryImpl>(),
            exceptionManager = exceptionManager ?: get(),
            scope = coroutineScope ?: get()
        )
    } bind ArityMobilityScore::class
}
