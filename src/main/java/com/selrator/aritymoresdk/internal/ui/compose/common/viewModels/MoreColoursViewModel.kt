/*
 * Returns the configured toolbar text colour string for the dark or light theme, as chosen by the
 * caller's dark-mode flag.
 */
package com.selrator.aritymoresdk.internal.ui.compose.common.viewModels

import androidx.lifecycle.ViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class MoreColoursViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {
    fun fetchToolbarText(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            configurationManager.fetch("colour-dark-toolbar-text", "#FFFFFFFF")

        } else {
            // Same default as the dark branch.
            configurationManager.fetch("colour-light-toolbar-text", "#FFFFFFFF")
        }
    }
}
