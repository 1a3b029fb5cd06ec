/*
 * Supplies an ActionOccurredCallbackHandler by resolving it from the Koin scope on each invoke, so
 * TabUpdaterDefinition can wrap it in lazy.
 */
package com.selrator.routely.di

import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import org.koin.core.scope.Scope

internal class ActionOccurredCallbackHandlerProvider(private val scope: Scope) :
    Function0<ActionOccurredCallbackHandler> {
    override fun invoke(): ActionOccurredCallbackHandler {
        return scope.get()
    }
}
