package com.selrator.routelytoolkitui.external.theme.models

/**
 * Top level App Theme model.
 *
 * @property lightThemeModel Theme colors for light mode.
 * @property darkThemeModel Theme colors for dark mode.
 *
 */
data class AppThemeModel(
    val lightThemeModel: ThemeModel,
    val darkThemeModel: ThemeModel
)
