/*
 * A no-argument function object that, each time it is invoked, hands the
 * DISPLAY_EMERGENCY_CONTACTS stage to the view model's updateCrashDetectionSetupStage, so a screen
 * can pass it wherever a () -> Unit callback is expected.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class DisplayEmergencyContactsStageAction(
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel
) : () -> Unit {
    override fun invoke() {
        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
            CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS
        )
    }
}
