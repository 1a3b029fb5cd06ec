/*
 * Resolves a MessageManager from the Koin scope on every invoke, so
 * BaseEssentialComponentStarterDefinition can defer it through lazy.
 */
package com.selrator.routely.di

import com.selrator.routelytoolkitmessage.external.MessageManager
import org.koin.core.scope.Scope

internal class MessageManagerProvider(private val scope: Scope) :
    Function0<MessageManager> {
    override fun invoke(): MessageManager {
        return scope.get()
    }
}
