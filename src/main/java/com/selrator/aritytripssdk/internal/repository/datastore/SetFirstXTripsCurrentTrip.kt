/*
 * Stores the given trip number as the VM confirmation current trip, overwriting the previous
 * value.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setFirstXTripsCurrentTrip(currentTrip: Int) = set(
    TripsDataStorePreferences.Keys.VMConfirmation.VM_CONFIRMATION_CURRENT_TRIP, currentTrip
)
