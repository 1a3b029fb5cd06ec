/*
 * Copies the second string argument into the view model's buttonInactiveColourDarkMode; the key
 * argument is never read.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class ButtonInactiveColourDarkModeSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.buttonInactiveColourDarkMode = value
    }
}
