/*
 * Adapts the emergency contact drawer close into a plain no-argument callback by starting it in
 * the supplied coroutine scope.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches closing of the emergency contact drawer in the given scope.
 */
internal class EmergencyContactDrawerCloseAction(
    private val coroutineScope: CoroutineScope,
    private val screen: SafetyScreen,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {

    override fun invoke() {
        // launch is needed because closeEmergencyContactDrawerThird suspends; invoke returns
        // before closing finishes.
        coroutineScope.launch {
            screen.closeEmergencyContactDrawerThird(bottomSheetState)
        }
    }
}
