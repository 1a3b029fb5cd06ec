package com.selrator.arityonboardingsdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Replaces any stored org id; an empty string is stored as given.
 */
internal fun MutablePreferences.setOrgId(orgId: String) {
    set(OnboardingDataStorePreferences.Keys.Credential.ARITY_ORG_ID, orgId)
}
