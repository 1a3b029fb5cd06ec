/*
 * Builds a CrashDetectionSetupNavigation for Koin, resolving each of its eleven constructor
 * arguments from the calling scope; it is registered as a factory, so each lookup gets a new
 * navigation object.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.navigation.CrashDetectionSetupNavigation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionSetupNavigationFactory :
    Function2<Scope, ParametersHolder, CrashDetectionSetupNavigation> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashDetectionSetupNavigation {
        // Each get() takes its type from the constructor parameter at that position, so reordering
        // parameters needs no change here.
        return CrashDetectionSetupNavigation(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()

        )
    }
}
