/*
 * Reports each Exception through onFailure of the wrapped QueryListener, whatever that listener's
 * result type.
 */
package com.selrator.appex

private class ArityAppFetchDailyDriverPulseBlock3Failure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
