/*
 * Records whether the fifteen-trips notification was dispatched, storing the flag as the Int 1 for
 * true and 0 for false.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setFifteenTripsNotificationDispatched(value: Boolean) {
    set(
        TripsDataStorePreferences.Keys.Rewards.FIFTEEN_TRIPS_NOTIFICATION_DISPATCHED,
        if (value) 1 else 0
    )
}
