/*
 * Koin definition function that builds a StreaksCalculator from the same two scope-resolved
 * dependencies as CompleteTripListFilter, an event counter and a driving decider; parameters are
 * ignored.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCalculator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreaksCalculatorDefinition : (Scope, ParametersHolder) -> StreaksCalculator {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StreaksCalculator {
        return StreaksCalculator(
            eventCounter = scope.get(),
            drivingDecider = scope.get()
        )
    }
}
