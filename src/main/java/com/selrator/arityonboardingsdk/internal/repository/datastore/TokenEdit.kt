package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Replaces any stored token with the given value unchanged; nothing is checked here.
 */
internal class TokenEdit(private val token: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[OnboardingDataStorePreferences.Keys.Credential.ARITY_TOKEN] = token
    }
}
