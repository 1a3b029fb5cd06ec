/*
 * Forwards each emitted number as an Int, and toInt drops any fraction, so 3.7 becomes 3.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

internal class TripCountFlowCollector(private val collector: FlowCollector<Int>): FlowCollector<Number> {
    override suspend fun emit(value: Number) {
        collector.emit(value.toInt())
    }
}
