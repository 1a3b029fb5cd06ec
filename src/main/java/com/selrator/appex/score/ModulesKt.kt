package com.selrator.appex.score

import com.selrator.appex.score.networking.convert.getScoreConverterModule
import com.selrator.appex.score.networking.endpoint.fetchScoreEndpointModule
import com.selrator.appex.score.networking.fetchScoreRepoModule

/**
 * Called without arguments, so fetchScoreModule resolves every dependency from Koin.
 */
internal val scoreModules = listOf(
    getScoreConverterModule(),
    fetchScoreModule(),
    fetchScoreEndpointModule(),
    fetchScoreRepoModule()
)
