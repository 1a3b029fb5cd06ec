/*
 * Exposes the toolbar text colour for dark or light mode as Compose state. Construction first
 * fills toolbarText with a one-off fetch. It then launches a viewModelScope coroutine that
 * observes the same key and overwrites the state on each update; the coroutine ends when the view
 * model is cleared. Both the fetch and the observer fall back to #FFFFFFFF.
 */
package com.selrator.arityhomesdk.internal.ui.compose.common.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.launch

internal class HomeColoursViewModel(
    private val configurationManager: ConfigurationManager,
    val darkMode: Boolean
) : ViewModel() {

    /**
     * String variable with default value '#FFFFFFFF'
     */
    var toolbarText: String by mutableStateOf(fetchToolbarText())

    /**
     * To reflect any new updates from ConfigurationManager
     */
    private val observeToolbarText = viewModelScope.launch {
        // This key choice must match the one in fetchToolbarText, so the observed value replaces
        // the fetched one for the same entry.
        val configurationKey = if (darkMode) {
            "colour-dark-toolbar-text"
        } else {
            "colour-light-toolbar-text"
        }
        darkMode
        configurationManager.observe(configurationKey, { _, value ->
            toolbarText = value
        }, "#FFFFFFFF")
    }

    /**
     * One-off fetch from ConfigurationManager
     */
    private fun fetchToolbarText(): String {
        val configurationKey = if (darkMode) {
            "colour-dark-toolbar-text"
        } else {
            "colour-light-toolbar-text"
        }
        return configurationManager.fetch(configurationKey, "#FFFFFFFF")
    }
}
