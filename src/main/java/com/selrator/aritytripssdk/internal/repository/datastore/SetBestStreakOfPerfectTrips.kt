/*
 * Stores the given score as the best perfect-trips streak, replacing any earlier value without
 * comparing them.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setBestStreakOfPerfectTrips(score: Int) =
    set(TripsDataStorePreferences.Keys.Streaks.BEST_STREAK_OF_PERFECT_TRIPS, score)
