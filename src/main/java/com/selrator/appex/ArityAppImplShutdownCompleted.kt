/*
 * Wraps an ArityProvider receiver as a no-argument function, so it can stand where a
 * shutdown-complete lambda is expected; invoking it calls onArityShutdownCompleted.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ArityAppImplShutdownCompleted(receiver: Any?) : FunctionReferenceImpl(0, receiver, ArityProvider::class.java, "onArityShutdownCompleted", "onArityShutdownCompleted()V", 0), Function0<Any?> {
    override fun invoke() {
        (this.receiver as ArityProvider).onArityShutdownCompleted()
    }
}
