/*
 * Wraps a QueryListener<String> held as receiver into a one-argument function whose invoke hands
 * the string straight to that listener's onResult.
 */
package com.selrator.appex

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ArityAppImplSaveUserCommuteOnResult(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), Function1<String, Any?> {
    override fun invoke(result: String) {
        (this.receiver as ArityApp.QueryListener<String>).onResult(result)
    }
}
