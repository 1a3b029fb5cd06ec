/*
 * Callback that, whatever Boolean it receives, refetches the most recent complete trip details on
 * the IO dispatcher.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TrailModelCallback(
    private val repository: TripsRepository,
    private val complete: (CompleteTripDetailsModel) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // A fresh scope lets invoke return at once, without waiting for the fetch.
        CoroutineScope(Dispatchers.IO).launch {
            repository.fetchCompleteMostRecentTripDetails(complete)
        }
    }
}
