package com.selrator.arityonboardingsdk.internal.repository.datastore

import android.os.Build
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SdkVersionCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    /**
     * Without a stored value this falls back to the running device's API level; a stored value
     * wins.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value = (
                value[OnboardingDataStorePreferences.Keys.Flags.SDK_VERSION]
                    ?: Build.VERSION.SDK_INT
                )
        )
    }
}
