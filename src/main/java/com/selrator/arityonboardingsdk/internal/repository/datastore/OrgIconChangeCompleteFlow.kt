package com.selrator.arityonboardingsdk.internal.repository.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * Maps every stored preferences snapshot to the org icon completion flag; repeated values pass
 * through unfiltered.
 */
internal class OrgIconChangeCompleteFlow(
    private val flow: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            collector = OrgIconChangeCompleteCollector(collector)
        )
    }
}
