/*
 * Forwards each value to the wrapped collector narrowed to Int, so 3L becomes 3; a null or
 * non-number makes the cast throw.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

class CurrentStreakOfPerfectTripsFlowMapCollector(private val collector: FlowCollector<Int>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit((value as Number).toInt())
}
