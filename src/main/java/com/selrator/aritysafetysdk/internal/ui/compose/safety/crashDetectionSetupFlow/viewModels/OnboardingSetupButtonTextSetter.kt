package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class OnboardingSetupButtonTextSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    /**
     * Only the second argument is stored; a later call replaces the setup text.
     */
    override fun invoke(p1: String, p2: String) {
        viewModel.safetyOnboardingSetupButtonText = p2
    }
}
