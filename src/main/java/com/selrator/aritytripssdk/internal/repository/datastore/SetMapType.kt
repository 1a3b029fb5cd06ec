/*
 * Saves the given googleMapType integer as the stored map type preference, replacing any earlier
 * one.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setMapType(googleMapType: Int) =
    set(TripsDataStorePreferences.Keys.Map.MAP_TYPE, googleMapType)
