/*
 * Suspending extension with the same body as closeEmergencyContactDrawerFirst: it hands
 * commonDrawer and the sheet state to safetyCommonDrawerBehaviour.closeDrawer.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.material.ModalBottomSheetState

/**
 * Closes the emergency contact drawer.
 */
internal suspend fun SafetyScreen.closeEmergencyContactDrawerSecond(
    drawerState: ModalBottomSheetState
) {
    safetyCommonDrawerBehaviour.closeDrawer(
        commonDrawer,
        drawerState
    )
}
