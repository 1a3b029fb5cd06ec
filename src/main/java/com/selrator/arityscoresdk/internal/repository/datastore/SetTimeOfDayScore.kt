package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * A null score is stored as 0, so it cannot be told from a real zero.
 */
internal fun MutablePreferences.setTimeOfDayScore(score: Int?) {
    set(ScoreDataStorePreferences.Keys.Score.TIME_OF_DAY_SCORE, score ?: 0)
}
