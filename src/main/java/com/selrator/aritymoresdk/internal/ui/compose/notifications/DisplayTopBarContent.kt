package com.selrator.aritymoresdk.internal.ui.compose.notifications

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsContentModel
import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsSetupModel

internal class DisplayTopBarContent(
    private val screen: NotificationsScreen,
    private val contentInfoModel: NotificationsContentModel,
    private val screenSetupModel: NotificationsSetupModel
) {
    @Composable
    operator fun invoke() {
        // The dark theme flag is read on each composition, so recomposing after a theme change
        // fetches matching toolbar text.
        screen.topBarNotificationScreen(
            contentInfoModel,
            screenSetupModel,
            screen.moreColourViewModel.fetchToolbarText(isSystemInDarkTheme())
        )
    }
}
