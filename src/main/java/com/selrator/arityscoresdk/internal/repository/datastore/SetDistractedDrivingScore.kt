package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * A null score is stored as 0; readers see both alike.
 */
internal fun MutablePreferences.setDistractedDrivingScore(distractedDrivingScore: Int?) {
    this[ScoreDataStorePreferences.Keys.Score.DISTRACTED_DRIVING_SCORE] =
        distractedDrivingScore ?: 0
}
