/*
 * Exposes an untyped flow as a Flow<Int>: each collect runs the source through
 * FirstXTripsCurrentTripFlowMapCollector to convert its values.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstXTripsCurrentTripFlowMap(private val source: Flow<*>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect(FirstXTripsCurrentTripFlowMapCollector(collector))
}
