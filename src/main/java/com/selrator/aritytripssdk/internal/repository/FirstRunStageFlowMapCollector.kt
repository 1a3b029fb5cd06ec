/*
 * Forwards every Int it receives, unchanged and in order, to the wrapped delegate collector.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

class FirstRunStageFlowMapCollector(private val delegate: FlowCollector<Int>) :
    FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        delegate.emit(value)
    }
}
