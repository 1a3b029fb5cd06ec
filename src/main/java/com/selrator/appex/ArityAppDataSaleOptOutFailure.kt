/*
 * Turns an UpdateListener into a function that reports each Exception through onFailure.
 */
package com.selrator.appex

private class ArityAppDataSaleOptOutFailure(
    private val receiver: ArityApp.UpdateListener
) : Function1<Exception, Unit> {
    override operator fun invoke(receiver: Exception) = with (this.receiver) {
        onFailure(receiver)
    }
}
