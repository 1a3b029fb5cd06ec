/*
 * Forwards each Boolean it receives, in order and unchanged, to the delegate, suspending until the
 * delegate has taken it.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

class FortyFifthTripNotificationDispatchedFlowMapCollector(private val delegate: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        delegate.emit(value)
    }
}
