/*
 * Creates a CrashDetectionScreen by resolving all seven dependencies from the Koin scope, each
 * typed by its named argument; invoke takes the Scope and ParametersHolder pair a Koin definition
 * receives, but never reads the parameters.
 */
package com.selrator.aritysafetysdk.internal.di

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.CrashDetectionScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrashDetectionScreenFactory :
    (Scope, ParametersHolder) -> CrashDetectionScreen {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CrashDetectionScreen =
        CrashDetectionScreen(
            crashDetectionViewModel = scope.get(),
            crashDetectionGEOCoderViewModel = scope.get(),
            coloursViewModel = scope.get(),
            analogue = scope.get(),
            appThemeModel = scope.get(),
            toolkitUITheme = scope.get(),
            crashDetectionConfirmationView = scope.get()
        )
}
