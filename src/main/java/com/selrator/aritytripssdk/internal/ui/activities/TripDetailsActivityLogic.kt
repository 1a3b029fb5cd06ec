/*
 * Colours the status bar with the active theme's primary colour and, from a composable, turns on
 * edge-to-edge layout with status-bar icons matching the theme.
 */
package com.selrator.aritytripssdk.internal.ui.activities

import android.graphics.Color
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel

class TripDetailsActivityLogic {

    internal fun statusBarTheming(
        window: Window,
        isDarkTheme: Boolean,
        org: String,
        themeModels: AppThemeModel
    ) {
        // parseColor throws IllegalArgumentException if the primary string is not a colour it can
        // parse.
        window.statusBarColor = if (isDarkTheme) {
            Color.parseColor(themeModels.darkThemeModel.primary)
        } else {
            Color.parseColor(themeModels.lightThemeModel.primary)
        }
    }

    @Composable
    internal fun SetStatusBarIconTheming(window: Window, isDarkTheme: Boolean) {
        // Keyed on Unit, so this runs once when it enters composition and does not rerun if
        // isDarkTheme later changes.
        LaunchedEffect(Unit) {
            WindowCompat.setDecorFitsSystemWindows(window, false)

            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.isAppearanceLightStatusBars =
                !isDarkTheme // true = dark icon, light bg, false = light icon, dark bg
        }
    }
}
