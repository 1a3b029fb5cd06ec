package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class OnboardingDismissButtonTextSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    /**
     * Only the second argument is stored; a later call replaces the dismiss text.
     */
    override fun invoke(p1: String, p2: String) {
        viewModel.safetyOnboardingDismissButtonText = p2
    }
}
