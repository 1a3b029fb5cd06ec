/*
 * Tracks which trips are ticked in a bulk-edit selection, keyed by trip ID in a Compose snapshot
 * state map, so composables that read it recompose when a tick changes. The map starts with every
 * listed trip unticked, and the derived getters recompute from the map on each read.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel

class BulkEditViewModel (val tripList : ArrayList<CompleteTripDetailsModel>) : ViewModel() {

    var mapOfTripToCheckedState = mutableStateMapOf(*initMapOfTripToCheckedState())
    val minimumOneCheckboxTicked: Boolean get() = mapOfTripToCheckedState.count { it.value == true } > 0
    val checkedTripIds: List<String> get() = mapOfTripToCheckedState.filter { it.value == true }.keys.toList()
    val tripMapCount: Int get() = if (mapOfTripToCheckedState.isNotEmpty()) {
        mapOfTripToCheckedState.count { it.value == true }
    } else {
        0
    }

    /**
     * Runs while the map property initializes. Duplicate trip IDs collapse into one entry, with
     * the later pair winning, so the map can hold fewer entries than tripList.
     */
    private fun initMapOfTripToCheckedState(): Array<Pair<String, Boolean>> =
        tripList.map { it.trip.details.tripId to false }.toTypedArray()
    /**
     * An ID that is not already in the map is added as a new entry rather than ignored.
     */
    fun updateMapOfTripToCheckedState(id: String, state: Boolean) {
        mapOfTripToCheckedState[id] = state
    }

    fun uncheckAllTrips() {
        // Copy the keys so the map is not modified while it is being iterated
        mapOfTripToCheckedState.keys.toList().forEach {
            updateMapOfTripToCheckedState(id = it, state = false)
        }
    }

}
