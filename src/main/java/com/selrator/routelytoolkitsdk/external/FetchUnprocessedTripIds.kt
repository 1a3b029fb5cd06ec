/*
 * Reads unprocessed trip ids through a new ToolkitSDKRepository and hands them to
 * FetchUnprocessedTripIdsSuccessCallback; complete is noinline because that callback object stores
 * it.
 */
package com.selrator.routelytoolkitsdk.external

import android.content.Context
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Fetch unprocessed trip ids
 */
internal suspend inline fun fetchUnprocessedTripIds(
    context: Context,
    toolkit: AritySDKToolkit,
    noinline complete: (tripIds: ArrayList<String>) -> Unit,
    scope: CoroutineScope
) {
    val repository = ToolkitSDKRepository(context)
    repository.fetchUnprocessedTripIds(FetchUnprocessedTripIdsSuccessCallback(toolkit, complete, scope))
}
