/*
 * Assembles CrashDetectionSetupScreen from twelve scope-resolved dependencies, including the
 * display* entries and viewCreator; the ParametersHolder argument is never read.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens.CrashDetectionSetupScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionSetupScreenFactory :
    (Scope, ParametersHolder) -> CrashDetectionSetupScreen {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashDetectionSetupScreen = CrashDetectionSetupScreen(
        displayUpdateYourPermissionsScreen = scope.get(),
        displayAddContactsManuallyScreen = scope.get(),
        safetyRepository = scope.get(),
        moreRepository = scope.get(),
        appThemeModel = scope.get(),
        displayAddUserProfileScreen = scope.get(),
        displaySetupEmergencyContactsOptionsScreen = scope.get(),
        displayEmergencyContactsAddedScreen = scope.get(),
        displayEducationScreen = scope.get(),
        displayTOSScreen = scope.get(),
        viewCreator = scope.get(),
        toolkitUITheme = scope.get()
    )
}
