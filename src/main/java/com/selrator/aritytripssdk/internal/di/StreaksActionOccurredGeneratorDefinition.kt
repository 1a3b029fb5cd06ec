/*
 * Koin definition function that builds a StreaksActionOccurredGenerator whose callback handler is
 * supplied lazily.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksActionOccurredGenerator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreaksActionOccurredGeneratorDefinition :
    (Scope, ParametersHolder) -> StreaksActionOccurredGenerator {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StreaksActionOccurredGenerator {
        // Wrapping ActionOccurredCallbackHandlerLazy in lazy means the handler is looked up on
        // first access of the Lazy value, and that result is cached for later accesses.
        return StreaksActionOccurredGenerator(
            callbackHandlerLazy = lazy(ActionOccurredCallbackHandlerLazy(scope))
        )
    }
}
