package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserIdCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    /**
     * An absent id yields an empty string instead of null, so collectors never receive null.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value = (
                value[OnboardingDataStorePreferences.Keys.Credential.ARITY_USER_ID]
                    ?: ""
                )
        )
    }
}
