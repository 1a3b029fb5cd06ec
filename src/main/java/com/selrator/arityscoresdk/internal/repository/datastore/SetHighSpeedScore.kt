package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Null is stored as 0, indistinguishable from a real zero score.
 */
internal fun MutablePreferences.setHighSpeedScore(highSpeedScore: Int?) {
    this[ScoreDataStorePreferences.Keys.Score.HIGH_SPEED_SCORE] =
        highSpeedScore ?: 0
}
