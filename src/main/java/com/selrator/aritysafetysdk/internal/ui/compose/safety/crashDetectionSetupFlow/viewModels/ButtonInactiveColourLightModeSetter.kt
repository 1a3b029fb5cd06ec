/*
 * Copies the second string argument into the view model's buttonInactiveColourLightMode; the key
 * argument is never read.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class ButtonInactiveColourLightModeSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.buttonInactiveColourLightMode = value
    }
}
