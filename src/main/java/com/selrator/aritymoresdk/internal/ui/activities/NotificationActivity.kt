/*
 * Shows the notifications screen as its own activity. The screen, the theme models and the theme
 * wrapper are injected lazily with Koin, and onCreate draws the screen inside the theme wrapper.
 */
package com.selrator.aritymoresdk.internal.ui.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.selrator.aritymoresdk.internal.ui.compose.notifications.NotificationsScreen
import com.selrator.aritymoresdk.internal.ui.compose.notifications.models.NotificationsSetupModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.android.ext.android.inject

internal class NotificationActivity : AppCompatActivity() {
    private val notificationsScreen by inject<NotificationsScreen>()
    private val appThemeModel: AppThemeModel by inject()
    private val toolkitUITheme by inject<ToolkitUITheme>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the superclass is handed no saved state to
        // restore.
        super.onCreate(null)
        setContent {
            // Both the light and dark models are passed; setTheme picks which one applies.
            toolkitUITheme.setTheme(
                appThemeModel.lightThemeModel,
                appThemeModel.darkThemeModel
            ) {
                // The setup callback calls finish(), so the screen closes this activity whenever
                // it invokes the callback.
                notificationsScreen.Create(NotificationsSetupModel(callback= { finish() }))
            }
        }
    }
}
