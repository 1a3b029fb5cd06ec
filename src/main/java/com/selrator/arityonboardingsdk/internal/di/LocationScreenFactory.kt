/*
 * Builds the location permission screen by resolving its five dependencies from the Koin scope
 * passed in, and serves as the factory function that a Koin definition can reference.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.LocationScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels.LocationScreenViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationScreenFactory : Function2<Scope, ParametersHolder, LocationScreen> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LocationScreen {
        // Each call to invoke asks the scope again, so whether two screens share a view model
        // depends only on how that type is registered.
        return LocationScreen(
            viewModel = scope.get<LocationScreenViewModel>(),
            onboardingAnalogueRecorder = scope.get<OnboardingAnalogueRecorder>(),
            onboardingManager = scope.get<OnboardingManager>(),
            coreAppModel = scope.get<CoreAppModel>(),
            viewCreator = scope.get<ViewCreator>()
        )
    }
}
