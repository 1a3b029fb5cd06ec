/*
 * Produces the org icon change view model, whose only dependency, the configuration manager, is
 * looked up in the Koin scope by type.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.viewModels.OrgIconChangeScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val OrgIconChangeScreenViewModelFactory : (Scope, ParametersHolder) -> OrgIconChangeScreenViewModel= {
    scope: Scope, parameters: ParametersHolder ->
    OrgIconChangeScreenViewModel(
        configurationManager = scope.get(),
    )
}
