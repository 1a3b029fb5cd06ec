package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstRunStageFlowMap(private val source: Flow<Int>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect subscribes to source again, passing values through
        // FirstRunStageFlowMapCollector.
        source.collect(FirstRunStageFlowMapCollector(collector))
    }
}
