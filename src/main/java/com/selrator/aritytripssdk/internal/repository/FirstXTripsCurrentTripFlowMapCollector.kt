/*
 * Forwards each value to the wrapped collector as an Int; a null or non-numeric value makes the
 * cast throw.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

class FirstXTripsCurrentTripFlowMapCollector(private val collector: FlowCollector<Int>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit((value as Number).toInt())
}
