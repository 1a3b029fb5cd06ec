/*
 * Writes the received text into the view model's profile screen title field; the key argument is
 * never read.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class SafetySetupUserProfileTitleCallback(
    private val model: CrashDetectionSetupViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        model.safetySetupUserProfileTitle = value
    }
}
