package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setTripCount(count: Int?) {
    // A null count is stored as 0, and this replaces the value rather than incrementing it.
    this[ScoreDataStorePreferences.Keys.Trip.TRIP_COUNT] = count ?: 0
}
