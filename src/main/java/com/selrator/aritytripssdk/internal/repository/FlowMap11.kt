package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts an untyped flow to Int, like FlowMap1; values must be Numbers.
 */
class FlowMap11(private val source: Flow<*>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect(FlowMap11Collector(collector))
}
