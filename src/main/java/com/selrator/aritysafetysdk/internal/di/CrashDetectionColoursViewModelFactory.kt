/*
 * Builds a CrashDetectionColoursViewModel for Koin by fetching the ConfigurationManager from the
 * calling scope. The class fits Koin's definition shape Scope.(ParametersHolder) -> T, so an
 * instance can be registered as a definition.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionColoursViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CrashDetectionColoursViewModelFactory: Function2<Scope, ParametersHolder, CrashDetectionColoursViewModel> {
    /**
     * The passed parameters are ignored. If no ConfigurationManager is registered, the Koin lookup
     * throws before construction.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionColoursViewModel {
        return CrashDetectionColoursViewModel(scope.get<ConfigurationManager>())
    }

}
