package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

/**
 * Copies the second string argument into the view model's safetyOnboardingSetupButtonText; the key
 * argument is never read.
 */
internal class OnboardingSetupButtonTextSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.safetyOnboardingSetupButtonText = value
    }
}
