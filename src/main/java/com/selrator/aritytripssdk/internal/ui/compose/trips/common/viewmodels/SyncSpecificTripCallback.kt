/*
 * Merges one synced trip into the view model's trip list, replacing the entry with the same id or
 * adding it at the end, then reports that id.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SyncSpecificTripCallback(
    private val viewModel: TripCommonRepositoryViewModel,
    private val onSyncComplete: (tripId: String) -> Unit,
    private val tripId: String
) : (TripWithEventsAndTrails) -> Unit {
    override fun invoke(returnedTrip: TripWithEventsAndTrails) {
        // Runs on the main dispatcher, so the list update and onSyncComplete happen there whatever
        // thread delivers the trip.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.run {
                val tripsWithEventsList = this.tripsWithEventsList
                var indexToReplace: Int = -1
                tripsWithEventsList.apply {
                    // indexOfFirst gives -1 when no entry has this tripId, for example a trip not
                    // yet in the list.
                    indexOfFirst { it.tripEntity.tripId == tripId }.also { indexToReplace = it }
                }

                val updatedTripWithEvent =
                    tripWithEventsConverter.convertToPartialTripWithEvents(returnedTrip)
                when (indexToReplace) {
                    -1 -> tripsWithEventsList.add(updatedTripWithEvent)
                    else -> tripsWithEventsList[indexToReplace] = updatedTripWithEvent
                }
                // Writes the changed list back through the property.
                this.tripsWithEventsList = tripsWithEventsList

                onSyncComplete(tripId)
            }
        }
    }
}
