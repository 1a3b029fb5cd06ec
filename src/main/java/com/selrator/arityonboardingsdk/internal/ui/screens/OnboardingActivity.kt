package com.selrator.arityonboardingsdk.internal.ui.screens

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.selrator.arityonboardingsdk.internal.ui.navigation.OnboardingNavigation
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitutils.interfaces.IOnboardingFeatureModuleStarter
import org.koin.android.ext.android.inject

/**
 * Hosts the onboarding flow, which OnboardingManager.showOnboardingScreen starts. The flow picks
 * its first screen from the stored progress; once the SDK opt-in has run, the app's onboarding
 * starter takes the user on to the hub and this activity finishes.
 */
class OnboardingActivity : ComponentActivity() {
    private val onboardingNavigation: OnboardingNavigation by inject()
    private val toolkitUITheme: ToolkitUITheme by inject()
    private val onboardingFeatureModuleStarter: IOnboardingFeatureModuleStarter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // The activation screen replaces the theme with the org's once the code is accepted.
            var lightThemeModel by remember {
                mutableStateOf(onboardingNavigation.themeGenerator.generateLightThemeModel())
            }
            var darkThemeModel by remember {
                mutableStateOf(onboardingNavigation.themeGenerator.generateDarkThemeModel())
            }
            toolkitUITheme.setTheme(lightThemeModel, darkThemeModel) {
                onboardingNavigation.Create(
                    updateTheme = { light, dark ->
                        lightThemeModel = light
                        darkThemeModel = dark
                    },
                    onboardingComplete = ::onboardingComplete
                )
            }
        }
    }

    private fun onboardingComplete() {
        // No deep link target: the hub opens on its first tab.
        onboardingFeatureModuleStarter.onboardingHasCompleted(
            "", null, null, null, null, null, arrayListOf()
        )
        finish()
    }
}
