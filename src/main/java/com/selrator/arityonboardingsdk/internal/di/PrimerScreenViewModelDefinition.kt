package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.primer.viewmodels.PrimerScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for primer screen modal
 */
internal val PrimerScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    PrimerScreenViewModel(scope.get(ConfigurationManager::class))
}
