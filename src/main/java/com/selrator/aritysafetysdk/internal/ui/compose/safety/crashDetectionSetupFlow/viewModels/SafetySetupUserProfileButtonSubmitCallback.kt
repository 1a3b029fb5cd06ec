package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class SafetySetupUserProfileButtonSubmitCallback(
    private val model: CrashDetectionSetupViewModel
) : (String, String) -> Unit {
    override fun invoke(left: String, right: String) {
        // Only the second argument reaches the model; the first is ignored.
        model.safetySetupUserProfileButtonSubmit = right
    }
}
