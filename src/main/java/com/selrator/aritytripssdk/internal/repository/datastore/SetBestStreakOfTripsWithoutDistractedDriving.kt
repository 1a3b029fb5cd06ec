/*
 * Stores the given score as the best streak of trips without distracted driving, overwriting any
 * prior value without comparing them.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setBestStreakOfTripsWithoutDistractedDriving(score: Int) =
    set(TripsDataStorePreferences.Keys.Streaks.BEST_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING,
        score)
