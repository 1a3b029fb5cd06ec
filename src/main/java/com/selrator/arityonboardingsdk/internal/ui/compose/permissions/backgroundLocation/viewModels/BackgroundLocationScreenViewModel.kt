/*
 * Exposes the background-location screen's four texts as Compose state for the UI to read. Each
 * text is first read synchronously from ConfigurationManager while the view model is built, which
 * gives the state its starting value. A coroutine launched in viewModelScope then observes the
 * same key and overwrites that state whenever the value changes. Those observers are cancelled
 * along with the scope when the view model is cleared. The header image is not held as state; it
 * is worked out on request from the platform SDK version and a dark-mode flag by the logic helper.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.viewModels

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * View model for the background location permission compose screen.
 * @property configurationManager Configuration analogue used to fetch and observe the configurable texts.
 * @property backgroundLocationScreenViewModelLogic View model logic for the view model.
 */
internal class BackgroundLocationScreenViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    private val backgroundLocationScreenViewModelLogic = BackgroundLocationScreenViewModelLogic()

    /**
     * The synchronous fetch gives the screen text before any observer callback arrives. The setter
     * is private, so only the observer below changes the value.
     */
    var title: String by mutableStateOf(fetchTitle())
        private set

    /**
     * Property initializers run in declaration order, and this launched block writes to title. It
     * therefore sits after the title state, so the delegate already exists even if the block
     * starts running at once.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-background-location-title",
            observer = { _, string ->
                title = string
            },
            defaultValue = "Update Location Permission"
        )
    }

    var body: String by mutableStateOf(fetchBody())
        private set

    private val observeBody = viewModelScope.launch {
        // Uses the same key and default as fetchBody, so the first value and the observed values
        // come from one configuration entry.
        configurationManager.observe(
            key = "language-on-boarding-background-location-body",
            observer = { _, string ->
                body = string
            },
            defaultValue = """Due to Android location settings, there's one more step to complete your location set up.

Go to App Info to change ongoing location permission to "Allow all the time" with Precise Location turned on. This will let the app collect trips by itself in the background. Battery usage will be similar to other navigation applications."""
        )
    }

    var continueButtonText: String by mutableStateOf(fetchButtonText())
        private set

    private val observeButtonText = viewModelScope.launch {
        // Uses the same key as fetchButtonText, so the label shown first and the label observed
        // later agree.
        configurationManager.observe(
            key = "language-on-boarding-background-location-button-label-1",
            observer = { _, string ->
                continueButtonText = string
            },
            defaultValue = "Go to App Info"
        )
    }

    var deferButtonText: String by mutableStateOf(fetchDeferButtonText())
        private set

    private val observeDeferButtonText = viewModelScope.launch {
        // Uses the same key and default as fetchDeferButtonText, keeping the first value and later
        // updates consistent.
        configurationManager.observe(
            key = "language-on-boarding-background-location-secondary-button-label",
            observer = { _, string ->
                deferButtonText = string
            },
            defaultValue = "I'll do this later"
        )
    }

    /**
     * Reads SDK_INT on each call and takes dark mode from the caller. For example, SDK 31 with
     * dark mode on is above R (30), so this returns the a12 dark drawable.
     */
    fun fetchImageRef(isDarkMode: Boolean): Int {
        return backgroundLocationScreenViewModelLogic.getImageForSDKVersion(
            sdkVersion = Build.VERSION.SDK_INT,
            isInDarkMode = isDarkMode
        )
    }

    /**
     * Called from a property initializer, so it relies only on the constructor-supplied
     * configurationManager and no other member.
     */
    private fun fetchTitle(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-background-location-title",
            defaultValue = "Update Location Permission"
        )
    }

    private fun fetchBody(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-background-location-body",
            defaultValue = """Due to Android location settings, there's one more step to complete your location set up.

Go to App Info to change ongoing location permission to "Allow all the time" with Precise Location turned on. This will let the app collect trips by itself in the background. Battery usage will be similar to other navigation applications."""
        )
    }

    private fun fetchButtonText(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-background-location-button-label-1",
            defaultValue = "Go to App Info"
        )
    }

    private fun fetchDeferButtonText(): String {
        return configurationManager.fetch(
            key = "language-on-boarding-background-location-secondary-button-label",
            defaultValue = "I'll do this later"
        )
    }

}
