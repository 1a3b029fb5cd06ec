/*
 * This ViewModel picks the toolbar text colour from configuration for dark or light mode. It falls
 * back to opaque white or opaque black when the key is not set.
 */
package com.selrator.aritysafetysdk.internal.ui.common.viewModels

import androidx.lifecycle.ViewModel

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

internal class SafetyColoursViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    fun fetchToolbarText(isDarkMode: Boolean): String {
        val key = if (isDarkMode) "colour-dark-toolbar-text" else "colour-light-toolbar-text"
        // The defaults are ARGB hex strings: #FFFFFFFF is opaque white and #FF000000 is opaque
        // black.
        val defaultColour = if(isDarkMode) "#FFFFFFFF" else "#FF000000"
        return configurationManager.fetch(key, defaultColour)
    }

}
