/*
 * Provides a Koin-shaped factory for CrashDetectionSetupCard that pulls its five dependencies from
 * the given scope and ignores any parameters.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.CrashDetectionSetupCard
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionSetupCardFactory :
    (Scope, ParametersHolder) -> CrashDetectionSetupCard {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashDetectionSetupCard =
        CrashDetectionSetupCard(
            safetyScreenViewModel = scope.get(),
            diagnosticViewModel = scope.get(),
            safetyRepository = scope.get(),
            moreRepository = scope.get(),
            coreViewModel = scope.get()
        )
}
