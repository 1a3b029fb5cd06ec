/*
 * Passes each Exception unchanged to onFailure of a QueryListener whose result type is
 * unconstrained.
 */
package com.selrator.appex

private class ArityAppFetchFuelEfficiencyInfoBlock2Failure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
