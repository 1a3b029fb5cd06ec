/*
 * Resolves an EventCallbackHandler from the Koin scope on every invoke, so
 * BaseEssentialComponentStarterDefinition can defer it through lazy.
 */
package com.selrator.routely.di

import com.selrator.routely.core.callbackhandlers.EventCallbackHandler
import org.koin.core.scope.Scope

internal class EventCallbackHandlerProvider(private val scope: Scope) :
    Function0<EventCallbackHandler> {
    override fun invoke(): EventCallbackHandler {
        return scope.get()
    }
}
