/*
 * Exposes the battery optimization screen's title, body and button label as Compose state, and
 * picks its image by theme. Each text starts from a synchronous fetch of its configuration key,
 * falling back to an English default. A coroutine in viewModelScope then observes the same key and
 * replaces the state with each value it delivers, which recomposes any readers. These observers
 * are cancelled when the ViewModel is cleared, and the private setters mean only this class can
 * change the texts.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.viewModels

import androidx.annotation.DrawableRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

internal class BatteryOptimizationScreenViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {
    /**
     * Seeded by fetchTitle so the screen has text before the observer below delivers anything;
     * property initializers run top to bottom, so this runs before that launch.
     */
    var title by mutableStateOf(fetchTitle())
        private set

    /**
     * Uses the same key and default as fetchTitle; change them together, or the observed text can
     * differ from the text shown first.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-battery-optimization-title",
            observer = { _, value -> title = value },
            defaultValue = "Improve Your Experience"
        )
    }

    var body by mutableStateOf(fetchBody())
        private set

    private val observeBody = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-battery-optimization-body",
            observer = { _, value -> body = value },
            defaultValue = "To accurately record your trips, you'll need to turn off your phone's battery optimization."
        )
    }

    var buttonText by mutableStateOf(fetchButtonText())
        private set

    private val observeButtonText = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-battery-optimization-button-label",
            observer = { _, value -> buttonText = value },
            defaultValue = "Enable"
        )
    }

    private fun fetchTitle() =
        configurationManager.fetch(
            key = "language-on-boarding-battery-optimization-title",
            defaultValue = "Improve Your Experience"
        )

    /**
     * Returns a drawable resource id: the dark variant when isDarkMode is true, otherwise the
     * light one.
     */
    @DrawableRes
    fun fetchImage(
        isDarkMode: Boolean
    ) = if (isDarkMode) {
        R.drawable.ic_permissions_battery_optimization_dark
    } else {
        R.drawable.ic_permissions_battery_optimization_light
    }

    private fun fetchBody() =
        configurationManager.fetch(
            key = "language-on-boarding-battery-optimization-body",
            defaultValue = "To accurately record your trips, you'll need to turn off your phone's battery optimization."
        )

    private fun fetchButtonText() =
        configurationManager.fetch(
            key = "language-on-boarding-battery-optimization-button-label",
            defaultValue = "Enable"
        )
}
