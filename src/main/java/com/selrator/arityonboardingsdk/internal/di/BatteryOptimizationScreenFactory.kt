/*
 * Builds the battery optimization screen from a Koin scope by resolving six collaborators, one of
 * them a generator for the screen's view creator models, which the other permission screen
 * factories here do not take. The object is the factory function itself, so it can be handed to a
 * Koin definition directly.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.BatteryOptimizationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.BatteryOptimizationScreenViewCreatorModelGenerator
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.viewModels.BatteryOptimizationScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BatteryOptimizationScreenFactory : Function2<Scope, ParametersHolder, BatteryOptimizationScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BatteryOptimizationScreen {
        // Arguments are resolved in the order written. The parameters holder is unused, so callers
        // cannot override any of them at injection time.
        return BatteryOptimizationScreen(
            viewModel = scope.get<BatteryOptimizationScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            viewCreatorModelGenerator = scope.get<BatteryOptimizationScreenViewCreatorModelGenerator>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>()
        )
    }
}
