/*
 * Hosts the diagnostics screens as a Compose activity. Its dependencies come lazily from Koin. The
 * content draws edge to edge inside the toolkit theme built from the injected light and dark
 * models, and the navigation graph draws the screens. A Compose state flag flipped on each resume
 * is passed into the navigation, so its content recomposes when the user returns. The status bar
 * takes the theme generator's generated primary colour, applied one way on older API levels and
 * another on newer ones.
 */
package com.selrator.aritymoresdk.internal.ui.activities

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.selrator.aritymoresdk.internal.ui.navigation.DiagnosticsNavigation
import com.selrator.routely.core.theme.ThemeGenerator
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.android.ext.android.inject

class DiagnosticsActivity : AppCompatActivity() {

    /**
     * Lazy Koin injection: it is resolved on first access, which here is the first composition
     * after onCreate.
     */
    internal val diagnosticsNavigation by inject<DiagnosticsNavigation>()
    private val appThemeModel by inject<AppThemeModel>()
    private val toolkitUITheme by inject<ToolkitUITheme>()
    private val themeGenerator by inject<ThemeGenerator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means the superclass restores no saved state,
        // so the activity starts fresh after recreation.
        super.onCreate(null)

        enableEdgeToEdge()
        setContent {
            // Called inside the composition, so the status bar is styled again each time this
            // content recomposes.
            statusBarTheming(window, isSystemInDarkTheme(), appThemeModel)

            toolkitUITheme.setTheme(
                lightThemeModel = appThemeModel.lightThemeModel,
                darkThemeModel = appThemeModel.darkThemeModel,
            ) {
                diagnosticsNavigation.Create(recomposeTrigger)
            }
        }
    }

    /**
     * Backed by Compose state, so reading it in Create makes that content recompose whenever the
     * value flips. It is set at construction, before onCreate runs.
     */
    internal var recomposeTrigger by mutableStateOf<Boolean>(false)
        private set

    override fun onResume() {
        super.onResume()
        // Only the change matters: successive resumes give false→true→false, and each new value
        // reaches Create.
        recomposeTrigger = !recomposeTrigger
    }

    // Paints the status bar area with the generated theme's primary colour
    private fun statusBarTheming(window: Window, isDarkTheme: Boolean, themeModels: AppThemeModel) {
        // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else.
        val statusBarColor = Color(
            android.graphics.Color.parseColor(themeGenerator.generateAutomaticThemeModel().primary)
        )
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // On API 35+ the window's status bar colour setter has no effect under enforced edge to
        // edge. Instead, each insets pass paints the decor view background, which shows behind the
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                insets.getInsets(WindowInsets.Type.statusBars())
                view.setBackgroundColor(statusBarColor.toArgb())
                insets
            }
        } else {
            window.statusBarColor = statusBarColor.toArgb()
        }
        // Runs after the colouring above, on the same window.
        themeGenerator.setStatusBarColourAsPrimary(this.window)
    }
}
