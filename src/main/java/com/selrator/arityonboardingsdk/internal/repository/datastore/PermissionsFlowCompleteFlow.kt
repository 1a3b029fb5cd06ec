package com.selrator.arityonboardingsdk.internal.repository.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * Maps every preferences snapshot to the permissions completion flag, one emission per upstream
 * emission.
 */
internal class PermissionsFlowCompleteFlow(
    private val flow: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            collector = PermissionsFlowCompleteCollector(collector)
        )
    }
}
