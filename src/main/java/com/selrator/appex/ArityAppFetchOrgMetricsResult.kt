/*
 * Hands each nullable UserActivityMetricsData to onResult of the wrapped QueryListener; a null
 * argument reaches the listener as null.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserActivityMetricsData

private class ArityAppFetchOrgMetricsResult(
    private val receiver: ArityApp.QueryListener<UserActivityMetricsData?>
) : Function1<UserActivityMetricsData?, Unit> {
    override operator fun invoke(receiver: UserActivityMetricsData?) = with (this.receiver) {
        onResult(receiver)
    }
}
