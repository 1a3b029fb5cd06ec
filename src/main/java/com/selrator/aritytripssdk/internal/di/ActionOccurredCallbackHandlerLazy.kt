/*
 * Resolves an ActionOccurredCallbackHandler from the held Koin scope only when invoked, not when
 * this object is constructed.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import org.koin.core.scope.Scope

internal class ActionOccurredCallbackHandlerLazy(private val scope: Scope) : () -> ActionOccurredCallbackHandler{
        override fun invoke(): ActionOccurredCallbackHandler {
        // Each invocation performs a fresh lookup in the scope.
        return scope.get()
    }
}
