/*
 * Supplies Koin with a SafetyColoursViewModel whose sole dependency is the ConfigurationManager
 * resolved from the calling scope.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.common.viewModels.SafetyColoursViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyColoursViewModelFactory: Function2<Scope, ParametersHolder, SafetyColoursViewModel> {
    /**
     * A new view model is returned per call, and the injection parameters are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SafetyColoursViewModel {
        return SafetyColoursViewModel(
            scope.get<ConfigurationManager>(),
        )
    }
}
