/*
 * Replaces the view model's whole trip list with a given list, then signals completion.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import kotlinx.coroutines.CoroutineScope

internal class SyncTripListCoroutine(
    private val viewModel: TripCommonRepositoryViewModel,
    private val list: List<TripWithEvents>,
    private val onSyncComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The list is set before onSyncComplete is called, so the callback sees the new trips.
        viewModel.tripsWithEventsList = list.toArrayList()
        onSyncComplete()
    }
}
