package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.viewmodels.ActivationTroubleScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for activation trouble screen view model
 */
internal val ActivationTroubleScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    ActivationTroubleScreenViewModel(
        scope.get(ConfigurationManager::class),
        scope.get(OnboardingManager::class)
    )
}
