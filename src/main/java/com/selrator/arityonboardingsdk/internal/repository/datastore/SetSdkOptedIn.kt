package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the opt-in state, replacing any earlier value under this key.
 */
internal fun MutablePreferences.setSdkOptedIn(sdkOptedIn: Boolean) {
    set(OnboardingDataStorePreferences.Keys.Progress.SDK_OPTED_IN, sdkOptedIn)
}
