/*
 * Builds the manual emergency-contact screen by resolving both positional constructor arguments
 * from the Koin scope, with each type inferred from its position; the parameters holder is
 * ignored.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.AddEmergencyContactManuallyViaSafetyScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddEmergencyContactManuallyViaSafetyScreenFactory :
    (Scope, ParametersHolder) -> AddEmergencyContactManuallyViaSafetyScreen {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AddEmergencyContactManuallyViaSafetyScreen =
        AddEmergencyContactManuallyViaSafetyScreen(scope.get(), scope.get())
}
