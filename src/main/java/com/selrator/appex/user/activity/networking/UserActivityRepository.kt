/*
 * Declares a suspendable contract for querying user activity metrics over a since/until range at
 * daily, monthly, organization and zip-code granularity, each returning UserActivityMetricsData
 * and declaring UserActivityException, an ArityException subtype, on failure.
 */
package com.selrator.appex.user.activity.networking

import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.user.UserActivityMetricsData

interface UserActivityRepository {

    @Throws(UserActivityException::class)
    suspend fun queryDailyMetrics(since: String, until: String): UserActivityMetricsData

    @Throws(UserActivityException::class)
    suspend fun queryMonthlyMetrics(since: String, until: String): UserActivityMetricsData

    @Throws(UserActivityException::class)
    suspend fun queryOrgMetrics(since: String, until: String): UserActivityMetricsData

    @Throws(UserActivityException::class)
    suspend fun queryZipCodeMetrics(since: String, until: String): UserActivityMetricsData

    /**
     * Exception for failures of the user activity repository operations.
     */
    class UserActivityException(message: String, cause: Throwable = Throwable()) :
        ArityException(message, cause)
}
