package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

/**
 * Copies the second string argument into the view model's safetyOnboardingTosSubtitle1; the key
 * argument is never read.
 */
internal class OnboardingTosSubtitle1Setter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.safetyOnboardingTosSubtitle1 = value
    }
}
