/*
 * Runs when unprocessed trip ids arrive. It traces them, passes them with the TripFetcher to
 * toolkit.fetchTrips, then cancels the scope created by AritySDKToolkit.fetchUnprocessedTrips. The
 * cancel happens only after fetchTrips has returned, ending that scope's single read.
 */
package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The success callback to fetch unprocessed trips
 */
internal class FetchUnprocessedTripsSuccessCallback(
    private val toolkit: AritySDKToolkit,
    private val tripFetcher: TripFetcher,
    private val scope: CoroutineScope
) : (ArrayList<String>) -> Unit {

    override fun invoke(tripIds: ArrayList<String>) =
        toolkit.run {
            traceCallback(
                "com.selrator.routelytoolkitsdk",
                tag,
                "fetching unprocessed trips",
                "trip list",
                tripIds.toString(),
                ""
            )
            fetchTrips(tripFetcher, tripIds)
            scope.cancel()
        }
}
