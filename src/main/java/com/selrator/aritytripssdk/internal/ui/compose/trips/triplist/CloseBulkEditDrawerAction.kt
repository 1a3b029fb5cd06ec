/*
 * Lets a plain () -> Unit click callback close the bulk-edit bottom sheet. Each invoke launches a
 * coroutine in the captured scope, which asks commonDrawerBehaviour to close commonDrawer with the
 * sheet state.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class CloseBulkEditDrawerAction(
    private val scope: CoroutineScope,
    private val screen: TripListScreen,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // invoke returns as soon as the coroutine is launched, without waiting for it to finish.
        scope.launch {
            screen.commonDrawerBehaviour.closeDrawer(screen.commonDrawer, state)
        }
    }
}
