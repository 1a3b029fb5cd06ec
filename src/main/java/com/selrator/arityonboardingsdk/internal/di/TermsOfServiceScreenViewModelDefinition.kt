package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.viewmodels.TermsOfServiceScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for Terms of Service Screen Modal
 */
internal val TermsOfServiceScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    TermsOfServiceScreenViewModel(scope.get(ConfigurationManager::class))
}
