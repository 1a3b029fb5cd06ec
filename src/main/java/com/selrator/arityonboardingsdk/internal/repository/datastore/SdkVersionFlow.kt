package com.selrator.arityonboardingsdk.internal.repository.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * Maps every preferences snapshot to a stored API level, emitting once per upstream snapshot.
 */
internal class SdkVersionFlow(
    private val flow: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(collector = SdkVersionCollector(collector))
    }
}
