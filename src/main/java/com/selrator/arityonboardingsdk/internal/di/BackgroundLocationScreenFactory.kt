/*
 * Builds the background location screen by pulling its view model, analogue recorder, onboarding
 * manager, app model and view creator from a Koin scope. Because it is a Function2 over Scope and
 * ParametersHolder, the object fits where a Koin definition expects its body lambda.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.BackgroundLocationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.viewModels.BackgroundLocationScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BackgroundLocationScreenFactory : Function2<Scope, ParametersHolder, BackgroundLocationScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BackgroundLocationScreen {
        // Named arguments are resolved left to right. A missing definition for any of them makes
        // Koin throw, and no screen is returned.
        return BackgroundLocationScreen(
            viewModel = scope.get<BackgroundLocationScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>()
        )
    }
}
