/*
 * Creates a DisplayAddUserProfileScreen for Koin with no arguments, leaving scope and parameters
 * unused. Because the module registers it as a factory, each lookup returns a new screen.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayAddUserProfileScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplayAddUserProfileScreenFactory :
    Function2<Scope, ParametersHolder, DisplayAddUserProfileScreen> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DisplayAddUserProfileScreen {
        return DisplayAddUserProfileScreen(
        )
    }
}
