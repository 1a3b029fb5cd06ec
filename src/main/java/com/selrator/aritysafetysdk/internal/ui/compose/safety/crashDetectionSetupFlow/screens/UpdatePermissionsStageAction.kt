/*
 * Wraps the view model's stage update as a () -> Unit, so invoking it requests the
 * UPDATE_PERMISSIONS stage; it has no other effect and keeps no state beyond the view model
 * reference.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class UpdatePermissionsStageAction(
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel
) : () -> Unit {
    override fun invoke() {
        crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
            CrashDetectionSetupStage.UPDATE_PERMISSIONS
        )
    }
}
