package com.selrator.aritymoresdk.internal.ui.compose.notifications

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerContentHideListener(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        // A false value does nothing, so the sheet only hides when true arrives.
        if (it) {
            scope.launch {
                state.hide()
            }
        }
    }
}
