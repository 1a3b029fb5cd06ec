/*
 * Copies the second string argument into the view model's buttonInactiveTextColourLightMode; the
 * key argument is never read.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class ButtonInactiveTextColourLightModeSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.buttonInactiveTextColourLightMode = value
    }
}
