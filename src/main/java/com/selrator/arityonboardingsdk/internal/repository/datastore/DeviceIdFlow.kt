package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/* Custom Flow to pipe the Preferences through a custom Collector.*/
internal class DeviceIdFlow(private val source: Flow<Preferences>) :
    Flow<String> {

    /**
     * Emits on every Preferences change, so repeated identical ids can reach collectors.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(DeviceIdCollector(collector))
    }
}
