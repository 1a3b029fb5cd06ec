package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class OrgIconChangeCompleteCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    /**
     * A missing key reads as false, so a store never written reports this step as not done.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value = (
                value[OnboardingDataStorePreferences.Keys.Progress.ORG_ICON_CHANGE_COMPLETE]
                    ?: false
                )
        )
    }
}
