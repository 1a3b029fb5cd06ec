/*
 * This activity hosts the SafetyFragment provided by Koin in an edge-to-edge layout. It adds the
 * fragment only on first creation and lets the fragment manager restore it after recreation.
 */
package com.selrator.aritysafetysdk.internal.ui.compose

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import com.selrator.aritysafetysdk.R
import com.selrator.aritysafetysdk.external.ui.fragments.SafetyFragment
import com.selrator.routely.core.theme.ThemeGenerator

import org.koin.android.ext.android.inject

internal class SafetyActivity : AppCompatActivity() {

    /**
     * Koin resolves the fragment lazily on first access. Which instance is returned depends on how
     * it is declared in the module.
     */
    private val safetyFragment by inject<SafetyFragment>()
    private val themeGenerator by inject<ThemeGenerator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called before setContentView, so the window lays out behind the system bars and
        // the layout must handle the insets.
        enableEdgeToEdge()
        setContentView(R.layout.activity_safety)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, safetyFragment)
                .commitNow()
        }
    }


    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        }


        Log.d("E2E", "Status Bar Color: ${Color.parseColor(themeGenerator.generateAutomaticThemeModel().primary)}")
        themeGenerator.setStatusBarColourAsPrimary(window)

    }

}
