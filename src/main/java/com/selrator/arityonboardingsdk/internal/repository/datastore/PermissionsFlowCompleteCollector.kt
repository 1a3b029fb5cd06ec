package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionsFlowCompleteCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    /**
     * A missing key reads as false, so completion shows only after true has been saved.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value = (
                value[OnboardingDataStorePreferences.Keys.Progress.PERMISSIONS_FLOW_COMPLETE]
                    ?: false
                )
        )
    }
}
