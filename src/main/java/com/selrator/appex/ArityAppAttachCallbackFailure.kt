/*
 * Wraps an InitializationCallback as a one-argument function that hands each
 * ArityInitializationFailure straight to onArityInitializationFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

private class ArityAppAttachCallbackFailure(
    private val receiver: ArityApp.InitializationCallback
) : Function1<ArityInitializationFailure, Unit> {
    override operator fun invoke(receiver: ArityInitializationFailure) = with (this.receiver) {
        onArityInitializationFailure(receiver)
    }
}
