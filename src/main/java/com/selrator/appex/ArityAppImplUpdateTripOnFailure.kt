/*
 * Wraps an ArityApp.UpdateListener receiver as a one-argument function; invoke passes the given
 * Exception unchanged to that listener's onFailure.
 */
package com.selrator.appex

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ArityAppImplUpdateTripOnFailure(receiver: Any?) : FunctionReferenceImpl(1, receiver, ArityApp.UpdateListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Any?> {
    override fun invoke(failure: Exception) {
        (this.receiver as ArityApp.UpdateListener).onFailure(failure)
    }
}
