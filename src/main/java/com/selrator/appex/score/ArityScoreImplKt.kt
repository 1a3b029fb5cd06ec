/*
 * Builds a Koin module that registers one ArityScoreImpl singleton, also bound as ArityScore.
 */
package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchScoreModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: ScoreRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null,
) = module {

    // Explicitly passed dependencies take precedence over those resolved from Koin
    single {
        // configurationProvider and logger use getOrNull, so they may be absent from the graph;
        // repository, exceptionManager and scope use get, which fails on resolution if none is
        // defined.
        ArityScoreImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get(),
            logger ?: getOrNull(),
        )
    } bind ArityScore::class

}
