package com.selrator.appex.mobilityscore

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail

/**
 * Every query reports its outcome only through the callbacks it is given. onSuccess may receive
 * null, so callers must handle a missing result. The since and until timestamps are passed on
 * unchanged, so their unit must match what the repository expects.
 */
interface ArityMobilityScore {
    /***
     * Use this to query Mobility Score data for specific range of dates.
     * @param since Timestamp of earliest (older) date of interest.
     * @param onFailure A block of code that will be invoked if an error happens.
     * @param onSuccess A block of code that will be invoked if the query was successful.
     */
    fun queryMobilityScore(
        since: Long,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (result: DailyDriverPulse?) -> Unit
    )

    /***
     * Use this to query Mobility Score data for specific range of dates.
     * @param since Timestamp of earliest (older) date of interest.
     * @param until Timestamp of the latest (newer) date of interest.
     * @param onFailure A block of code that will be invoked if an error happens.
     * @param onSuccess A block of code that will be invoked if the query was successful.
     */
    fun queryMobilityScore(
        since: Long,
        until: Long,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (result: DailyDriverPulse?) -> Unit
    )

    /***
     * Use this to query Mobility Score data for the trip with given ID.
     * @param tripId Unique identifier of trip.
     * @param onFailure A block of code that will be invoked if an error happens.
     * @param onSuccess A block of code that will be invoked if the query was successful.
     */
    fun queryMobilityScore(
        tripId: String,
        onFailure: (exception: Exception) -> Unit,
        onSuccess: (result: DailyDriverPulseDetail?) -> Unit
    )
}
