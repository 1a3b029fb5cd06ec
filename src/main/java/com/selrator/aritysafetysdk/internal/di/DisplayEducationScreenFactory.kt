/*
 * Gives Koin a DisplayEducationScreen built with an empty constructor; nothing is read from the
 * scope or parameters, and each lookup creates a separate instance.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayEducationScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplayEducationScreenFactory :
    Function2<Scope, ParametersHolder, DisplayEducationScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DisplayEducationScreen {
        return DisplayEducationScreen(
        )
    }
}
