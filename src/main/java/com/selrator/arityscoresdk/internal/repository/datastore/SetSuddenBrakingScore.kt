package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * A null score is stored as 0, so it cannot be told from a real zero.
 */
internal fun MutablePreferences.setSuddenBrakingScore(score: Int?) {
    set(ScoreDataStorePreferences.Keys.Score.SUDDEN_BRAKING_SCORE, score ?: 0)
}
