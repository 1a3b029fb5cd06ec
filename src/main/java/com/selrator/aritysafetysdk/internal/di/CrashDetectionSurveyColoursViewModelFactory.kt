/*
 * Gives Koin a factory for CrashDetectionSurveyColoursViewModel that injects the
 * ConfigurationManager found in the requesting scope. Because it is declared as a class,
 * registration needs an instance of it.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSurveyColoursViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CrashDetectionSurveyColoursViewModelFactory: Function2<Scope, ParametersHolder, CrashDetectionSurveyColoursViewModel> {
    /**
     * The ParametersHolder is accepted only to satisfy the Function2 signature, and it is never
     * read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionSurveyColoursViewModel {
        return CrashDetectionSurveyColoursViewModel(scope.get<ConfigurationManager>())
    }

}
