/*
 * Holds eleven Boolean flags that control which geocoder address parts the crash detection screen
 * shows. Each flag starts as Compose state holding the value returned by
 * ConfigurationManager.fetch for its key. A coroutine in viewModelScope then calls observe with
 * the same key, and its callback writes every new value into that state, so composables reading
 * the flag recompose. Only the administrative-area and sub-administrative-area keys are given true
 * as their default; the other nine are given false.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.launch

/**
 * The view model itself has no inputs beyond configurationManager. The Compose snapshot state
 * behind each public property is what carries configuration changes to the UI.
 */
internal class CrashDetectionGeoCoderViewModel(private val configurationManager: ConfigurationManager) :
    ViewModel() {
    /**
     * Each state property is declared above its observer because property initializers run in
     * order. This way the backing state already exists before the launched coroutine can assign to
     * it.
     */
    var displayAdministrativeArea by mutableStateOf(fetchDisplayAdministrativeArea())
        /**
         * With the private setter, only the observer callbacks inside this class can change the
         * flag; screens can only read it.
         */
        private set

    /**
     * The job is launched in viewModelScope, so the observer coroutine is cancelled when the view
     * model is cleared. The callback ignores its first argument and stores only the new value. The
     * third argument, true, matches the default used by fetchDisplayAdministrativeArea, so the
     * initial read and the observer agree when the key has no set value.
     */
    private val observeDisplayAdministrativeArea = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-administrative-area",
            { _, new ->
                displayAdministrativeArea = new
            },
            true
        )
    }

    /**
     * The same fetch-then-observe pattern repeats for every flag below. Adding a field needs all
     * three pieces: a state property, an observer, and a fetch method, each using the same key and
     * default.
     */
    var displayCountryCode by mutableStateOf(fetchDisplayCountryCode())
        private set

    private val observeDisplayCountryCode = viewModelScope.launch {
        // The key string must match the one in fetchDisplayCountryCode exactly. Otherwise the
        // initial value and later updates would come from different entries.
        configurationManager.observe(
            "crashdetection-geocoder-country-code",
            { _, new ->
                displayCountryCode = new
            },
            false
        )
    }

    var displayCountryName by mutableStateOf(fetchDisplayCountryName())
        private set

    private val observeDisplayCountryName = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-country-name",
            { _, new ->
                displayCountryName = new
            },
            false
        )
    }

    var displayFeatureName by mutableStateOf(fetchDisplayFeatureName())
        private set

    private val observeDisplayFeatureName = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-feature-name",
            { _, new ->
                displayFeatureName = new
            },
            false
        )
    }

    var displayLocality by mutableStateOf(fetchDisplayLocality())
        private set

    private val observeDisplayLocality = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-locality",
            { _, new ->
                displayLocality = new
            },
            false
        )
    }

    var displayPostalCode by mutableStateOf(fetchDisplayPostalCode())
        private set

    private val observeDisplayPostalCode = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-postal-code",
            { _, new ->
                displayPostalCode = new
            },
            false
        )
    }

    var displayPremises by mutableStateOf(fetchDisplayPremises())
        private set

    private val observeDisplayPremises = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-premises",
            { _, new ->
                displayPremises = new
            },
            false
        )
    }

    /**
     * This is the second of the two flags whose default is true. A new device or configuration
     * without this key is still given true as its default.
     */
    var displaySubAdministrativeArea by mutableStateOf(fetchDisplaySubAdministrativeArea())
        private set

    /**
     * Here the observe default is true, matching fetchDisplaySubAdministrativeArea.
     */
    private val observeDisplaySubAdministrativeArea = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-sub-administrative-area",
            { _, new ->
                displaySubAdministrativeArea = new
            },
            true
        )
    }

    var displaySubLocality by mutableStateOf(fetchDisplaySubLocality())
        private set

    private val observeDisplaySubLocality = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-sub-locality",
            { _, new ->
                displaySubLocality = new
            },
            false
        )
    }

    var displaySubThoroughfare by mutableStateOf(fetchDisplaySubThoroughfare())
        private set

    private val observeDisplaySubThoroughfare = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-sub-thoroughfare",
            { _, new ->
                displaySubThoroughfare = new
            },
            false
        )
    }

    var displayThoroughfare by mutableStateOf(fetchDisplayThoroughfare())
        private set

    private val observeDisplayThoroughfare = viewModelScope.launch {
        configurationManager.observe(
            "crashdetection-geocoder-thoroughfare",
            { _, new ->
                displayThoroughfare = new
            },
            false
        )
    }

    /**
     * Called only once, from a property initializer during construction. It reads
     * "crashdetection-geocoder-administrative-area" and passes true as the default.
     */
    private fun fetchDisplayAdministrativeArea(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-administrative-area",
            true
        )
    }

    /**
     * The default passed here is false, the same one the country-code observer passes to observe.
     * Changing one without the other lets the two disagree.
     */
    private fun fetchDisplayCountryCode(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-country-code",
            false
        )
    }

    private fun fetchDisplayCountryName(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-country-name",
            false
        )
    }

    private fun fetchDisplayFeatureName(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-feature-name",
            false
        )
    }

    private fun fetchDisplayLocality(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-locality",
            false
        )
    }

    private fun fetchDisplayPostalCode(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-postal-code",
            false
        )
    }

    private fun fetchDisplayPremises(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-premises",
            false
        )
    }

    private fun fetchDisplaySubAdministrativeArea(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-sub-administrative-area",
            true
        )
    }

    private fun fetchDisplaySubLocality(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-sub-locality",
            false
        )
    }

    private fun fetchDisplaySubThoroughfare(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-sub-thoroughfare",
            false
        )
    }

    /**
     * This is the last of the eleven initial reads. Like the others, it runs during construction,
     * before the observer coroutine for the same key is launched.
     */
    private fun fetchDisplayThoroughfare(): Boolean {
        return configurationManager.fetch(
            "crashdetection-geocoder-thoroughfare",
            false
        )
    }
}
