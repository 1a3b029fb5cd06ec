/*
 * Exposes the texts and limits for one diagnostic detail screen as Compose state that follows
 * configuration changes. Each value is read synchronously to seed a mutableStateOf, then a
 * coroutine in viewModelScope calls configurationManager.observe with the same key and default, so
 * later updates overwrite that state. DiagnosticDetailViewModelLogic supplies the keys and
 * defaults for the texts, chosen by diagnosticItem and, for the instructions and goto, by the
 * running SDK level. The battery and storage limits use fixed keys. Image ids are not held as
 * state and are worked out on each call.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail.viewmodels

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

class DiagnosticDetailsViewModel(
    private val diagnosticItem: Int,
    private val configurationManager: ConfigurationManager,
    private val diagnosticDetailViewModelLogic: DiagnosticDetailViewModelLogic
) : ViewModel() {

    /**
     * Initializers run top to bottom, so each state property is declared above the observer that
     * writes it; the callback never assigns to a delegate that does not exist yet.
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set

    /**
     * The Job is kept only so the coroutine starts during construction. It is cancelled together
     * with viewModelScope when the ViewModel is cleared.
     */
    @Suppress("unused")
    private val observeAppBarTitle = viewModelScope.launch {
        // The callback ignores its first argument and writes only the value. The key and default
        // must match those in fetchAppBarTitle, or the observed value can differ from the seeded
        // one.
        configurationManager.observe(
            diagnosticDetailViewModelLogic.appBarTitleKey(diagnosticItem),
            { _, value -> appBarTitle = value },
            diagnosticDetailViewModelLogic.appBarTitleDefault(diagnosticItem)
        )
    }

    var title by mutableStateOf(fetchTitle())
        private set

    @Suppress("unused")
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe(
            diagnosticDetailViewModelLogic.titleKey(diagnosticItem),
            { _, value -> title = value },
            diagnosticDetailViewModelLogic.titleDefault(diagnosticItem)
        )
    }

    var instruction1 by mutableStateOf(fetchInstruction1())
        private set

    @Suppress("unused")
    private val observeInstruction1 = viewModelScope.launch {
        // Passing Build.VERSION.SDK_INT lets the logic choose a different key and default per
        // Android version, so the instruction text can vary by platform level.
        configurationManager.observe(
            diagnosticDetailViewModelLogic.instruction1Key(diagnosticItem, Build.VERSION.SDK_INT),
            { _, value -> instruction1 = value },
            diagnosticDetailViewModelLogic.instruction1Default(diagnosticItem, Build.VERSION.SDK_INT)
        )
    }

    var instruction2 by mutableStateOf(fetchInstruction2())
        private set

    @Suppress("unused")
    private val observeInstruction2 = viewModelScope.launch {
        configurationManager.observe(
            diagnosticDetailViewModelLogic.instruction2Key(diagnosticItem, Build.VERSION.SDK_INT),
            { _, value -> instruction2 = value },
            diagnosticDetailViewModelLogic.instruction2Default(diagnosticItem, Build.VERSION.SDK_INT)
        )
    }

    var goto by mutableStateOf(fetchGoto())
        private set

    @Suppress("unused")
    private val observeGoto = viewModelScope.launch {
        // goto is resolved the same way as the instructions, keyed by both diagnosticItem and SDK
        // level.
        configurationManager.observe(
            diagnosticDetailViewModelLogic.gotoKey(diagnosticItem, Build.VERSION.SDK_INT),
            { _, value -> goto = value },
            diagnosticDetailViewModelLogic.gotoDefault(diagnosticItem, Build.VERSION.SDK_INT)
        )
    }

    var minBatteryLimitWhenUnplugged by mutableStateOf(fetchMinBatteryLimitWhenUnplugged())
        private set

    @Suppress("unused")
    private val observeMinBatteryLimit = viewModelScope.launch {
        // These keys are literals repeated in the fetch functions below. The default 15 matches
        // fetchMinBatteryLimitWhenUnplugged, so with no configured value the state starts at 15
        // and stays 15.
        configurationManager.observe(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            { _, value: Int -> minBatteryLimitWhenUnplugged = value },
            15
        )
    }

    var minBatteryLimitWhenCharging by mutableStateOf(fetchMinBatteryLimitWhenCharging())
        private set

    @Suppress("unused")
    private val observeMinBatteryLimitWhenCharging = viewModelScope.launch {
        // The charging default of 5 is lower than the unplugged default of 15. Keep it in step
        // with fetchMinBatteryLimitWhenCharging.
        configurationManager.observe(
            "driving-engine-configuration-minimum-battery-percentage-when-charging",
            { _, value: Int -> minBatteryLimitWhenCharging = value },
            5
        )
    }

    var minStorageRequirement by mutableStateOf(fetchMinStorageRequirement())
        private set

    @Suppress("unused")
    private val observeMinStorageRequirement = viewModelScope.launch {
        // The storage limit defaults to 800 in both the fetch and observe calls.
        configurationManager.observe(
            "driving-engine-configuration-minimum-storage-in-mb",
            { _, value: Int -> minStorageRequirement = value },
            800
        )
    }

    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            diagnosticDetailViewModelLogic.appBarTitleKey(diagnosticItem),
            diagnosticDetailViewModelLogic.appBarTitleDefault(diagnosticItem)
        )
    }

    private fun fetchTitle(): String {
        return configurationManager.fetch(
            diagnosticDetailViewModelLogic.titleKey(diagnosticItem),
            diagnosticDetailViewModelLogic.titleDefault(diagnosticItem)
        )
    }

    private fun fetchInstruction1(): String {
        return configurationManager.fetch(
            diagnosticDetailViewModelLogic.instruction1Key(diagnosticItem, Build.VERSION.SDK_INT),
            diagnosticDetailViewModelLogic.instruction1Default(diagnosticItem, Build.VERSION.SDK_INT)
        )
    }

    private fun fetchInstruction2(): String {
        return configurationManager.fetch(
            diagnosticDetailViewModelLogic.instruction2Key(diagnosticItem, Build.VERSION.SDK_INT),
            diagnosticDetailViewModelLogic.instruction2Default(diagnosticItem, Build.VERSION.SDK_INT)
        )
    }

    /**
     * Only the item and dark mode decide this image, while instruction 2's image also depends on
     * SDK level. The caller passes the theme, so the id can change when the theme does without any
     * state here.
     */
    fun fetchInstruction1ImageId(isDarkMode: Boolean): Int {
        return diagnosticDetailViewModelLogic.instruction1ImageId(diagnosticItem, isDarkMode)
    }

    fun fetchInstruction2ImageId(isDarkMode: Boolean): Int {
        return diagnosticDetailViewModelLogic.instruction2ImageId(
            diagnosticItem,
            Build.VERSION.SDK_INT,
            isDarkMode
        )
    }

    private fun fetchGoto(): String {
        return configurationManager.fetch(
            diagnosticDetailViewModelLogic.gotoKey(diagnosticItem, Build.VERSION.SDK_INT),
            diagnosticDetailViewModelLogic.gotoDefault(diagnosticItem, Build.VERSION.SDK_INT)
        )
    }

    /**
     * Called once while appBarTitle-style state is seeded; after that, observeMinBatteryLimit
     * keeps the value current.
     */
    private fun fetchMinBatteryLimitWhenUnplugged(): Int {
        return configurationManager.fetch(
            "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
            15
        )
    }

    private fun fetchMinBatteryLimitWhenCharging(): Int {
        return configurationManager.fetch(
            "driving-engine-configuration-minimum-battery-percentage-when-charging",
            5
        )
    }

    /**
     * Like the other fetch helpers, this returns the default when the key has no value, so the UI
     * always has a number to show.
     */
    private fun fetchMinStorageRequirement(): Int {
        return configurationManager.fetch(
            "driving-engine-configuration-minimum-storage-in-mb",
            800
        )
    }
}
