/*
 * Passes each trip with events and trails to a SelectedTripRefresher on viewModelScope with the
 * main dispatcher, so the selection is updated on the UI thread and stops when the view model is
 * cleared.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class SelectedTripCollector(
    private val viewModel: TripCommonRepositoryViewModel,
    private val onRefreshed: () -> Unit
) {
    operator fun invoke(trails: TripWithEventsAndTrails) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            SelectedTripRefresher(viewModel, trails, onRefreshed)()
        }
    }
}
