/*
 * Provides Koin with a SafetySdkDebugViewModel built from the ConfigurationManager registered in
 * the resolving scope.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.debug.viewmodels.SafetySdkDebugViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetySdkDebugViewModelFactory : Function2<Scope, ParametersHolder, SafetySdkDebugViewModel>{
    /**
     * Injection parameters are ignored, and each call yields a new debug view model.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SafetySdkDebugViewModel {
        return SafetySdkDebugViewModel(
            scope.get<ConfigurationManager>()
        )
    }
}
