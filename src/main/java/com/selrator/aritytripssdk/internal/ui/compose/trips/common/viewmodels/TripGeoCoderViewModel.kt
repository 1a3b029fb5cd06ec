/*
 * Holds eleven Boolean Compose state flags, each mirroring one "trips-geocoder-…" configuration
 * key read from ConfigurationManager. Every flag follows the same path: a synchronous fetch during
 * construction sets its initial value, then a coroutine in viewModelScope registers an observe
 * callback that writes later values into the same state, so composables reading the flag recompose
 * when configuration changes. Kotlin runs property initializers in declaration order, so each
 * state holder exists before its observer is launched. Three keys pass true as their default
 * (administrative area, sub administrative area, thoroughfare); the other eight pass false.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * All eleven fetch calls run while this constructor runs, so the ConfigurationManager passed in
 * must already answer fetch when the ViewModel is created.
 */
class TripGeoCoderViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    // Administrative Area
    var displayAdministrativeArea: Boolean by mutableStateOf(
        fetchDisplayAdministrativeArea()
    )
        /**
         * The setter is internal, so code in this module can write the flag directly, but each
         * such write lasts only until the next observe callback for the key overwrites it.
         */
        internal set

    private fun fetchDisplayAdministrativeArea(): Boolean {
        // The true passed here matches the true given to observe below; keep the two arguments
        // equal when changing either.
        return configurationManager.fetch("trips-geocoder-administrative-area", true)
    }

    /**
     * This initializer comes after the delegate above, so even if viewModelScope's immediate main
     * dispatcher starts the block at once, the state it writes is already set up. The Job is only
     * stored in this field and is cancelled with viewModelScope when the ViewModel is cleared.
     */
    private val observeDisplayAdministrativeArea = viewModelScope.launch {
        // The first callback argument is ignored; only the Boolean is assigned, and the snapshot
        // state write is what triggers recomposition of readers.
        configurationManager.observe("trips-geocoder-administrative-area", { _, newValue: Boolean ->
            displayAdministrativeArea = newValue
        }, true)
    }

    // Country Code
    var displayCountryCode: Boolean by mutableStateOf(
        fetchDisplayCountryCode()
    )
        internal set

    private fun fetchDisplayCountryCode(): Boolean {
        // Same shape as the administrative-area block; only the key and the false default differ.
        return configurationManager.fetch("trips-geocoder-country-code", false)
    }

    private val observeDisplayCountryCode = viewModelScope.launch {
        // The key string is repeated in fetch and observe; a typo in one would make the initial
        // value and later updates come from different keys.
        configurationManager.observe("trips-geocoder-country-code", { _, newValue: Boolean ->
            displayCountryCode = newValue
        }, false)
    }

    // Country Name
    var displayCountryName: Boolean by mutableStateOf(
        fetchDisplayCountryName()
    )
        internal set

    private fun fetchDisplayCountryName(): Boolean {
        return configurationManager.fetch("trips-geocoder-country-name", false)
    }

    private val observeDisplayCountryName = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-country-name", { _, newValue: Boolean ->
            displayCountryName = newValue
        }, false)
    }

    // Feature Name
    var displayFeatureName: Boolean by mutableStateOf(
        fetchDisplayFeatureName()
    )
        internal set

    private fun fetchDisplayFeatureName(): Boolean {
        return configurationManager.fetch("trips-geocoder-feature-name", false)
    }

    private val observeDisplayFeatureName = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-feature-name", { _, newValue: Boolean ->
            displayFeatureName = newValue
        }, false)
    }

    // Locality
    var displayLocality: Boolean by mutableStateOf(
        fetchDisplayLocality()
    )
        internal set

    private fun fetchDisplayLocality(): Boolean {
        return configurationManager.fetch("trips-geocoder-locality", false)
    }

    private val observeDisplayLocality = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-locality", { _, newValue: Boolean ->
            displayLocality = newValue
        }, false)
    }

    // Postal Code
    var displayPostalCode: Boolean by mutableStateOf(
        fetchDisplayPostalCode()
    )
        internal set

    private fun fetchDisplayPostalCode(): Boolean {
        return configurationManager.fetch("trips-geocoder-postal-code", false)
    }

    private val observeDisplayPostalCode = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-postal-code", { _, newValue: Boolean ->
            displayPostalCode = newValue
        }, false)
    }

    // Premises
    var displayPremises: Boolean by mutableStateOf(
        fetchDisplayPremises()
    )
        internal set

    private fun fetchDisplayPremises(): Boolean {
        return configurationManager.fetch("trips-geocoder-premises", false)
    }

    private val observeDisplayPremises = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-premises", { _, newValue: Boolean ->
            displayPremises = newValue
        }, false)
    }

    // Sub Administrative Area
    var displaySubAdministrativeArea: Boolean by mutableStateOf(
        fetchDisplaySubAdministrativeArea()
    )
        internal set

    private fun fetchDisplaySubAdministrativeArea(): Boolean {
        // One of the three flags that pass true, both here and in the observer below.
        return configurationManager.fetch("trips-geocoder-sub-administrative-area", true)
    }

    private val observeDisplaySubAdministrativeArea = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-sub-administrative-area", { _, newValue: Boolean ->
            displaySubAdministrativeArea = newValue
        }, true)
    }

    // Sub Locality
    var displaySubLocality: Boolean by mutableStateOf(
        fetchDisplaySubLocality()
    )
        internal set

    private fun fetchDisplaySubLocality(): Boolean {
        return configurationManager.fetch("trips-geocoder-sub-locality", false)
    }

    private val observeDisplaySubLocality = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-sub-locality", { _, newValue: Boolean ->
            displaySubLocality = newValue
        }, false)
    }

    // Sub Thoroughfare
    var displaySubThoroughfare: Boolean by mutableStateOf(
        fetchDisplaySubThoroughfare()
    )
        internal set

    private fun fetchDisplaySubThoroughfare(): Boolean {
        return configurationManager.fetch("trips-geocoder-sub-thoroughfare", false)
    }

    private val observeDisplaySubThoroughfare = viewModelScope.launch {
        configurationManager.observe("trips-geocoder-sub-thoroughfare", { _, newValue: Boolean ->
            displaySubThoroughfare = newValue
        }, false)
    }

    // Thoroughfare
    var displayThoroughfare: Boolean by mutableStateOf(
        fetchDisplayThoroughfare()
    )
        internal set

    private fun fetchDisplayThoroughfare(): Boolean {
        // The last of the three true defaults, again repeated in the observe call below.
        return configurationManager.fetch("trips-geocoder-thoroughfare", true)
    }

    private val observeDisplayThoroughfare = viewModelScope.launch {
        // Adding a flag means repeating all three parts (state property, fetch, observer) in this
        // order, with the same key and default in each.
        configurationManager.observe("trips-geocoder-thoroughfare", { _, newValue: Boolean ->
            displayThoroughfare = newValue
        }, true)
    }

}
