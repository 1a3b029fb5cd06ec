/*
 * Constructs a CrashDetectionSafetyTipsViewModel for Koin, passing it the ConfigurationManager
 * resolved from the scope it is invoked in.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSafetyTipsViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CrashDetectionSafetyTipsViewModelFactory: Function2<Scope, ParametersHolder, CrashDetectionSafetyTipsViewModel> {
    /**
     * Ignores params, so the view model cannot be built with per-call arguments. A missing
     * ConfigurationManager definition makes the lookup throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionSafetyTipsViewModel {
        return CrashDetectionSafetyTipsViewModel(
            scope.get<ConfigurationManager>()
        )
    }

}
