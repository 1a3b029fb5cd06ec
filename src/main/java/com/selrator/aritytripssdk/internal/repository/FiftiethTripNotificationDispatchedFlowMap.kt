/*
 * Exposes an untyped flow as a Flow<Boolean>: each collect runs the source through
 * FiftiethTripNotificationDispatchedFlowMapCollector, which casts every value.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FiftiethTripNotificationDispatchedFlowMap(private val source: Flow<*>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(FiftiethTripNotificationDispatchedFlowMapCollector(collector))
}
