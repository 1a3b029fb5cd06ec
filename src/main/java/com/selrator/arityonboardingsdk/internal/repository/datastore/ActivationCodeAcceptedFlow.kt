package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/* Custom Flow to pipe the Preferences through a custom Collector.*/
internal class ActivationCodeAcceptedFlow(private val source: Flow<Preferences>) :
    Flow<Boolean> {

    /**
     * Collects the source anew each time and emits on every Preferences change, including
     * unrelated ones.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ActivationCodeAcceptedCollector(collector))
    }
}
