package com.selrator.aritymoresdk.internal.ui.compose.notifications

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DisplayContent(
    private val state: ModalBottomSheetState,
    private val screen: NotificationsScreen,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Back is taken only while the sheet is visible; otherwise other back handlers get it.
        BackHandler(state.isVisible) {
            scope.launch {
                // Content type is reset first, then the sheet hides, in one coroutine.
                screen.commonDrawer.setDrawerContentType("RESET")
                state.hide()
            }
        }
        screen.commonDrawer.Create(state)
    }
}
