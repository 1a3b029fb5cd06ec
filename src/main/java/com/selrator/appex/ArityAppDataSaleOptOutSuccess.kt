/*
 * Turns an UpdateListener into a no-argument function that calls onSuccess.
 */
package com.selrator.appex

private class ArityAppDataSaleOptOutSuccess(
    private val receiver: ArityApp.UpdateListener
) : Function0<Unit> {
    override operator fun invoke() = with (receiver) {
        onSuccess()
    }
}
