/*
 * Adds one to the stored VM confirmation changed count in a preferences edit; a missing value
 * counts as 0, so the first call stores 1.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.incrementFirstXTripsCountOfChanged() {
    this[TripsDataStorePreferences.Keys.VMConfirmation.VM_CONFIRMATION_COUNT_OF_CHANGED] =
        (this[TripsDataStorePreferences.Keys.VMConfirmation.VM_CONFIRMATION_COUNT_OF_CHANGED]
            ?: 0) + 1
}
