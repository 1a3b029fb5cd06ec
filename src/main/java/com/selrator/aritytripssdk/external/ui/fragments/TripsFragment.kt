/*
 * Hosts the trip screens as Compose content inside a fragment, drawing the navigation graph inside
 * the toolkit theme built from injected light and dark theme models. Koin supplies all four
 * dependencies. While the view is created, a coroutine on the fragment's lifecycle scope accesses
 * the repository.
 */
package com.selrator.aritytripssdk.external.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.navigation.TripsNavigation
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * UI Fragment for the trip screens.
 */
class TripsFragment : Fragment() {
    /**
     * Koin's inject is lazy, so each dependency is resolved on first access rather than at
     * construction.
     */
    private val tripsNavigation by inject<TripsNavigation>()
    private val appThemeModel by inject<AppThemeModel>()
    private val tripsRepository by inject<TripsRepository>()
    private val toolkitUITheme by inject<ToolkitUITheme>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // This scope follows the fragment's lifecycle rather than the view's, so the coroutine is
        // cancelled only when the fragment is destroyed.
        lifecycleScope.launch {
            propsForAnalysis()
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // Both theme variants are passed in, so the navigation content is drawn inside the
                // theme that setTheme builds from them.
                toolkitUITheme.setTheme(appThemeModel.lightThemeModel, appThemeModel.darkThemeModel) {
                    tripsNavigation.Create()
                }
            }
        }
    }

    // Only resolves the injected repository; nothing is collected yet.
    private suspend fun propsForAnalysis() {
        tripsRepository
    }
}
