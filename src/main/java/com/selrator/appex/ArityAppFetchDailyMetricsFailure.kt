/*
 * Adapts a QueryListener of any result type so each Exception reaches onFailure.
 */
package com.selrator.appex

private class ArityAppFetchDailyMetricsFailure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
