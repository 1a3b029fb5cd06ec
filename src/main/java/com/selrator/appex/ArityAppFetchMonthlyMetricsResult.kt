/*
 * Wraps a QueryListener for nullable UserActivityMetricsData as a function that passes each value,
 * null included, to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserActivityMetricsData

private class ArityAppFetchMonthlyMetricsResult(
    private val receiver: ArityApp.QueryListener<UserActivityMetricsData?>
) : Function1<UserActivityMetricsData?, Unit> {
    override operator fun invoke(receiver: UserActivityMetricsData?) = with (this.receiver) {
        onResult(receiver)
    }
}
