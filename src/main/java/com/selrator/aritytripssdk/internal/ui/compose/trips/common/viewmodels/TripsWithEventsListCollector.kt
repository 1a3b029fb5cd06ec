/*
 * Applies each emitted list of trips with events to the view model by running a
 * TripsWithEventsListSetter on viewModelScope with the main dispatcher.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class TripsWithEventsListCollector(
    private val viewModel: TripCommonRepositoryViewModel
) {
    operator fun invoke(list: List<TripWithEvents>) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            TripsWithEventsListSetter(viewModel, list)()
        }
    }
}
