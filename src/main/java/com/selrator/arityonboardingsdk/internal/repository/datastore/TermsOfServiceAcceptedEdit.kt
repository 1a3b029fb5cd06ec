package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Overwrites any earlier acceptance flag in the given preferences, so true can be replaced by
 * false.
 */
internal class TermsOfServiceAcceptedEdit(private val termsOfServiceAccepted: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[OnboardingDataStorePreferences.Keys.Progress.TOS_ACCEPTED] =
            termsOfServiceAccepted
    }
}
