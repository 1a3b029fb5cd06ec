package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that emits the first trip timestamp value.
 */
internal class FirstTripTimestampFlow(
    private val source: Flow<List<Number>>
) : Flow<Long> {
    /**
     * One timestamp is emitted for each list the source emits, in the same order.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(FirstTripTimestampCollector(collector))
    }
}
