package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/* Maps Preferences to the stored device id. */
internal class DeviceIdCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields an empty string, so it looks the same as a stored empty id.
        val deviceId =
            value[OnboardingDataStorePreferences.Keys.Credential.ARITY_DEVICE_ID] ?: "" // default empty
        collector.emit(deviceId)
    }
}
