/*
 * Supplies the background location view model, taking the configuration manager from the given
 * Koin scope.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.viewModels.BackgroundLocationScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin picks what to fetch from the constructor parameter's type.
 */
internal val BackgroundLocationScreenViewModelFactory: (Scope, ParametersHolder) -> BackgroundLocationScreenViewModel = { scope: Scope, parameters: ParametersHolder ->
    BackgroundLocationScreenViewModel(
        configurationManager = scope.get(),
    )
}
