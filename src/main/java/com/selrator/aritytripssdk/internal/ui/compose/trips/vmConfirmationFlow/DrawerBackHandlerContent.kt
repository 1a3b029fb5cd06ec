package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlinx.coroutines.CoroutineScope

/** Declares the drawer's back handler and the hosted drawer. */
internal class DrawerBackHandlerContent(
    private val drawerState: ModalBottomSheetState,
    private val drawer: CommonDrawer,
    private val scope: CoroutineScope
) {
    /** Registers the drawer back handler and hosts the drawer. */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Enabled only while the drawer is visible, so when it is hidden, back presses go to other
        // handlers. This is re-evaluated on recomposition.
        BackHandler(enabled = drawerState.isVisible, onBack = DrawerHideLaunch(scope, drawer, drawerState))
        drawer.Create(drawerState)
    }
}
