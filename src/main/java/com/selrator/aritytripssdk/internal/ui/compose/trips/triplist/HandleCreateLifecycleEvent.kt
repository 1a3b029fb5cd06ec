/*
 * On ON_RESUME, logs the screen's compose counter and, if the screen has composed before,
 * refetches the last two days of trips. Other events are ignored.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.lifecycle.Lifecycle

internal fun handleCreateLifecycleEvent(lifecycleEvent: Lifecycle.Event, screen: TripListScreen) {
    if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
        screen.tripsAnalogueRecorder.trace(
            screen.route,
            "Create, Lifecycle.Event.ON_RESUME, composeCounter:${screen.composeCounter}"
        )
        // Only refetch when returning to an already composed screen
        if (screen.composeCounter > 0) {
            screen.tripsCommonRepositoryViewModel.fetchTwoDaysTrips()
        }
    }
}
