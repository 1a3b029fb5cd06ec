/*
 * Exposes trip feature switches and contextual-speeding settings from the configuration manager as
 * Compose state. Each setting is first read synchronously through a private fetch function with a
 * default, then kept current by a coroutine that registers an observer callback for the same key
 * and default. The observer jobs run in viewModelScope, so they are cancelled when the ViewModel
 * is cleared.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TripFeatureEnabledViewModel(private val configurationManager: ConfigurationManager) : ViewModel() {

    /**
     * Seeded by a direct fetch so the state holds a value from construction, without waiting for
     * the observer to report one.
     */
    private var vehicleModeEnabled by mutableStateOf(fetchVehicleModeEnabled())
    /**
     * The key and default passed here repeat those in fetchVehicleModeEnabled; if they drift
     * apart, the initial and later observed values can disagree.
     */
    private val observeVehicleModeEnabled: Job = viewModelScope.launch {
        configurationManager.observe("trips-vehicle-mode-enabled", { _, value ->
            vehicleModeEnabled = value
        }, true)
    }

    private var eventsEnabled by mutableStateOf(fetchEventsEnabled())
    private val observeEventsEnabled: Job = viewModelScope.launch {
        configurationManager.observe("trips-events-enabled", { _, value ->
            eventsEnabled = value
        }, true)
    }

    /**
     * Readable by the UI but writable only inside this class, through the observer callback below;
     * false when the key is not configured.
     */
    var isContextualSpeedEnabled by mutableStateOf(fetchIsContextualSpeedEnabled())
        private set
    private val observeIsContextualSpeedEnabled: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-contextual-speeding-enabled",
            { _, value ->
                isContextualSpeedEnabled = value
            },
            false
        )
    }

    /**
     * Falls back to 10.0 mph when no value is configured, matching the default given to observe.
     */
    var speedOverContextualSpeedThresholdMPH by mutableStateOf(
        fetchSpeedOverContextualSpeedThresholdMPH()
    )
        private set
    private val observeSpeedOverContextualSpeedThresholdMPH: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-contextual-speeding-over-the-limit-threshold-in-mph",
            { _, value ->
                speedOverContextualSpeedThresholdMPH = value
            },
            10.0
        )
    }

    /**
     * Falls back to 5 GPS points when unset; kept as an Int, so fractional configured values are
     * not represented.
     */
    var minConsecutiveContextualSpeedingGPSPoints by mutableStateOf(
        fetchMinConsecutiveContextualSpeedingGPSPoints()
    )
        private set
    private val observeMinConsecutiveContextualSpeedingGPSPoints: Job = viewModelScope.launch {
        configurationManager.observe(
            "trips-contextual-speeding-min-consecutive-gps-points",
            { _, value ->
                minConsecutiveContextualSpeedingGPSPoints = value
            },
            5
        )
    }

    /**
     * Each fetch function is called from a property initializer while the object is being
     * constructed, so it must use only the constructor's configurationManager.
     */
    private fun fetchVehicleModeEnabled(): Boolean =
        configurationManager.fetch(
            key = "trips-vehicle-mode-enabled",
            defaultValue = true
        )

    private fun fetchEventsEnabled(): Boolean =
        configurationManager.fetch(
            key = "trips-events-enabled",
            defaultValue = true
        )

    private fun fetchIsContextualSpeedEnabled(): Boolean =
        configurationManager.fetch(
            key = "trips-contextual-speeding-enabled",
            defaultValue = false
        )

    private fun fetchSpeedOverContextualSpeedThresholdMPH(): Double =
        configurationManager.fetch(
            key = "trips-contextual-speeding-over-the-limit-threshold-in-mph",
            defaultValue = 10.0
        )

    private fun fetchMinConsecutiveContextualSpeedingGPSPoints(): Int =
        configurationManager.fetch(
            key = "trips-contextual-speeding-min-consecutive-gps-points",
            defaultValue = 5
        )
}
