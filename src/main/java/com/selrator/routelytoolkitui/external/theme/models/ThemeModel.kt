package com.selrator.routelytoolkitui.external.theme.models

/**
 * Class which represents model for the app theme.
 */
data class ThemeModel(
    val primary: String,
    val primaryVariant: String,
    val secondary: String,
    val secondaryVariant: String,
    val background: String,
    val surface: String,
    val error: String,
    val onPrimary: String,
    val onSecondary: String,
    val onBackground: String,
    val onSurface: String,
    val onError: String,
)
