package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetcher
import kotlinx.coroutines.CoroutineScope

/**
 * Fetch unprocessed trips
 */
internal suspend inline fun fetchUnprocessedTrips(
    repository: ToolkitSDKRepository,
    toolkit: AritySDKToolkit,
    tripFetcher: TripFetcher,
    scope: CoroutineScope
) =
    repository.fetchUnprocessedTripIds(
        FetchUnprocessedTripsSuccessCallback(
            toolkit,
            tripFetcher, scope
        )
    )
