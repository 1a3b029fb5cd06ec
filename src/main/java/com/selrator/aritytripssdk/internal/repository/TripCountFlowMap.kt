/*
 * Presents a flow of numbers as a flow of Ints, and collecting it collects the source through
 * TripCountFlowCollector.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TripCountFlowMap(private val flow: Flow<Number>): Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(TripCountFlowCollector(collector))
    }
}
