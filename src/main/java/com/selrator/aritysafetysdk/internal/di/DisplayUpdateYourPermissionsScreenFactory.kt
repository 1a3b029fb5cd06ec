/*
 * Builds a DisplayUpdateYourPermissionsScreen for Koin, injecting the CrashDetectionNavigation
 * from the scope. This lets the screen receive navigation through dependency injection instead of
 * creating it itself.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.DisplayUpdateYourPermissionsScreen
import com.selrator.aritysafetysdk.internal.ui.navigation.CrashDetectionNavigation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisplayUpdateYourPermissionsScreenFactory: Function2<Scope, ParametersHolder, DisplayUpdateYourPermissionsScreen> {
    /**
     * If CrashDetectionNavigation is not registered in this scope, the lookup throws and no screen
     * is produced. Params are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DisplayUpdateYourPermissionsScreen {
        return DisplayUpdateYourPermissionsScreen(scope.get<CrashDetectionNavigation>())
    }

}
