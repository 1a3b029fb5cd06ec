/*
 * Builds SafetyScreen from twelve dependencies resolved in the Koin scope, among them a
 * CrashInfoCarouselView, a type CrashInfoCarouselViewFactory can construct; parameters are
 * ignored.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.SafetyScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyScreenFactory :
    (Scope, ParametersHolder) -> SafetyScreen {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SafetyScreen =
        SafetyScreen(
            safetyColoursViewModel = scope.get(),
            diagnosticViewModel = scope.get(),
            safetyRepository = scope.get(),
            moreRepository = scope.get(),
            safetyManager = scope.get(),
            crashInfoCarouselView = scope.get(),
            crashDetectionSetupViewModel = scope.get(),
            safetyScreenViewModel = scope.get(),
            safetyCommonDrawerBehaviour = scope.get(),
            viewCreator = scope.get(),
            commonDrawer = scope.get(),
            toolkitUITheme = scope.get(),
        )
}
