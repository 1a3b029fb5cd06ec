/*
 * Writes the given score as the current streak of trips without distracted driving, overwriting
 * the stored value.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCurrentStreakOfTripsWithoutDistractedDriving(score: Int) {
    set(TripsDataStorePreferences.Keys.Streaks.CURRENT_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING,
        score)
}
