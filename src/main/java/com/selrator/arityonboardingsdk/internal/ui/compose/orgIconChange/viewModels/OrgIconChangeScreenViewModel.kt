/*
 * Exposes configured text and an on/off flag for the icon-change screen as Compose state, so
 * composables that read them recompose when the values change. Each property is seeded at
 * construction by fetch with a key and a default. A viewModelScope coroutine then calls observe
 * with the same key and default, and its callback overwrites the state. The arrow tint is the
 * exception: it is not held as state and is read again on every call to fetchChangeArrowTintHex.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

class OrgIconChangeScreenViewModel(private val configurationManager: ConfigurationManager): ViewModel() {
    var title by mutableStateOf(fetchTitle())
        internal set
    /**
     * Must stay declared after title: property initializers run in order, and a callback arriving
     * during this launch would otherwise write to a delegate not yet created.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe("icon-switching-title", { _, value ->
            title = value
        }, "Change Your Home Screen")
    }
    /**
     * Key and default repeat the ones passed to observe, so changing only one side lets the first
     * title shown differ from what observe supplies.
     */
    private fun fetchTitle() = configurationManager.fetch("icon-switching-title", "Change Your Home Screen")


    var body by mutableStateOf(fetchBody())
        internal set
    private val observeBody = viewModelScope.launch {
        configurationManager.observe("icon-switching-body", { _, value ->
            body = value
        }, "Update the app icon to get the most out of your program. To make this change, we will close the app")
    }
    private fun fetchBody() = configurationManager.fetch("icon-switching-body", "Update the app icon to get the most out of your program. To make this change, we will close the app")


    var buttonText by mutableStateOf(fetchButtonText())
        internal set
    private val observeButtonText = viewModelScope.launch {
        configurationManager.observe("icon-switching-button-label", { _, value ->
            buttonText = value
        }, "GOT IT")
    }
    private fun fetchButtonText() = configurationManager.fetch("icon-switching-button-label", "GOT IT")

    /**
     * Only settable here, unlike title, body and buttonText, so it changes only through its
     * observer below.
     */
    var currentAppIconText by mutableStateOf(fetchCurrentAppIconText())
        private set
    private val observeCurrentAppIconText = viewModelScope.launch {
        configurationManager.observe("icon-switching-current-app-icon", { _, value ->
            currentAppIconText = value
        }, "Current app icon")
    }
    private fun fetchCurrentAppIconText() = configurationManager.fetch("icon-switching-current-app-icon", "Current app icon")

    var newAppIconText by mutableStateOf(fetchNewAppIconText())
        private set
    private val observeNewAppIconText = viewModelScope.launch {
        configurationManager.observe("icon-switching-new-app-icon", { _, value ->
            newAppIconText = value
        }, "New app icon")
    }
    private fun fetchNewAppIconText() = configurationManager.fetch("icon-switching-new-app-icon", "New app icon")


    /**
     * Defaults to false, so the feature reads as off until configuration supplies a value.
     */
    var orgIconChangeEnabled by mutableStateOf(fetchIconSwitchEnabled())
        internal set
    private val observeIconSwitchEnabled = viewModelScope.launch {
        configurationManager.observe("icon-switching-enabled", { _, value ->
            orgIconChangeEnabled = value
        }, false)
    }
    private fun fetchIconSwitchEnabled() = configurationManager.fetch("icon-switching-enabled", false)

    /**
     * Dark mode reads "colour-dark-change-arrow" with default "#FFFFFFFF", and light mode reads
     * "colour-light-change-arrow" with default "#FF000000".
     */
    fun fetchChangeArrowTintHex(isDarkMode: Boolean) = if (isDarkMode) {
        configurationManager.fetch("colour-dark-change-arrow", "#FFFFFFFF")
    } else {
        configurationManager.fetch("colour-light-change-arrow", "#FF000000")
    }
}
