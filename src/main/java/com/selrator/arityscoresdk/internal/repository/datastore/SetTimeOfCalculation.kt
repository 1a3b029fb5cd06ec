package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * This overwrites the previous value, so the key holds only the latest calculation time.
 */
internal fun MutablePreferences.setTimeOfCalculation(updated: Long) {
    this[ScoreDataStorePreferences.Keys.Score.LAST_UPDATED_DATE_AND_TIME] = updated
}
