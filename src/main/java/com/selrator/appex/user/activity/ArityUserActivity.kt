/*
 * Declares four user-activity metric queries that share one shape: a since/until range plus a
 * failure callback and a success callback. Callers get their results only through these callbacks,
 * not through return values.
 */
package com.selrator.appex.user.activity

import com.selrator.appex.core.api.user.UserActivityMetricsData

interface ArityUserActivity {

    /**
     * Each query calls at most one of onFailure or onSuccess, and implementations may call
     * neither.
     */
    fun queryDailyMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> (Unit),
        onSuccess: (UserActivityMetricsData) -> Unit
    )

    fun queryMonthlyMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> (Unit),
        onSuccess: (UserActivityMetricsData) -> Unit
    )

    fun queryOrgMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> (Unit),
        onSuccess: (UserActivityMetricsData) -> Unit
    )

    fun queryZipCodeMetrics(
        since: String,
        until: String,
        onFailure: (Exception) -> (Unit),
        onSuccess: (UserActivityMetricsData) -> Unit
    )
}
