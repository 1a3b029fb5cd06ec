/*
 * Passes each emergency contact event straight to the view model's onEvent, so screens can take a
 * plain (EmergencyContactEvent) -> Unit without a direct reference to the view model.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class EmergencyContactEventHandler(
    private val viewModel: CrashDetectionSetupViewModel
) : (EmergencyContactEvent) -> Unit {
    override fun invoke(it: EmergencyContactEvent) {
        viewModel.onEvent(it)
    }
}
