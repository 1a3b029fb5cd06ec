/*
 * Moves the crash detection setup flow to the emergency contacts options stage when invoked, with
 * no other effect, as a no-argument callback for screens.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class SetupEmergencyContactsOptionsAction(
    private val viewModel: CrashDetectionSetupViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.updateCrashDetectionSetupStage(
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_OPTIONS
        )
    }
}
