/*
 * Adapts a QueryListener for nullable UserActivityMetricsData into a one-argument function that
 * passes each value, null included, to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserActivityMetricsData

private class ArityAppFetchDailyMetricsResult(
    private val receiver: ArityApp.QueryListener<UserActivityMetricsData?>
) : Function1<UserActivityMetricsData?, Unit> {
    override operator fun invoke(receiver: UserActivityMetricsData?) = with (this.receiver) {
        onResult(receiver)
    }
}
