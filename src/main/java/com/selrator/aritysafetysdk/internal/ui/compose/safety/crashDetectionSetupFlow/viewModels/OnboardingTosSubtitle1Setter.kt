package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class OnboardingTosSubtitle1Setter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    /**
     * Only the second argument is stored; a later call replaces subtitle 1.
     */
    override fun invoke(p1: String, p2: String) {
        viewModel.safetyOnboardingTosSubtitle1 = p2
    }
}
