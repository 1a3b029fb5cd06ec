/*
 * Hosts the SDK's Compose screens inside a Fragment. onCreateView returns a ComposeView whose
 * content wraps the navigation graph in the injected light and dark theme models. All three
 * dependencies come from Koin lazily and are first resolved inside the composition.
 */
package com.selrator.aritymoresdk.external.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.selrator.aritymoresdk.internal.ui.navigation.MoreNavigation
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.android.ext.android.inject

class MoreFragment : Fragment() {

    /**
     * Internal rather than private, so other code in the module can reach this navigation
     * instance.
     */
    internal val moreNavigation: MoreNavigation by inject()
    private val themeModels: AppThemeModel by inject()
    private val toolkitUITheme: ToolkitUITheme by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Runs when the view composes, so the lazy injections resolve then rather than when the
        // fragment is constructed.
        setContent {
            // The theme wraps navigation, so every destination built by create() sees the chosen
            // light or dark model.
            toolkitUITheme.setTheme(
                lightThemeModel = themeModels.lightThemeModel,
                darkThemeModel = themeModels.darkThemeModel,
            ) {
                moreNavigation.create()
            }
        }
    }
}
