/*
 * Shows the safety feature's Compose UI inside a standard Fragment. Its view is a ComposeView
 * whose content wraps the safety navigation in the toolkit theme. The theme, the theme model and
 * the navigation come lazily from Koin, so they must be registered before the view is first
 * created.
 */
package com.selrator.aritysafetysdk.external.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.selrator.aritysafetysdk.internal.ui.navigation.SafetyNavigation
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import org.koin.android.ext.android.inject

class SafetyFragment: Fragment() {
    private val toolkitUITheme: ToolkitUITheme by inject()
    private val appThemeModel: AppThemeModel by inject()
    internal val safetyNavigation: SafetyNavigation by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached, but the fragment is attached
        // while onCreateView runs.
        return ComposeView(requireContext()).apply {
            setContent {
                toolkitUITheme.setTheme(
                    appThemeModel.lightThemeModel,
                    appThemeModel.darkThemeModel
                ) {
                    safetyNavigation.create()
                }
            }
        }
    }
}
