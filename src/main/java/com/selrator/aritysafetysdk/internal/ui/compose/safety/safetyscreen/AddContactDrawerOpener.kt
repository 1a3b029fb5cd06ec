package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.material.ModalBottomSheetState

import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.AddEmergencyContactDrawerModel

import kotlinx.coroutines.CoroutineScope

/**
 * A class responsible for opening the emergency contact addition drawer
 * within a `ModalBottomSheet` using the provided [SafetyScreen] context.
 *
 * @property screen The [SafetyScreen] instance responsible for managing the drawer.
 * @property model The [AddEmergencyContactDrawerModel] containing the configuration for the drawer.
 * @property state The [ModalBottomSheetState] controlling the visibility of the drawer.
 */
internal class AddContactDrawerOpener(
    private val screen: SafetyScreen,
    private val model: AddEmergencyContactDrawerModel,
    private val state: ModalBottomSheetState,
) {

    /**
     * Invokes the suspend function to open the emergency contact addition drawer.
     *
     * @param coroutineScope The [CoroutineScope] in which the suspend operation is executed.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // This runs in the caller's coroutine rather than launching a new one, so the caller stays
        // suspended until openAddContactDrawer returns, and cancelling the caller cancels the
        // open.
        screen.openAddContactDrawer(model, state)
    }
}
