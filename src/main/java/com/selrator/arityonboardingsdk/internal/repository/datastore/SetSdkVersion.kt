package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the version number, replacing any earlier value under this key.
 */
internal fun MutablePreferences.setSdkVersion(sdkVersion: Int) {
    set(OnboardingDataStorePreferences.Keys.Flags.SDK_VERSION, sdkVersion)
}
