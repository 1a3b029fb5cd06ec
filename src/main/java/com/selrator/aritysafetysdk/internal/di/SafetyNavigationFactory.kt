/*
 * Builds a SafetyNavigation for Koin by resolving six constructor arguments from the calling
 * scope, one get() per position. It is registered as a factory, so each lookup yields a new
 * instance.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.navigation.SafetyNavigation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyNavigationFactory :
    Function2<Scope, ParametersHolder, SafetyNavigation> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SafetyNavigation {
        return SafetyNavigation(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
