/*
 * Bridges a trip-summary callback into a suspended coroutine, resuming it once with the summaries'
 * ids in their original order.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FetchAllTripsIdsCallback(
    private val cont: Continuation<List<String>>
) : (List<ArityTripSummaryModel>) -> Unit {
    override fun invoke(value: List<ArityTripSummaryModel>) {
        cont.resume(value.map { it.id })
    }
}
