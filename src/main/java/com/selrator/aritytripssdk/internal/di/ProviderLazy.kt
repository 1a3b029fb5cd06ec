/*
 * Resolves a Provider from the held Koin scope only when invoked, letting callers defer the
 * lookup.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.routelytoolkitsdk.internal.arity.Provider
import org.koin.core.scope.Scope

internal class ProviderLazy(private val scope: Scope) : () -> Provider{
    override fun invoke(): Provider {
        return scope.get()
    }
}
