/*
 * Builds a CrashDetectionSafetyTipsScreen for Koin by resolving its three constructor arguments
 * from the calling scope. The module registers it as a factory, so every lookup yields a new
 * screen.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.CrashDetectionSafetyTipsScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionSafetyTipsScreenFactory :
    Function2<Scope, ParametersHolder,
            CrashDetectionSafetyTipsScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashDetectionSafetyTipsScreen {
        return CrashDetectionSafetyTipsScreen(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
