/*
 * Assembles a CrashDetectionSetupViewModel from five scope-resolved collaborators: configuration,
 * the safety repository, the SafetyManager, the PermissionHelper and the core repository. Every
 * lookup runs against the same Koin scope, in argument order, so all five must be registered
 * there. The first one that is missing throws, and no view model is created.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.library.PermissionHelper
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionSetupViewModelFactory : Function2<Scope, ParametersHolder, CrashDetectionSetupViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CrashDetectionSetupViewModel {
        // Arguments are positional, so this list must match the constructor's parameter order.
        // Reordering two of the same type would still compile, but reordering any others would
        // not.
        return CrashDetectionSetupViewModel(
            scope.get<ConfigurationManager>(),
            scope.get<SafetyRepository>(),
            scope.get<SafetyManager>(),
            scope.get<PermissionHelper>(),
            scope.get<CoreRepository>()
        )
    }
}
