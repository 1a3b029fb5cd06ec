package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an untyped flow to Int, like FirstXTripsCurrentTripFlowMap; values must be Numbers.
 */
class BestStreakOfPerfectTripsFlowMap(private val source: Flow<*>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect(BestStreakOfPerfectTripsFlowMapCollector(collector))
}
