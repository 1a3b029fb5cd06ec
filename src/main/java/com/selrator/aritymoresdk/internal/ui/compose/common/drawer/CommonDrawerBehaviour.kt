/*
 * Controls the shared modal bottom sheet. The show and close functions first store a content
 * marker on the drawer and then animate the sheet state. The composable from generateDrawerContent
 * turns a model into a view.
 */
package com.selrator.aritymoresdk.internal.ui.compose.common.drawer

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.NotificationDrawer
import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.screencontent.NotificationDrawerContentModel
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

@OptIn(ExperimentalMaterialApi::class)
internal class CommonDrawerBehaviour(
    private val notificationDrawer: NotificationDrawer,
    private val resetDrawerContent: ResetDrawerContent
) {

    /**
     * The notification drawer is shown only for a NotificationDrawerContentModel. Any other value,
     * including the "RESET" string that closeDrawer stores, shows the reset placeholder.
     */
    @Composable
    fun generateDrawerContent(): @Composable() (Any) -> Unit = { model ->
        when (model) {
            is NotificationDrawerContentModel -> notificationDrawer.Create(
                model
            )
            else -> resetDrawerContent.Create()
        }
    }

    suspend fun showNotificationDrawer(
        drawerContent: NotificationDrawerContentModel,
        drawer: CommonDrawer, drawerState: ModalBottomSheetState
    ) {
        // The content is set before show() suspends, so the chosen model is already in place when
        // the sheet starts to open.
        drawer.setDrawerContentType(drawerContent)
        drawerState.show()
    }

    suspend fun closeDrawer(
        drawer: CommonDrawer, drawerState: ModalBottomSheetState
    ) {
        // The reset marker is stored before hiding, so the notification content is replaced and
        // not left in the drawer.
        drawer.setDrawerContentType("RESET")
        drawerState.hide()
    }

}
