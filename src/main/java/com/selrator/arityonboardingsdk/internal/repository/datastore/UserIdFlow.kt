package com.selrator.arityonboardingsdk.internal.repository.datastore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

/**
 * Maps every preferences snapshot to the stored user id, once per upstream snapshot.
 */
internal class UserIdFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(
            collector = UserIdCollector(collector)
        )
    }
}
