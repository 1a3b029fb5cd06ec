/*
 * Exposes the phone screen's title, body and button label as Compose state. Each is first fetched
 * from ConfigurationManager with a built-in fallback, then updated by an observer launched in
 * viewModelScope. The image depends only on the dark-mode flag.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.phone.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

internal class PhoneScreenViewModel(
    private val configurationManager: ConfigurationManager,
) : ViewModel() {

    /**
     * Kotlin runs property initializers top to bottom, so this fetched value is set before the
     * observer below is launched, and any later observed value overwrites it. The private setter
     * keeps updates inside this class.
     */
    var title by mutableStateOf(fetchTitle())
        private set
    /**
     * The key and fallback must match fetchTitle, or the initial and observed titles could come
     * from different keys.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe("language-on-boarding-phone-title", { _, value: String ->
            title = value
        }, "Enable Phone Activity")
    }

    var body by mutableStateOf(fetchBody())
        private set
    private val observeBody = viewModelScope.launch {
        configurationManager.observe("language-on-boarding-phone-body", { _, value: String ->
            body = value
        }, "To help prevent distracted driving, we'll need access to your phone activity to better understand potentially distracting incoming/outgoing calls. We never monitor calls or keep track of who you're speaking with.")
    }

    var buttonText by mutableStateOf(fetchButtonText())
        private set
    private val observeButtonText = viewModelScope.launch {
        configurationManager.observe("language-on-boarding-phone-button-label", { _, value: String ->
            buttonText = value
        }, "ENABLE")
    }

    /**
     * The caller passes the theme flag. True picks the dark drawable and false picks the light
     * one.
     */
    fun fetchImageRef(isDarkMode: Boolean): Int {
        return if (isDarkMode) {
            R.drawable.ic_permissions_phone_activity_dark
        } else {
            R.drawable.ic_permissions_phone_activity_light
        }
    }

    /**
     * This runs during construction through the title initializer. That works because
     * configurationManager is a constructor property and is assigned before any body property.
     */
    private fun fetchTitle(): String {
        return configurationManager.fetch("language-on-boarding-phone-title", "Enable Phone Activity")
    }

    private fun fetchBody(): String {
        return configurationManager.fetch("language-on-boarding-phone-body", "To help prevent distracted driving, we'll need access to your phone activity to better understand potentially distracting incoming/outgoing calls. We never monitor calls or keep track of who you're speaking with.")
    }

    private fun fetchButtonText(): String {
        return configurationManager.fetch("language-on-boarding-phone-button-label", "ENABLE")
    }
}
