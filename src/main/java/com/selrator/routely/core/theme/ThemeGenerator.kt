/*
 * Builds light and dark colour models from configured hex strings, decides which one applies, and
 * tints the status bar to match. forceTheme stores a choice that isDarkTheme checks before the
 * system night mode. generateAutomaticThemeModel uses isDarkTheme to pick a model.
 * setStatusBarColourAsPrimary takes that model's primary colour, paints the window's status bar
 * with it, and sets the icon contrast from the colour's luminance. A new ThemeModel is built on
 * every call, so each call reads the configuration again.
 */
package com.selrator.routely.core.theme

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.theme.models.ThemeModel

@Suppress("unused", "MemberVisibilityCanBePrivate", "CanBeParameter")
class ThemeGenerator(
    private val context: Context,
    private val configurationManager: ConfigurationManager
) {
    /**
     * This is read only while darkThemeForciblySet is true; its initial false is otherwise
     * ignored.
     */
    private var darkThemeForcedSelection = false
    /**
     * Nothing here ever sets this back to false, so after the first forceTheme call the system
     * night mode is ignored for the rest of this instance's life.
     */
    private var darkThemeForciblySet = false

    fun forceTheme(runInDarkTheme: Boolean) {
        darkThemeForciblySet = true
        darkThemeForcedSelection = runInDarkTheme
    }

    /**
     * Each role is fetched by key with a hex string as the second argument. The primary value must
     * be a string that android.graphics.Color.parseColor accepts, such as #AARRGGBB, because
     * setStatusBarColourAsPrimary parses it.
     */
    fun generateLightThemeModel(): ThemeModel {
        // Several roles share a key: primaryVariant and secondaryVariant read one key; onSecondary,
        // onError and onPrimary read another.
        return ThemeModel(
            secondary = configurationManager.fetch(
                "colour-light-secondary-widget",
                "#FF011C2C"
            ),
            primary = configurationManager.fetch(
                "colour-light-primary-widget",
                "#FF00529E"
            ),
            primaryVariant = configurationManager.fetch(
                "colour-light-call-to-action-widget",
                "#FF0070D6"
            ),
            secondaryVariant = configurationManager.fetch(
                "colour-light-call-to-action-widget",
                "#FF0070D6"
            ),
            surface = configurationManager.fetch(
                "colour-light-secondary-background",
                "#FFEFF0F2"
            ),
            background = configurationManager.fetch(
                "colour-light-primary-background",
                "#FFFFFFFF"
            ),
            error = configurationManager.fetch(
                "colour-light-error-status",
                "#FFBE0407"
            ),
            onSecondary = configurationManager.fetch(
                "colour-light-call-to-action-text",
                "#FFFFFFFF"
            ),
            onError = configurationManager.fetch(
                "colour-light-call-to-action-text",
                "#FFFFFFFF"
            ),
            onBackground = configurationManager.fetch(
                "colour-light-primary-text",
                "#FF022C45"
            ),
            onSurface = configurationManager.fetch(
                "colour-light-secondary-text",
                "#FF63727E"
            ),
            onPrimary = configurationManager.fetch(
                "colour-light-call-to-action-text",
                "#FFFFFFFF"
            )
        )
    }

    /**
     * This mirrors generateLightThemeModel with colour-dark- keys and the same key sharing.
     * onPrimary passes a different second argument from onSecondary and onError, although all
     * three use the same key.
     */
    fun generateDarkThemeModel(): ThemeModel {
        return ThemeModel(
            secondary = configurationManager.fetch(
                "colour-dark-secondary-widget",
                "#FF2E2E2E"
            ),
            primary = configurationManager.fetch(
                "colour-dark-primary-widget",
                "#FF4FA3F3"
            ),
            primaryVariant = configurationManager.fetch(
                "colour-dark-call-to-action-widget",
                "#FF4FA3F3"
            ),
            secondaryVariant = configurationManager.fetch(
                "colour-dark-call-to-action-widget",
                "#FF4FA3F3"
            ),
            surface = configurationManager.fetch(
                "colour-dark-secondary-background",
                "#FF121212"
            ),
            background = configurationManager.fetch(
                "colour-dark-primary-background",
                "#FF1E1E1E"
            ),
            error = configurationManager.fetch(
                "colour-dark-error-status",
                "#FFBE0407"
            ),
            onSecondary = configurationManager.fetch(
                "colour-dark-call-to-action-text",
                "#FF00141D"
            ),
            onError = configurationManager.fetch(
                "colour-dark-call-to-action-text",
                "#FF00141D"
            ),
            onBackground = configurationManager.fetch(
                "colour-dark-primary-text",
                "#FFF6F6F6"
            ),
            onSurface = configurationManager.fetch(
                "colour-dark-secondary-text",
                "#FFDCDFE1"
            ),
            onPrimary = configurationManager.fetch(
                "colour-dark-call-to-action-text",
                "#FF000000"
            )
        )
    }

    /**
     * The result follows whatever isDarkTheme reports at call time, so a later forceTheme call or
     * a night-mode change affects only later calls.
     */
    fun generateAutomaticThemeModel(): ThemeModel {
        return if (isDarkTheme()) {
            generateDarkThemeModel()
        } else {
            generateLightThemeModel()
        }
    }

    fun isDarkTheme(): Boolean {
        if (darkThemeForciblySet) {
            return darkThemeForcedSelection
        }
        // uiMode packs several fields, so the night bits are masked out first. With night mode on,
        // masking leaves UI_MODE_NIGHT_YES and the result is true. UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun setStatusBarColourAsPrimary(window: Window) {
        val statusBarColour = generateAutomaticThemeModel().primary
        // parseColor throws IllegalArgumentException on a string it cannot parse. A malformed
        // configured primary therefore makes this method throw before the window is changed.
        val statusBarComposeColour = Color(android.graphics.Color.parseColor(statusBarColour))
        val isDarkColour = statusBarComposeColour.isColorDark()
        // The fill colour is set before the icon appearance is applied below, and both come from
        // the same parsed primary.
        window.statusBarColor = statusBarComposeColour.toArgb()

        // Light status bar icons on a dark colour, dark icons on a light one
        @Suppress("UNCHECKED_CAST")
        (
            fun(view: View) {
                // Both branches choose icon contrast from isDarkColour. On API 30 and above,
                // setSystemBarsAppearance changes only the light-status-bar bit. Below API 30, the
                // assignment replaces every systemUiVisibility flag with either 0 or the
                // light-status-bar flag alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (isDarkColour) {
                        // API 30 (Android 11) and above
                        view.windowInsetsController?.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                        // The bar behaviour is set only in the dark-colour branch; a light colour
                        // leaves whatever behaviour the controller already had.
                        view.windowInsetsController?.systemBarsBehavior =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                WindowInsetsController.BEHAVIOR_DEFAULT
                            } else {
                                @Suppress("DEPRECATION")
                                WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_TOUCH
                            }
                    } else {
                        // Passing the flag as both value and mask turns light-status-bar
                        // appearance on, which gives dark icons on a light bar.
                        view.windowInsetsController?.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                } else {
                    // Below API 30 (Android 11)
                    @Suppress("DEPRECATION")
                    view.systemUiVisibility = if (isDarkColour) {
                        View.SYSTEM_UI_FLAG_VISIBLE
                    } else {
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
            ).let { applyAppearance: (View) -> Unit -> applyAppearance.invoke(window.decorView) }
    }

    /**
     * Check if the color is dark to determine if status bar icons should be light or dark.
     */
    private fun Color.isColorDark(): Boolean {
        // Using a simple luminance check
        val luminance = ColorUtils.calculateLuminance(toArgb())
        // calculateLuminance returns 0 for black and 1 for white. The default light primary
        // #FF00529E comes to about 0.085, which counts as dark and gets light icons. White scores
        // 1.0 and gets dark icons.
        return luminance <= 0.5
    }
}
