/*
 * Creates a DisplaySetupEmergencyContactsOptionsScreen for Koin with no constructor arguments.
 * Scope and parameters are present only because Koin's definition type requires them; the factory
 * registration means every lookup builds a new screen.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplaySetupEmergencyContactsOptionsScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplaySetupEmergencyContactsOptionsScreenFactory :
    Function2<Scope, ParametersHolder, DisplaySetupEmergencyContactsOptionsScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DisplaySetupEmergencyContactsOptionsScreen {
        return DisplaySetupEmergencyContactsOptionsScreen(
        )
    }
}
