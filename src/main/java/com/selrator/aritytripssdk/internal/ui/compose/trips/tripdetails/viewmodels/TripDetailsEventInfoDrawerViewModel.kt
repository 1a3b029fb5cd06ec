/*
 * Holds a Compose-observable speed threshold in MPH, which it reads from ConfigurationManager once
 * when the view model is built.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class TripDetailsEventInfoDrawerViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Reassigning this value makes Compose readers recompose, while the configuration is read only
     * during construction.
     */
    var maximumSpeedInMPH by mutableStateOf(fetchMaximumSpeedInMPH())

    /**
     * Fetches the value under this key, with 80 passed as the second argument, and converts the
     * result with toInt.
     */
    private fun fetchMaximumSpeedInMPH(): Int =
        configurationManager.fetch(
            "trips-speeding-events-sample-speed-threshold",
            80
        ).toInt()
}
