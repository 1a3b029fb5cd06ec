/*
 * Runs when the repository delivers unprocessed trip ids. It traces the list under the toolkit's
 * tag, passes it to complete, then cancels the launching scope. Because the cancel follows
 * complete, any work complete starts in that scope is cancelled.
 */
package com.selrator.routelytoolkitsdk.external

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The success callback to fetch unprocessed trip ids
 */
internal class FetchUnprocessedTripIdsSuccessCallback(
    private val toolkit: AritySDKToolkit,
    private val complete: (tripIds: ArrayList<String>) -> Unit,
    private val scope: CoroutineScope
) : (ArrayList<String>) -> Unit {

    override fun invoke(tripIds: ArrayList<String>) =
        toolkit.run {
            traceCallback(
                "com.selrator.routelytoolkitsdk",
                tag,
                "fetching unprocessed tripIds success",
                "trip ids",
                tripIds.toString(),
                ""
            )
            complete(tripIds)
            scope.cancel()
        }
}
