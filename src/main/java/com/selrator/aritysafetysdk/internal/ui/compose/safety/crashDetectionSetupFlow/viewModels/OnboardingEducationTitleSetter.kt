package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class OnboardingEducationTitleSetter(private val viewModel: CrashDetectionSetupViewModel) :
    (String, String) -> Unit {
    /**
     * Only the second argument is stored; a later call replaces the education title.
     */
    override fun invoke(p1: String, p2: String) {
        viewModel.safetyOnboardingEducationTitle = p2
    }
}
