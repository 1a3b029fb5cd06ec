package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Replaces the stored user id unchanged; UserIdCollector reads this same key back.
 */
internal class UserIdEdit(private val userId: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[OnboardingDataStorePreferences.Keys.Credential.ARITY_USER_ID] = userId
    }
}
