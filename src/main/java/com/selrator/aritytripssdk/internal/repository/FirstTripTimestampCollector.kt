package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that extracts the first timestamp from the list of timestamps, or 0 when the list is empty.
 */
internal class FirstTripTimestampCollector(
    private val downstream: FlowCollector<Long>
) : FlowCollector<List<Number>> {
    override suspend fun emit(value: List<Number>) {
        // An empty list yields 0L. Otherwise only the first element counts, and toLong drops any
        // fraction, e.g. 1.9 becomes 1.
        val timeStamp = if (value.isEmpty()) 0L else value[0].toLong()
        downstream.emit(timeStamp)
    }
}
