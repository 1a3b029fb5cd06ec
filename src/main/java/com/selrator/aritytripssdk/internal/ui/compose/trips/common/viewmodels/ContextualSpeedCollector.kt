/*
 * Starts a background recalculation of one trip's contextual-speed distance each time it is
 * invoked, by running a ContextualSpeedRequester on the view model's scope with the IO dispatcher.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class ContextualSpeedCollector(
    private val viewModel: TripCommonRepositoryViewModel,
    private val tripId: String,
    private val onRefreshData: () -> Unit
) {
    operator fun invoke(count: Int) {
        // Because the job belongs to viewModelScope, it is cancelled when the view model is
        // cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            ContextualSpeedRequester(viewModel, tripId, onRefreshData)()
        }
    }
}
