/*
 * Supplies the physical-activity permission screen with its image and its configurable wording.
 * Title, body and button text each start from a synchronous fetch of their configuration key, with
 * a built-in English default. A coroutine in viewModelScope then observes the same key and writes
 * each new value into Compose state, so the screen recomposes when the configuration changes. The
 * image is not configured. It is picked from two drawables by dark mode.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivityRecognitionMotionScreenViewModel(private val configurationManager: ConfigurationManager) : ViewModel() {

    /**
     * Property initialisers run in declaration order during construction, and fetchTitle needs
     * only the constructor's configurationManager.
     */
    var title by mutableStateOf(fetchTitle())
        private set

    /**
     * The key and default here must match fetchTitle. Otherwise the first value and later updates
     * come from different entries.
     */
    private val observeTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-on-boarding-activity-recognition-motion-title",
            { _, newValue -> title = newValue },
            "Enable Physical Activity"
        )
    }

    /**
     * This returns a drawable resource id rather than state, so callers must pass the current
     * theme each time for the image to follow it.
     */
    fun fetchImage(isDarkMode: Boolean): Int {
        return if (isDarkMode) {
            com.selrator.arityonboardingsdk.R.drawable.ic_permissions_physical_activity_dark
        } else {
            com.selrator.arityonboardingsdk.R.drawable.ic_permissions_physical_activity_light
        }
    }

    var body by mutableStateOf(fetchBody())
        private set

    private val observeBody: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-on-boarding-activity-recognition-motion-body",
            { _, newValue -> body = newValue },
            "Please select \"Allow.\" This will pinpoint the start and endpoints of your trips."
        )
    }

    var buttonText by mutableStateOf(fetchButtonText())
        private set

    /**
     * The key ends in label-1, and fetchButtonText must use that same key.
     */
    private val observeButtonText: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-on-boarding-activity-recognition-motion-button-label-1",
            { _, newValue -> buttonText = newValue },
            "Enable"
        )
    }

    private fun fetchTitle(): String {
        return configurationManager.fetch(
            "language-on-boarding-activity-recognition-motion-title",
            "Enable Physical Activity"
        )
    }

    private fun fetchBody(): String {
        return configurationManager.fetch(
            "language-on-boarding-activity-recognition-motion-body",
            "Please select \"Allow.\" This will pinpoint the start and endpoints of your trips."
        )
    }

    private fun fetchButtonText(): String {
        return configurationManager.fetch(
            "language-on-boarding-activity-recognition-motion-button-label-1",
            "Enable"
        )
    }
}
