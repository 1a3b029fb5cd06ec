/*
 * Returns a new DisplayTOSScreen to Koin on each lookup, built with no arguments, so neither the
 * scope nor the parameters are read.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayTOSScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplayTOSScreenFactory :
    Function2<Scope, ParametersHolder, DisplayTOSScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DisplayTOSScreen {
        return DisplayTOSScreen(
        )
    }
}
