/*
 * Maps the wording enums to colours and text styles from the current MaterialTheme. fetchColour
 * chooses one of the theme's "on" colours, and fetchStyle chooses a typography style, overriding
 * the line height for two of the styles. Both methods read MaterialTheme, so they must be called
 * from a composable.
 */
package com.selrator.routelytoolkitui.internal.views.logic

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

class WordingLogic {

    // line spacing
    val lineSpacing = ComposeConstants.CrashAlertsFAQLineSpacing

    /**
     * Each colour is rebuilt from its packed ARGB value. The else branch falls back to
     * onBackground for any WordingColour not listed.
     */
    @Composable
    fun fetchColour(wordingColour: WordingColour) : Color {
        return when(wordingColour) {
            WordingColour.ON_BACKGROUND -> {
                Color(MaterialTheme.colors.onBackground.toArgb())
            }
            WordingColour.ON_SURFACE -> {
                Color(MaterialTheme.colors.onSurface.toArgb())
            }
            WordingColour.ON_PRIMARY -> {
                Color(MaterialTheme.colors.onPrimary.toArgb())
            }
            WordingColour.ON_SECONDARY -> {
                Color(MaterialTheme.colors.onSecondary.toArgb())
            }
            WordingColour.ON_ERROR -> {
                Color(MaterialTheme.colors.onError.toArgb())
            }
            else -> {
                Color(MaterialTheme.colors.onBackground.toArgb())
            }
        }
    }

    /**
     * multiplier is used only for body1, where it replaces the line height outright; null keeps
     * the theme's body1 line height, and every other style ignores it.
     */
    @Composable
    fun fetchStyle(wordingStyle: WordingStyle, multiplier: TextUnit? = null) : TextStyle {
        // This when has no else branch, so it must cover every WordingStyle value; adding a value
        // to the enum means adding a branch here.
        return when(wordingStyle) {
            WordingStyle.h1 -> {
                MaterialTheme.typography.h1
            }
            WordingStyle.h2 -> {
                MaterialTheme.typography.h2
            }
            WordingStyle.h3 -> {
                MaterialTheme.typography.h3
            }
            WordingStyle.h4 -> {
                MaterialTheme.typography.h4
            }
            WordingStyle.h5 -> {
                MaterialTheme.typography.h5
            }
            WordingStyle.h6 -> {
                MaterialTheme.typography.h6
            }
            WordingStyle.body1 -> {
                MaterialTheme.typography.body1.copy(
                    lineHeight = multiplier ?: MaterialTheme.typography.body1.lineHeight,
                )
            }
            WordingStyle.body2 -> {
                MaterialTheme.typography.body2
            }
            // body2CrashAlertsAnswers is body2 with its line height taken from the crash-alerts
            // line spacing constant instead of the theme's.
            WordingStyle.body2CrashAlertsAnswers -> {
                MaterialTheme.typography.body2.copy(
                    lineHeight = lineSpacing.body2LineSpacing
                )
            }
            WordingStyle.subtitle1 -> {
                MaterialTheme.typography.subtitle1
            }
            WordingStyle.subtitle2 -> {
                MaterialTheme.typography.subtitle2
            }
            WordingStyle.caption -> {
                MaterialTheme.typography.caption
            }
            WordingStyle.overline -> {
                MaterialTheme.typography.overline
            }
            WordingStyle.button -> {
                MaterialTheme.typography.button
            }
        }
    }
}
