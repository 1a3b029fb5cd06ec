/*
 * Declares three suspending ways to fetch a DailyDriverPulse: by a time range, by a trip id, or
 * from a start time. Each may return null and may throw MobilityScoreException.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

interface MobilityScoreRepository {
    @Throws(MobilityScoreException::class)
    suspend fun queryMobilityScore(since: Long, until: Long): DailyDriverPulse?
    @Throws(MobilityScoreException::class)
    suspend fun queryMobilityScore(tripId: String): DailyDriverPulse?
    @Throws(MobilityScoreException::class)
    suspend fun queryMobilityScore(since: Long): DailyDriverPulse?

    class MobilityScoreException(
        message: String,
        stack: Throwable = Throwable(),
    ) : Exception(message, stack)
}
