/*
 * Forwards each value to the wrapped collector cast to Boolean; null or any other type makes the
 * cast throw.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

class FiftiethTripNotificationDispatchedFlowMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value as Boolean)
}
