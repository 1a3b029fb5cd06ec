package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * This replaces the stored total rather than adding to it.
 */
internal fun MutablePreferences.setTotalDistance(distance: Double) {
    set(ScoreDataStorePreferences.Keys.Trip.TOTAL_DISTANCE, distance)
}
