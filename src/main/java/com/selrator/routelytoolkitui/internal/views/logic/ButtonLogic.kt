package com.selrator.routelytoolkitui.internal.views.logic

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

/**
 * Picks text and background colours for buttons from the enabled flag and the system light or dark
 * setting.
 */
class ButtonLogic {

    private val toolkitUITheme = ToolkitUITheme()

    /**
     * Function to determine what text colour a button should have.
     *
     * If the button is enabled use the background colour
     * If the button is disabled confirm the system mode (light/dark) and use the matching text colour.
     *
     * @return Colour
     */
    @Composable
    internal fun determineButtonTextColourByButtonEnabled(model: ButtonModel) : Color {
        // When enabled, the text takes the theme's background colour.
        return if (model.enabled) {
            MaterialTheme.colors.background
        } else {
            confirmInactiveButtonTextColour(
                lightModeColourHex = model.buttonInactiveTextColourLightMode,
                darkModeColourHex  = model.buttonInactiveTextColourDarkMode,
            )
        }
    }

    /**
     * A disabled button's text is drawn at 38% alpha (the Material disabled emphasis), an
     * enabled one fully opaque.
     */
    internal fun determineButtonTextAlphaByButtonEnabled(model: ButtonModel): Float =
        if (model.enabled) 1f else 0.38f

    /**
     * Function to determine what colour text should be when a button is disabled.
     *
     * Depending on the system mode confirm what a disabled colour should be.
     *
     * @return Colour
     */
    @Composable
    private fun confirmInactiveButtonTextColour(
        lightModeColourHex: String?,
        darkModeColourHex: String?,
    ) : Color {
        // This follows the system setting, not the colours of the surrounding MaterialTheme.
        return if (isSystemInDarkTheme()) {
            convertHexToColour(darkModeColourHex)
        } else {
            convertHexToColour(lightModeColourHex)
        }
    }

    /**
     * Function to determine what button colour should be used based on enabled or not.
     *
     * If enabled use the standard colour assigned to the button. If that fails default to
     * the secondary colour.
     * If disabled then confirm what the inactive colour should be depending on the mode (light/dark).
     *
     * @return Button Colour
     */
    @Composable
    internal fun determineButtonColourByButtonEnabled(model: ButtonModel) : ButtonColors {
        // Worked out before the enabled check, but only used when enabled. A null standard colour
        // falls back to the theme's secondary colour.
        val backgroundColour : Color = model.standardButtonColor ?: MaterialTheme.colors.secondary

        return if (model.enabled) {
            ButtonDefaults
                .buttonColors(backgroundColor = backgroundColour)
        } else {
           // Only backgroundColor is set. All other ButtonColors values come from ButtonDefaults.
           confirmInactiveButtonColour(
               lightModeHex = model.buttonInactiveColourLightMode,
               darkModeHex  = model.buttonInactiveColourDarkMode
           )
        }
    }

    /**
     * Function to determine what colour a button should be if the button is disabled.
     *
     * @return Button Colour
     */
    @Composable
    private fun confirmInactiveButtonColour(
        lightModeHex : String?,
        darkModeHex  : String?
    ) : ButtonColors {
        return if (isSystemInDarkTheme()) {
            ButtonDefaults
                .buttonColors(backgroundColor = convertHexToColour(darkModeHex))
        } else {
            ButtonDefaults
                .buttonColors(backgroundColor = convertHexToColour(lightModeHex))
        }
    }

    private fun convertHexToColour(colourHexCode : String?) : Color {
        // A null hex becomes the text "null" before reaching hexToColour. A missing colour
        // therefore gives whatever hexToColour returns for that string.
        return toolkitUITheme.hexToColour(colourHexCode.toString())
    }

}
