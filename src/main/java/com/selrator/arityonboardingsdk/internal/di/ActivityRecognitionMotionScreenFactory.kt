/*
 * Builds the activity recognition motion screen by resolving each of its five constructor
 * dependencies from a Koin scope. The object is itself the factory function, so a Koin definition
 * can take it in place of a lambda.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.ActivityRecognitionMotionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.viewmodels.ActivityRecognitionMotionScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityRecognitionMotionScreenFactory : Function2<Scope, ParametersHolder, ActivityRecognitionMotionScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ActivityRecognitionMotionScreen {
        // The parameters holder is never read. If any type below has no definition in the scope,
        // Koin throws before the screen is constructed.
        return ActivityRecognitionMotionScreen(
            viewModel = scope.get<ActivityRecognitionMotionScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>(),
        )
    }
}
