/*
 * Passes each incoming complete trip to a MostRecentTripRefresher running on the main dispatcher,
 * so the view model's most recent trip is set on the UI thread.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class MostRecentTripCollector(
    private val viewModel: TripCommonRepositoryViewModel,
    private val onRefreshed: () -> Unit
) {
    operator fun invoke(completeTrip: CompleteTripDetailsModel) {
        // A new CoroutineScope is made on each call, so these jobs are not tied to the view
        // model's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            MostRecentTripRefresher(viewModel, completeTrip, onRefreshed)()
        }
    }
}
