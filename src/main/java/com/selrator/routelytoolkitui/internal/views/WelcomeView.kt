package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.selrator.routelytoolkitui.external.models.WelcomeModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme

@Composable
fun setContentColor(model: WelcomeModel, toolkitUITheme: ToolkitUITheme): Color {
    // When natGenOrg is set, the darkOnSurface colour is used whatever the system theme.
    return if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkOnSurface.toString())
    } else {
        MaterialTheme.colors.onSurface
    }
}

@Composable
fun getTitleAndBodyColors(
    model: WelcomeModel, toolkitUITheme: ToolkitUITheme
): Pair<Color, Color> {
    val titleColor = if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkOnSurface.toString())
    } else {
        // Title colour is opaque 0xFF00141D in light theme and onSurface in dark theme.
        titleAndBodyColour(0xFF00141D)
    }
    // Body colour follows the same rule as the title, with 0xFF586773 as the light-theme colour.
    val bodyColor = if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkOnSurface.toString())
    } else if (isSystemInDarkTheme()) {
        MaterialTheme.colors.onSurface
    } else {
        titleAndBodyColour(0xFF586773)
    }
    return Pair(titleColor, bodyColor)
}

/**
 * The Long is read as ARGB, so a leading 0xFF makes the colour fully opaque.
 */
@Composable
private fun titleAndBodyColour(lightColour: Long) =
    if (isSystemInDarkTheme()) MaterialTheme.colors.onSurface else Color(lightColour)

@Composable
fun setMainColor(model: WelcomeModel, toolkitUITheme: ToolkitUITheme): Color {
    return if (model.natGenOrg) {
        toolkitUITheme.hexToColour(model.darkBackground.toString())
    } else {
        MaterialTheme.colors.background
    }
}
