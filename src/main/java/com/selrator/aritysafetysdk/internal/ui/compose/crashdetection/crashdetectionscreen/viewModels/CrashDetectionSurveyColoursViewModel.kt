/*
 * Resolves the close icon colour for the crash detection survey. It chooses a light or dark key
 * and default by isDarkMode, using the same values as
 * CrashDetectionColoursViewModel.fetchCloseIconColor, so both screens show the same colour.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import androidx.lifecycle.ViewModel

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

internal class CrashDetectionSurveyColoursViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    fun fetchCloseIconColor(isDarkMode: Boolean): String {
        val configurationConstant =
            if (isDarkMode) "colour-dark-primary-text" else "colour-light-primary-text"
        return configurationManager.fetch(
            key = configurationConstant,
            defaultValue = if (isDarkMode) "#FFFFFFFF" else "#FF000000"
        )
    }
}
