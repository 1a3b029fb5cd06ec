/*
 * Wraps a Boolean flow so each collection subscribes to the source anew and forwards every value,
 * unchanged, through ThirtiethTripNotificationDispatchedFlowMapCollector.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThirtiethTripNotificationDispatchedFlowMap(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ThirtiethTripNotificationDispatchedFlowMapCollector(collector))
    }
}
