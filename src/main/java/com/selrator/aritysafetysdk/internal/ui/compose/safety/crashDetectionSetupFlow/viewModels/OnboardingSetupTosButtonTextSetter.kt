package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class OnboardingSetupTosButtonTextSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    /**
     * Only the second argument is stored; a later call replaces this button text.
     */
    override fun invoke(p1: String, p2: String) {
        viewModel.safetyOnboardingSetupTosButtonText = p2
    }
}
