/*
 * Lists the scoring Koin modules; fetchScoreModule is called without arguments, so it resolves all
 * its dependencies from Koin.
 */
package com.selrator.appex.score

import com.selrator.appex.score.networking.convert.scoreConverterModule
import com.selrator.appex.score.networking.endpoint.fetchScoreEndpointModule
import com.selrator.appex.score.networking.fetchScoreRepoModule

internal val scoreModules = listOf(
    scoreConverterModule,
    fetchScoreModule(),
    fetchScoreEndpointModule(),
    fetchScoreRepoModule()
)
