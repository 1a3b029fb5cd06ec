package com.selrator.routelytoolkitui.external.theme

import android.util.Log
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

import com.selrator.routelytoolkitui.external.theme.models.ThemeModel

/**
 * Class containing toolkit UI theming setup
 */
class ToolkitUITheme {

    /**
     * Wrapper enabling updating compose theme
     *
     * The light and dark theme models are remembered as state, so the initial models are only
     * read on the first composition. Later changes go through the update callback handed to
     * [content], which replaces both models and recomposes the Material theme.
     *
     * @param darkTheme whether to use dark theme or not use dark theme
     * @param content the themed content; it receives a callback that sets new light and dark
     * theme models
     */
    @Composable
    fun setUpdatableTheme(
        lightThemeModel: ThemeModel,
        darkThemeModel: ThemeModel,
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable (
            onUpdateTheme: (lightThemeModel: ThemeModel, darkThemeModel: ThemeModel) -> Unit
        ) -> Unit
    ) {
        // These states have no key, so on recomposition new models passed in are ignored; only the
        // update callback below changes them.
        val themeLightColours = remember { mutableStateOf(lightThemeModel) }
        val themeDarkColours = remember { mutableStateOf(darkThemeModel) }

        MaterialTheme(
            colors = if (darkTheme) {
                // Reading the state value here makes this composition re-run whenever the callback
                // writes new models.
                darkColorPaletteFromModel(themeDarkColours.value)
            } else {
                lightColorPaletteFromModel(themeLightColours.value)
            },
            content = {
                content(
                    { newLight, newDark ->
                        themeLightColours.value = newLight
                        // Both models are replaced on every update, so switching darkTheme
                        // afterwards picks up the newly set palette for the other mode.
                        themeDarkColours.value = newDark
                    }
                )
            }
        )
    }

    /**
     * Wrapper enabling setting compose theme
     *
     * @param darkTheme whether to use dark theme or not use dark theme
     * @param content the content to show with the theme applied
     */
    @Composable
    fun setTheme(
        lightThemeModel: ThemeModel,
        darkThemeModel: ThemeModel,
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        // Unlike setUpdatableTheme, the palette is rebuilt from the parameters on each
        // recomposition, so callers change the theme by passing new models.
        MaterialTheme(
            colors = if (darkTheme) {
                darkColorPaletteFromModel(darkThemeModel)
            } else {
                lightColorPaletteFromModel(lightThemeModel)
            },
            content = content
        )
    }

    private fun darkColorPaletteFromModel(themeModel: ThemeModel): Colors {
        // secondaryVariant is not taken from the model and keeps the Material default for dark
        // palettes.
        return darkColors(
            primary = hexToColour(themeModel.primary),
            primaryVariant = hexToColour(themeModel.primaryVariant),
            secondary = hexToColour(themeModel.secondary),
            background = hexToColour(themeModel.background),
            surface = hexToColour(themeModel.surface),
            error = hexToColour(themeModel.error),
            onPrimary = hexToColour(themeModel.onPrimary),
            onSecondary = hexToColour(themeModel.onSecondary),
            onBackground = hexToColour(themeModel.onBackground),
            onSurface = hexToColour(themeModel.onSurface),
            onError = hexToColour(themeModel.onError)
        )
    }

    private fun lightColorPaletteFromModel(themeModel: ThemeModel): Colors {
        // secondaryVariant is not taken from the model and keeps the Material default for light
        // palettes.
        return lightColors(
            primary = hexToColour(themeModel.primary),
            primaryVariant = hexToColour(themeModel.primaryVariant),
            secondary = hexToColour(themeModel.secondary),
            background = hexToColour(themeModel.background),
            surface = hexToColour(themeModel.surface),
            error = hexToColour(themeModel.error),
            onPrimary = hexToColour(themeModel.onPrimary),
            onSecondary = hexToColour(themeModel.onSecondary),
            onBackground = hexToColour(themeModel.onBackground),
            onSurface = hexToColour(themeModel.onSurface),
            onError = hexToColour(themeModel.onError)
        )
    }

    /**
     * Easy to use method that converts a hex string (i.e. #E8E8E8) into a Color
     *
     * @param[colourHexCode] A hex string representing the colour
     * @return A compose colour object representing that colour, or black if it can't be parsed
     */
    fun hexToColour(colourHexCode: String): Color {
        return try {
            // parseColor returns an ARGB int; a six-digit code is made fully opaque, so "#E8E8E8"
            // becomes 0xFFE8E8E8.
            Color(android.graphics.Color.parseColor(colourHexCode))
        } catch (exception: Exception) {
            Log.e(
                this::class.java.simpleName,
                "Exception thrown in hexToColour = $exception: HEX($colourHexCode)"
            )
            // Each field is parsed on its own, so one malformed value renders black without
            // affecting the other colours.
            Color.Black
        }
    }
}
