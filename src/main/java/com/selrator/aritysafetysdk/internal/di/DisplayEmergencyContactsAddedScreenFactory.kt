/*
 * Creates a DisplayEmergencyContactsAddedScreen for Koin through its no-argument constructor. The
 * scope and parameters are accepted only to match Koin's definition signature, and each lookup
 * yields a fresh screen.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayEmergencyContactsAddedScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplayEmergencyContactsAddedScreenFactory :
    Function2<Scope, ParametersHolder, DisplayEmergencyContactsAddedScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DisplayEmergencyContactsAddedScreen {
        return DisplayEmergencyContactsAddedScreen(
        )
    }
}
