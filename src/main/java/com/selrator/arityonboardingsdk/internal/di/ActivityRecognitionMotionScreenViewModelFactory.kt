/*
 * Creates the activity recognition motion view model with its single dependency, the configuration
 * manager, resolved from the Koin scope by type.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.viewmodels.ActivityRecognitionMotionScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Lookup happens each time this lambda runs, so a missing definition fails only then.
 */
internal val ActivityRecognitionMotionScreenViewModelFactory : (Scope, ParametersHolder) -> ActivityRecognitionMotionScreenViewModel= { scope: Scope, parameters: ParametersHolder ->
    ActivityRecognitionMotionScreenViewModel(
        configurationManager = scope.get(),
    )
}
