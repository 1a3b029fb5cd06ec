/*
 * Creates a CrashDetectionGeoCoderViewModel whose only dependency is the ConfigurationManager from
 * the Koin scope. As a stateless object, one shared instance serves every resolution.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionGeoCoderViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionGeoCoderViewModelFactory : Function2<Scope, ParametersHolder, CrashDetectionGeoCoderViewModel>{
    /**
     * Each call builds a fresh view model, and params is never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionGeoCoderViewModel {
        return CrashDetectionGeoCoderViewModel(
            scope.get<ConfigurationManager>()
        )
    }
}
