package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Replaces the stored total; EventTotalFlow reads 0 before any write.
 */
internal fun MutablePreferences.setEventTotal(eventTotal: Int) {
    this[ScoreDataStorePreferences.Keys.EventHistory.EVENT_TOTAL] = eventTotal
}
