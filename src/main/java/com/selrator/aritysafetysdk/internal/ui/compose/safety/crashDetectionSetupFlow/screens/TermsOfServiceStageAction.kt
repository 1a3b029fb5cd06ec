/*
 * A no-argument action that moves the flow to the TERMS_OF_SERVICE stage and then calls
 * toggleNavBarOn on the same view model.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class TermsOfServiceStageAction(
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel
) : () -> Unit {
    override fun invoke() {
        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
            CrashDetectionSetupStage.TERMS_OF_SERVICE
        )
        // Of the stage actions here, this is the only one that also turns the nav bar on, and it
        // does so after the stage update.
        crashDetectionSetupViewModel.toggleNavBarOn()
    }
}
