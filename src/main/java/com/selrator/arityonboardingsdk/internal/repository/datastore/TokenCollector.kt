package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/* Maps Preferences to the stored token. */
internal class TokenCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields an empty string, so it looks the same as a stored empty token.
        val token =
            value[OnboardingDataStorePreferences.Keys.Credential.ARITY_TOKEN] ?: "" // default empty
        collector.emit(token)
    }
}
