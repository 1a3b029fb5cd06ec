package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Overwrites the stored value; OverallScoreFlow reports 0 until first written.
 */
internal fun MutablePreferences.setOverallScore(overallScore: Int) {
    this[ScoreDataStorePreferences.Keys.Score.OVERALL_SCORE] = overallScore
}
