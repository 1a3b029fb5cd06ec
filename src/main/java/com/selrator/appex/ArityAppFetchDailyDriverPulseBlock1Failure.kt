/*
 * Passes each Exception to onFailure of a QueryListener whose result type is unconstrained.
 */
package com.selrator.appex

private class ArityAppFetchDailyDriverPulseBlock1Failure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
