package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

// Stores whether the welcome screen has been completed.
internal fun welcomeScreenCompleteEdit(welcomeScreenComplete: Boolean): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[OnboardingDataStorePreferences.Keys.Progress.WELCOME_COMPLETED] = welcomeScreenComplete
}
