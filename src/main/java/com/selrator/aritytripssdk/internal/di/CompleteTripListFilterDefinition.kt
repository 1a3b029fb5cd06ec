/*
 * Koin definition function that builds a CompleteTripListFilter, pulling its event counter and
 * driving decider from the scope; the parameters holder is ignored.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.CompleteTripListFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompleteTripListFilterDefinition :
    (Scope, ParametersHolder) -> CompleteTripListFilter {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CompleteTripListFilter {
        return CompleteTripListFilter(
            eventCounter = scope.get(),
            drivingDecider = scope.get()
        )
    }
}
