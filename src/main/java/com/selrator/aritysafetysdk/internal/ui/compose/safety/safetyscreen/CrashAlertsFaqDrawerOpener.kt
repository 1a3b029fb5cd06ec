package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.material.ModalBottomSheetState

import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.CrashAlertsFAQDrawerContentModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A class that handles opening the FAQ drawer for crash alerts within the safety screen.
 *
 * This class implements a function type [Function0] that encapsulates the logic
 * for launching the opening of the FAQ drawer using a coroutine.
 *
 * @param scope The coroutine scope in which the drawer opening will be executed.
 * @param screen The safety screen instance responsible for managing drawer interactions.
 * @param model The model containing the content to be displayed in the FAQ drawer.
 * @param state The state of the modal drawer for controlling its visibility.
 */
internal class CrashAlertsFaqDrawerOpener(
    private val scope: CoroutineScope,
    private val screen: SafetyScreen,
    private val model: CrashAlertsFAQDrawerContentModel,
    private val state: ModalBottomSheetState
) : Function0<Unit> {

    /**
     * Invokes the action to open the FAQ drawer within the provided coroutine scope.
     */
    override fun invoke() {
        // invoke is a plain, non-suspending Function0, so it can serve as a click callback.
        // Launching in scope runs the suspending open call, and invoke returns before the drawer
        // opens.
        scope.launch {
            // If scope is cancelled before this coroutine runs, the drawer is not opened.
            screen.openFAQDrawer(model, state)
        }
    }
}
