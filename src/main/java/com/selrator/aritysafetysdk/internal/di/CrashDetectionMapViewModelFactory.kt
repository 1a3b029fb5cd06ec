/*
 * Supplies Koin with a CrashDetectionMapViewModel wired to the SafetyRepository that the calling
 * scope resolves. Unlike the other crash-detection view models here, it takes the repository
 * rather than configuration.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionMapViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CrashDetectionMapViewModelFactory: Function2<Scope, ParametersHolder, CrashDetectionMapViewModel> {
    /**
     * Injection parameters are unused, so the result depends only on scope registrations.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionMapViewModel {
        return CrashDetectionMapViewModel(
            scope.get<SafetyRepository>()
        )
    }

}
