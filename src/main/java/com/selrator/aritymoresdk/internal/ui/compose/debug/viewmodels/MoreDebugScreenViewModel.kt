/*
 * Exposes two configuration values to the debug UI as Compose integer state and writes one boolean
 * setting back. Each value is read synchronously while the view model is constructed, so the state
 * starts populated. It is then kept current by an observer launched in viewModelScope, which is
 * cancelled when the view model is cleared. The observers use the same default numbers as the
 * initial fetches (15 and 800).
 */
package com.selrator.aritymoresdk.internal.ui.compose.debug.viewmodels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.UpdatableAttributeKey
import kotlinx.coroutines.launch

class MoreDebugScreenViewModel(private val configurationManager: ConfigurationManager): ViewModel() {
    /**
     * Declared before its observer job, because property initializers run in order and the
     * observer callback writes into this state.
     */
    private val minBatteryLimit = mutableIntStateOf(fetchMinBatteryLimit())
    private val observeMinBatteryLimit = viewModelScope.launch {
        // The callback ignores its first argument and copies each delivered value into the state,
        // which triggers recomposition of any reader.
        configurationManager.observe("driving-engine-configuration-minimum-battery-percentage-when-unplugged", { _, value ->
            minBatteryLimit.intValue = value
        },15)
    }

    private val minStorageRequirement = mutableIntStateOf(fetchMinStorageRequirement())
    private val observeMinStorageRequirement = viewModelScope.launch {
        configurationManager.observe("driving-engine-configuration-minimum-storage-in-mb", { _, value ->
            minStorageRequirement.intValue = value
        },800)
    }

    /**
     * Setting true selects the test thresholds.
     */
    fun updateDiagnosticThresholdType(useTestThresholds: Boolean) {
        configurationManager.updateSingleAttribute(UpdatableAttributeKey.TEST_DIAGNOSTIC_THRESHOLDS, useTestThresholds)
    }

    /**
     * Returns the live state object rather than a snapshot, so readers see observer updates.
     */
    fun getMinBatteryLimit() : MutableIntState {
        return minBatteryLimit
    }

    private fun fetchMinBatteryLimit(): Int {
        // The result is cast to Number and then converted to Int; a non-numeric value would throw
        // ClassCastException.
        return (configurationManager.fetch(
            key = "driving-engine-configuration-minimum-battery-percentage-when-unplugged"
        , defaultValue = 15) as Number).toInt()
    }

    fun getMinStorageRequirement(): MutableIntState {
        return minStorageRequirement
    }

    private fun fetchMinStorageRequirement(): Int {
        return (configurationManager.fetch(
            key = "driving-engine-configuration-minimum-storage-in-mb"
            , defaultValue = 800) as Number).toInt()
    }
}
