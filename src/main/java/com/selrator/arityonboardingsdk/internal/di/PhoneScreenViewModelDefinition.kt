package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.viewModels.PhoneScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for Phone Screen Modal
 */
internal val PhoneScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    PhoneScreenViewModel(
        scope.get(ConfigurationManager::class)
    )
}
