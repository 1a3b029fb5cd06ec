/*
 * Adapts the suspending hideDrawer into a plain no-argument callback for non-suspending callers
 * such as a back handler.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.material.ModalBottomSheetState

import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches drawer hiding from a composable callback. */
internal class DrawerHideLaunch(
    private val scope: CoroutineScope,
    private val drawer: CommonDrawer,
    private val drawerState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // Returns at once; the reset and hide then run in a new coroutine of scope.
        scope.launch {
            hideDrawer(drawer, drawerState)
        }
    }
}
