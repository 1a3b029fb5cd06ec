package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/* Maps Preferences to the activation-code-accepted flag. */
internal class ActivationCodeAcceptedCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields false, so never-set and explicitly false look identical to
        // downstream collectors.
        val activationCodeAccepted =
            value[OnboardingDataStorePreferences.Keys.Progress.ACTIVATION_CODE_ACCEPTED] ?: false // default false
        collector.emit(activationCodeAccepted)
    }
}
