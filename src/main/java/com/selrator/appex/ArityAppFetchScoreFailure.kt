/*
 * Delivers each Exception to onFailure of a wrapped QueryListener of any result type.
 */
package com.selrator.appex

private class ArityAppFetchScoreFailure(
    private val receiver: ArityApp.QueryListener<*>
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
