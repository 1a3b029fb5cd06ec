/*
 * Builds the phone permission screen by resolving its five constructor dependencies from a Koin
 * scope. The object doubles as the factory function that a Koin definition can take.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.PhoneScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.viewModels.PhoneScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PhoneScreenFactory : Function2<Scope, ParametersHolder, PhoneScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PhoneScreen {
        // The parameters holder is not consulted, and Koin throws here if any of these types lacks
        // a definition in the scope.
        return PhoneScreen(
            viewModel = scope.get<PhoneScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>()
        )
    }
}
