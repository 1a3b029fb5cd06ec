/*
 * A no-argument action that requests the SETUP_EMERGENCY_CONTACTS_MANUALLY stage from the view
 * model each time it runs; unlike some sibling actions, it makes no nav bar call and has no other
 * side effect.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class EmergencyContactsManualStageAction(
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel
) : () -> Unit {
    override fun invoke() {
        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY
        )
    }
}
