/*
 * Writes the given score as the current perfect-trips streak, overwriting whatever was stored
 * before.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCurrentStreakOfPerfectTrips(score: Int) {
    set(TripsDataStorePreferences.Keys.Streaks.CURRENT_STREAK_OF_PERFECT_TRIPS, score)
}
