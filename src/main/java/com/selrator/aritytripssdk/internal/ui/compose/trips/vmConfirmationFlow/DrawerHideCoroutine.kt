package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.material.ModalBottomSheetState

import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

/** Resets the drawer content type and hides the drawer suspendingly. */
internal suspend fun hideDrawer(
    drawer: CommonDrawer,
    drawerState: ModalBottomSheetState
) {
    // Reset before hide() starts, so it still applies if hide() is cancelled.
    drawer.setDrawerContentType("RESET")
    drawerState.hide()
}
