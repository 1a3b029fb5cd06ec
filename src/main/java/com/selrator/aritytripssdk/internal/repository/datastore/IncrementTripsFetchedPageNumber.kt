/*
 * Advances the stored trips fetched page number by one in a preferences edit; a missing value
 * counts as 0, so the first call stores 1.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.incrementTripsFetchedPageNumber() {
    this[TripsDataStorePreferences.Keys.Trips.TRIPS_FETCHED_PAGE_NUMBER] =
        (this[TripsDataStorePreferences.Keys.Trips.TRIPS_FETCHED_PAGE_NUMBER] ?: 0) + 1
}
