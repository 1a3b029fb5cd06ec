/*
 * Builds the notification permission screen by resolving its view model, analogue recorder,
 * onboarding manager, app model and view creator from a Koin scope. Typing the object as a
 * two-argument function lets Koin use it as a definition body.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.NotificationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.viewModels.NotificationScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationScreenFactory : Function2<Scope, ParametersHolder, NotificationScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): NotificationScreen {
        // No value comes from the parameters holder. A missing definition for any of these types
        // makes Koin throw here.
        return NotificationScreen(
            viewModel = scope.get<NotificationScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>()
        )
    }
}
