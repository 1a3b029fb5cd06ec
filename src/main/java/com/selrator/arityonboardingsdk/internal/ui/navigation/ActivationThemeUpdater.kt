package com.selrator.arityonboardingsdk.internal.ui.navigation

import com.selrator.routelytoolkitui.external.theme.models.ThemeModel

internal class ActivationThemeUpdater(
    private val updateTheme: (ThemeModel, ThemeModel) -> Unit,
    private val navigation: OnboardingNavigation
) : () -> Unit {
    override fun invoke() {
        updateTheme(
            navigation.themeGenerator.generateLightThemeModel(),
            navigation.themeGenerator.generateDarkThemeModel()
        )
        // Runs after both theme models are applied, so the welcome screen renders with the new
        // theme.
        navigation.handleGoToWelcomeScreen()
    }
}
