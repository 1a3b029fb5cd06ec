/*
 * Wraps any QueryListener as a function that delivers each Exception to onFailure.
 */
package com.selrator.appex

private class ArityAppFetchMonthlyMetricsFailure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
