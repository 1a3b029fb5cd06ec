/*
 * Resolves colour and map-style strings for the crash detection screen from a
 * ConfigurationManager. Each public method chooses a light or dark configuration key and, in most
 * cases, a matching default from its darkMode flag, then makes one fetch call. No state is kept
 * between calls, so callers can ask again whenever the theme changes.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import androidx.lifecycle.ViewModel

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

internal class CrashDetectionColoursViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Supplies only the key. The default style passed by fetchMapStyle is the same in both modes.
     */
    private fun mapStyleConfigurationConstant(darkMode: Boolean): String {
        return if (darkMode)
            "colour-dark-map-style"
        else
            "colour-light-map-style"
    }

    /**
     * The default is a JSON style array that turns off labels for land parcels, points of interest
     * and local roads, whatever darkMode is.
     */
    fun fetchMapStyle(darkMode: Boolean): String {
        return configurationManager.fetch(
            key = mapStyleConfigurationConstant(darkMode),
            defaultValue = "[ { \"featureType\": \"administrative.land_parcel\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] }, { \"featureType\": \"poi\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] }, { \"featureType\": \"road.local\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] } ]"
        )
    }

    /**
     * Uses the same keys and defaults as fetchTextColor, so the close icon follows the primary
     * text colour. For example, darkMode true gives key "colour-dark-primary-text" with default
     * "#FFFFFFFF".
     */
    fun fetchCloseIconColor(darkMode: Boolean): String {
        val configurationConstant =
            if (darkMode) "colour-dark-primary-text" else "colour-light-primary-text"
        return configurationManager.fetch(
            key = configurationConstant,
            defaultValue = if (darkMode) "#FFFFFFFF" else "#FF000000"
        )
    }

    fun fetchTextColor(darkMode: Boolean): String {
        val configurationConstant =
            if (darkMode) "colour-dark-primary-text" else "colour-light-primary-text"
        return configurationManager.fetch(
            key = configurationConstant,
            defaultValue = if (darkMode) "#FFFFFFFF" else "#FF000000"
        )
    }

    fun fetchCall911ButtonColor(darkMode: Boolean): String {
        return configurationManager.fetch(
            key = "call-action-widget",
            defaultValue = "#F5374B"
        )
    }

    /**
     * For example, darkMode false reads "colour-light-arity-widget" and passes "#FF0070D6" as the
     * default.
     */
    fun fetchAlertEmergencyNumbersButtonColor(darkMode: Boolean): String {
        val configurationConstant =
            if (darkMode) "colour-dark-arity-widget" else "colour-light-arity-widget"
        return configurationManager.fetch(
            key = configurationConstant,
            defaultValue = if (darkMode) "#FF4FA3F3" else "#FF0070D6"
        )
    }

    /**
     * Gives the key only. fetchActionStatusBackgroundColour pairs it with the default from
     * defaultActionStatusBackgroundColor, so a change to one mode's key or colour must be made in
     * both helpers.
     */
    private fun actionStatusBackgroundColourConfigurationConstant(darkMode: Boolean): String {
        return if (darkMode) "colour-dark-crash-detection-feedback-status"
        else "colour-light-action-status"
    }

    fun fetchActionStatusBackgroundColour(darkMode: Boolean):
            String {
        return configurationManager.fetch(
            key = actionStatusBackgroundColourConfigurationConstant(
                darkMode
            ),
            defaultValue = defaultActionStatusBackgroundColor(darkMode)
        )
    }

    /**
     * The when over a Boolean covers true and false, so it is exhaustive without an else branch.
     */
    private fun defaultActionStatusBackgroundColor(darkMode: Boolean): String {
        return when (darkMode) {
            true -> "#FF2E2E2E"
            false -> "#F6F6F6"
        }
    }
}
