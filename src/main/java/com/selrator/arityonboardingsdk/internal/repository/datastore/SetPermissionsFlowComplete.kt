package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Replaces any earlier value stored under this progress key.
 */
internal fun MutablePreferences.setPermissionsFlowComplete(permissionsFlowComplete: Boolean) {
    set(OnboardingDataStorePreferences.Keys.Progress.PERMISSIONS_FLOW_COMPLETE, permissionsFlowComplete)
}
