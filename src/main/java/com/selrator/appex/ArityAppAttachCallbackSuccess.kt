/*
 * Wraps an InitializationCallback as a two-argument function that passes the ArityApp and
 * InitializationType on to onArityInitializationSuccess.
 */
package com.selrator.appex

private class ArityAppAttachCallbackSuccess(
    private val receiver: ArityApp.InitializationCallback
) : Function2<ArityApp, ArityApp.InitializationType, Unit> {
    override operator fun invoke(receiver: ArityApp, initializationType: ArityApp.InitializationType) = with (this.receiver) {
        onArityInitializationSuccess(receiver, initializationType)
    }
}
