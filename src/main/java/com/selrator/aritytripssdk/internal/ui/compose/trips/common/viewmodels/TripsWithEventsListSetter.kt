/*
 * Replaces the view model's trips-with-events list with the given list, turned into an ArrayList.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.TripWithEvents

internal class TripsWithEventsListSetter(
    private val viewModel: TripCommonRepositoryViewModel,
    private val list: List<TripWithEvents>
) {
    suspend operator fun invoke() {
        // An empty input list replaces the old list with an empty one and does not keep the old
        // entries.
        viewModel.tripsWithEventsList = list.toArrayList()
    }
}
