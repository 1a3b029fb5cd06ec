package com.selrator.aritymoresdk.internal.ui.compose.notifications

import androidx.compose.material.ModalBottomSheetState
import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.screencontent.NotificationDrawerContentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ToggleInsetModelListener(
    private val scope: CoroutineScope,
    private val screen: NotificationsScreen,
    private val drawerContent: NotificationDrawerContentModel,
    private val state: ModalBottomSheetState
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        // Unchecking does nothing; only a check reopens the drawer with the same content and sheet
        // state.
        if (checked) {
            scope.launch {
                // The 300 ms wait runs inside the coroutine, so invoke returns at once.
                delay(300)
                screen.showNotificationDrawer(
                    drawerContent,
                    state
                )
            }
        }
    }
}
