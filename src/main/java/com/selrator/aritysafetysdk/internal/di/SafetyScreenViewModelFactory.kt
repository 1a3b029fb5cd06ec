/*
 * Constructs a SafetyScreenViewModel for Koin by first resolving the ConfigurationManager into a
 * local variable from the calling scope. It then passes that value as the view model's only
 * dependency.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels.SafetyScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyScreenViewModelFactory : Function2<Scope, ParametersHolder, SafetyScreenViewModel>{
    override fun invoke(scope: Scope, params: ParametersHolder): SafetyScreenViewModel {
        // The lookup throws if no ConfigurationManager is defined, so construction never sees a
        // missing value.
        val configurationManager: ConfigurationManager = scope.get<ConfigurationManager>()
        return SafetyScreenViewModel(configurationManager)

    }

}
