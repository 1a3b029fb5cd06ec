package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

/**
 * Sheet content of the tagging flow: hosts the common drawer, and while the sheet is visible a
 * back press calls onClose instead of leaving the flow.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ModalBottomSheetLogic(
    drawerState: ModalBottomSheetState,
    drawer: CommonDrawer,
    onClose: () -> Unit
) {
    BackHandler(enabled = drawerState.isVisible, onBack = onClose)
    drawer.Create(drawerState)
}
