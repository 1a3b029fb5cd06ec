/*
 * Sends the delete-all-contacts event to the view model, then moves the setup flow back to the
 * terms of service stage and turns the navigation bar on, all as one no-argument callback.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class DeleteAllContactsAction(
    private val viewModel: CrashDetectionSetupViewModel
) : () -> Unit {
    override fun invoke() {
        // The three view model calls run in this fixed order on the calling thread, with no
        // coroutine of their own.
        viewModel.onEvent(EmergencyContactEvent.DeleteAllContact())
        viewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.TERMS_OF_SERVICE)
        viewModel.toggleNavBarOn()
    }
}
