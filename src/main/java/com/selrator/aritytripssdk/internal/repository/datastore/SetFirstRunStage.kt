/*
 * Writes the speedInMph argument as the stored first-run stage value, replacing any earlier one.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setFirstRunStage(speedInMph: Int) =
    set(TripsDataStorePreferences.Keys.FirstRun.FIRST_RUN_STAGE, speedInMph)
