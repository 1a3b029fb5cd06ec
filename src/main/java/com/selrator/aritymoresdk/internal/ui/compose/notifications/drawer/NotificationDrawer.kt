/*
 * Renders the notification drawer in two steps: a drawer generator turns the content model into
 * view creator models, and the injected ViewCreator then displays them.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer

import androidx.compose.runtime.Composable
import com.selrator.aritymoresdk.internal.ui.compose.common.drawer.NotificationsCrashDetectionDrawerViewCreatorModelGenerator
import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.screencontent.NotificationDrawerContentModel
import com.selrator.routelytoolkitui.external.ViewCreator

internal class NotificationDrawer(
    private val viewCreator: ViewCreator
) {
    @Composable
    fun Create(notificationDrawerModel: NotificationDrawerContentModel) {
        // A new generator is made on every recomposition rather than remembered.
        val generator = NotificationsCrashDetectionDrawerViewCreatorModelGenerator()
        viewCreator.Create(
            generator.generate(notificationDrawerModel)
        )
    }
}
