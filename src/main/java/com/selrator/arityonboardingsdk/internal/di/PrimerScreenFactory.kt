/*
 * Builds the primer screen from a Koin scope, resolving its view model, analogue recorder,
 * onboarding manager, app model and view creator on every call to invoke.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.PrimerScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.viewmodels.PrimerScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2 over Scope and ParametersHolder gives the object the shape Koin expects
 * of a definition body.
 */
internal object PrimerScreenFactory : Function2<Scope, ParametersHolder, PrimerScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PrimerScreen {
        // Nothing is read from the parameters holder.
        return PrimerScreen(
            viewModel = scope.get<PrimerScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>()
        )
    }
}
