package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Replaces any earlier value stored under this progress key.
 */
internal fun MutablePreferences.setOrgIconChangeComplete(orgIconChangeComplete: Boolean) {
    set(OnboardingDataStorePreferences.Keys.Progress.ORG_ICON_CHANGE_COMPLETE, orgIconChangeComplete)
}
