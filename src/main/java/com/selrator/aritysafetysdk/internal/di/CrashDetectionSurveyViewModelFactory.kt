/*
 * Produces a CrashDetectionSurveyViewModel for Koin using the scope's ConfigurationManager. The
 * empty constructor means the factory carries no state of its own.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSurveyViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CrashDetectionSurveyViewModelFactory(): Function2<Scope, ParametersHolder, CrashDetectionSurveyViewModel> {
    /**
     * Each invocation returns a new view model. Injection parameters play no part in the result.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionSurveyViewModel {
        return CrashDetectionSurveyViewModel(scope.get<ConfigurationManager>())
    }

}
