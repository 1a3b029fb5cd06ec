package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomeScreenDisplayContent(
    private val state: ModalBottomSheetState,
    private val screen: HomeScreen,
    private val scope: CoroutineScope
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ColumnScope.Content() {
        // Back is intercepted only while the sheet is visible; otherwise it falls through to other
        // handlers.
        BackHandler(enabled = state.isVisible) {
            // hide() suspends, so it needs a coroutine.
            scope.launch {
                // Drawer content is reset before the sheet starts hiding.
                screen.commonDrawer.setDrawerContentType("RESET")
                state.hide()
            }
        }
        screen.commonDrawer.Create(state)
    }
}
