/*
 * Exposes the text and the toggle state of a notifications settings screen and its crash-alert
 * confirmation drawer as Compose state. Each text uses the same pattern. A private MutableState is
 * seeded at construction by a fetch from the configuration manager. A coroutine launched in
 * viewModelScope then registers an observer for the same key, and that observer writes new values
 * through an internal setter. Composables read the public getters, so any write recomposes the
 * readers. The checked flag is separate: it is held only here and changes only through
 * updateCheckedState.
 */
package com.selrator.aritymoresdk.internal.ui.compose.notifications.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * The configuration manager is a constructor property, so it is assigned before any property
 * initializer below runs; those initializers call fetch and observe on it during construction.
 */
internal class NotificationsViewModel(private val configurationManager: ConfigurationManager): ViewModel() {
    // Mutable internal states
    private val isToggleCheckedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Unlike the other texts, the app bar title has no observer, so it keeps the value fetched at
     * construction for the life of this ViewModel.
     */
    private val appBarTitleState: MutableState<String?> = mutableStateOf(fetchAppBarTitle())

    // Crash Detection States
    private val crashAlertsNotificationsLine1State: MutableState<String?> = mutableStateOf(fetchCrashAlertsNotificationsLine1())
    /**
     * Each state is declared before its observer job. Property initializers run top to bottom, so
     * the state field is already assigned even if the observer fires while the constructor is
     * still running. The returned Job belongs to viewModelScope, which cancels it when the
     * ViewModel is cleared.
     */
    private val observeCrashAlertsNotificationsLine1 = viewModelScope.launch {
        // The observer ignores its first argument and passes only the new string to the setter.
        // The key and the trailing string match those in fetchCrashAlertsNotificationsLine1, so
        // the initial value and later updates come from the same entry.
        configurationManager.observe(key = "Customise the types of notifications you receive from Routely.",
            observer = { _, updatedString ->
                setCrashAlertsNotificationsLine1(updatedString)
            }, "Customise the types of notifications you receive from ExampleDrive.")
    }

    private val crashAlertsNotificationsLine2State: MutableState<String?> = mutableStateOf(fetchCrashAlertsNotificationsLine2())
    /**
     * Same pattern for the section heading; here the key and the trailing text are identical.
     */
    private val observeCrashAlertsNotificationsLine2 = viewModelScope.launch {
        configurationManager.observe(key = "Crash Alerts",
            observer = { _, updatedString ->
                setCrashAlertsNotificationsLine2(updatedString)
            }, "Crash Alerts")
    }

    private val crashAlertsNotificationsLine3State: MutableState<String?> = mutableStateOf(fetchCrashAlertsNotificationsLine3())
    private val observeCrashAlertsNotificationsLine3 = viewModelScope.launch {
        configurationManager.observe(key = "Receive safety assistance when the app recognizes a crash.",
            observer = { _, updatedString ->
                setCrashAlertsNotificationsLine3(updatedString)
            }, "Receive safety assistance when the app recognizes a crash.")
    }

    private val crashAlertsNotificationsTOGGLEState: MutableState<String?> = mutableStateOf(fetchCrashAlertsNotificationsTOGGLE())
    private val observeCrashAlertsNotificationsTOGGLE = viewModelScope.launch {
        // Observes the same key with the same text as the Line3 observer, so whenever that entry
        // changes, crashAlertsNotificationsLine3 and crashAlertsNotificationsTOGGLE both receive
        // the same string.
        configurationManager.observe(key = "Receive safety assistance when the app recognizes a crash.",
            observer = { _, updatedString ->
                setCrashAlertsNotificationsTOGGLE(updatedString)
            }, "Receive safety assistance when the app recognizes a crash.")
    }

    // Crash detection notification drawer states
    private val crashDetectionNotificationDrawerTitleState: MutableState<String?> = mutableStateOf(fetchCrashDetectionNotificationDrawerTitle())
    private val observeCrashDetectionNotificationDrawerTitle = viewModelScope.launch {
        // Drawer texts use dash-separated keys rather than display text; the last argument repeats
        // the second string given to fetchCrashDetectionNotificationDrawerTitle.
        configurationManager.observe(key = "language-safety-crash-alert-permission-title",
            observer = { _, updatedString ->
                setCrashDetectionNotificationDrawerTitle(updatedString)
            }, "Turn off Crash Alerts?")
    }

    private val crashDetectionNotificationDrawerParagraph1State: MutableState<String?> = mutableStateOf(fetchCrashDetectionNotificationDrawerParagraph1())
    private val observeCrashDetectionNotificationDrawerParagraph1 = viewModelScope.launch {
        // The trailing text ends with a space. If the bold part is shown directly after it, "If
        // you turn off Crash Alerts, " plus "you will not receive automated alerts..." reads as
        // one sentence, which holds only while the space is kept.
        configurationManager.observe(key = "language-safety-crash-alert-permission-description-1",
            observer = { _, updatedString ->
                setCrashDetectionNotificationDrawerParagraph1(updatedString)
            }, "If you turn off Crash Alerts, ")
    }

    private val crashDetectionNotificationDrawerParagraph1BoldPartState: MutableState<String?> = mutableStateOf(fetchCrashDetectionNotificationDrawerParagraph1BoldPart())
    private val observeCrashDetectionNotificationDrawerParagraph1BoldPart = viewModelScope.launch {
        configurationManager.observe(key = "language-safety-crash-alert-permission-description-2",
            observer = { _, updatedString ->
                setCrashDetectionNotificationDrawerParagraph1BoldPart(updatedString)
            }, "you will not receive automated alerts if the app detects you\u2019ve been in a crash.")
    }

    private val crashDetectionNotificationDrawerParagraph2State: MutableState<String?> = mutableStateOf(fetchCrashDetectionNotificationDrawerParagraph2())
    private val observeCrashDetectionNotificationDrawerParagraph2 = viewModelScope.launch {
        configurationManager.observe(key = "language-safety-crash-alert-permission-description-3",
            observer = { _, updatedString ->
                setCrashDetectionNotificationDrawerParagraph2(updatedString)
            }, "Relevant crash related data may still be shared with your carrier. You can reactivate Crash Alerts at any time.")
    }

    private val crashDetectionNotificationDrawerTurnOffButtonState: MutableState<String?> = mutableStateOf(fetchCrashDetectionNotificationDrawerTurnOffButton())
    private val observeCrashDetectionNotificationDrawerTurnOffButton = viewModelScope.launch {
        configurationManager.observe(key = "language-safety-crash-alerts-off-button",
            observer = { _, updatedString ->
                setCrashDetectionNotificationDrawerTurnOffButton(updatedString)
            }, "Yes, turn off Crash Alerts")
    }

    private val crashDetectionNotificationDrawerNevermindButtonState: MutableState<String?> = mutableStateOf(fetchCrashDetectionNotificationDrawerNevermindButton())
    private val observeCrashDetectionNotificationDrawerNevermindButton = viewModelScope.launch {
        // The cancel label comes from a key whose name refers to onboarding setup, so this button
        // shows whatever that entry holds.
        configurationManager.observe(key = "language-safety-onboarding-finish-setup-cancel-button-text",
            observer = { _, updatedString ->
                setCrashDetectionNotificationDrawerNevermindButton(updatedString)
            }, "Cancel")
    }

    /**
     * Private, so the flag can change only through updateCheckedState.
     */
    private fun setToggleChecked(isToggleChecked: Boolean) {
        isToggleCheckedState.value = isToggleChecked
    }

    /**
     * Reading this getter inside a composable subscribes it to isToggleCheckedState, so
     * updateCheckedState recomposes those readers.
     */
    val isToggleChecked: Boolean
        get() = isToggleCheckedState.value

    /**
     * Records the new position only in memory; nothing here writes it to the configuration
     * manager, so a new ViewModel instance starts at false again.
     */
    fun updateCheckedState(updatedState: Boolean) {
        setToggleChecked(updatedState)
    }

    private fun setAppBarTitle(appBarTitle: String?) {
        appBarTitleState.value = appBarTitle
    }

    val appBarTitle: String?
        get() = appBarTitleState.value

    /**
     * Called from the appBarTitleState initializer during construction; the key and the second
     * string are the same text.
     */
    private fun fetchAppBarTitle(): String? {
        return configurationManager.fetch("Notifications", "Notifications")
    }

    // Crash alerts notification setters, getters and fetches
    internal fun setCrashAlertsNotificationsLine1(crashAlertsNotificationsLine1: String?) {
        // Setters are internal, so other code in the module can replace a text as well as the
        // observer can; the last write stays until the next one.
        crashAlertsNotificationsLine1State.value = crashAlertsNotificationsLine1
    }

    /**
     * Nullable because both fetch and the observer supply String?, so readers must handle null.
     */
    val crashAlertsNotificationsLine1: String?
        get() = crashAlertsNotificationsLine1State.value

    /**
     * The key is itself a full sentence and differs from the second string, so the two are not
     * interchangeable; a change to either here must also be made in the observer near the top of
     * the class.
     */
    private fun fetchCrashAlertsNotificationsLine1(): String? {
        return configurationManager.fetch("Customise the types of notifications you receive from Routely.",
            "Customise the types of notifications you receive from ExampleDrive.")
    }

    internal fun setCrashAlertsNotificationsLine2(crashAlertsNotificationsLine2: String?) {
        crashAlertsNotificationsLine2State.value = crashAlertsNotificationsLine2
    }

    val crashAlertsNotificationsLine2: String?
        get() = crashAlertsNotificationsLine2State.value

    /**
     * Key and second string are identical, matching the Line2 observer.
     */
    private fun fetchCrashAlertsNotificationsLine2(): String? {
        return configurationManager.fetch("Crash Alerts", "Crash Alerts")
    }

    internal fun setCrashAlertsNotificationsLine3(crashAlertsNotificationsLine3: String?) {
        crashAlertsNotificationsLine3State.value = crashAlertsNotificationsLine3
    }

    val crashAlertsNotificationsLine3: String?
        get() = crashAlertsNotificationsLine3State.value

    private fun fetchCrashAlertsNotificationsLine3(): String? {
        return configurationManager.fetch("Receive safety assistance when the app recognizes a crash.",
            "Receive safety assistance when the app recognizes a crash.")
    }

    /**
     * This value is a String from the configuration and has no link to isToggleCheckedState, which
     * holds the switch position.
     */
    internal fun setCrashAlertsNotificationsTOGGLE(crashAlertsNotificationsTOGGLE: String?) {
        crashAlertsNotificationsTOGGLEState.value = crashAlertsNotificationsTOGGLE
    }

    val crashAlertsNotificationsTOGGLE: String?
        get() = crashAlertsNotificationsTOGGLEState.value

    /**
     * Uses the same call as fetchCrashAlertsNotificationsLine3, so crashAlertsNotificationsTOGGLE
     * and crashAlertsNotificationsLine3 start with equal values.
     */
    private fun fetchCrashAlertsNotificationsTOGGLE(): String? {
        return configurationManager.fetch("Receive safety assistance when the app recognizes a crash.",
            "Receive safety assistance when the app recognizes a crash.")
    }


    // Crash detection notification drawer setters and getters and fetch's
    internal fun setCrashDetectionNotificationDrawerTitle(drawerTitle: String?) {
        // Drawer setters follow the same rule as the ones above: an observer update or an internal
        // caller overwrites the value, and readers recompose.
        crashDetectionNotificationDrawerTitleState.value = drawerTitle
    }

    val crashDetectionNotificationDrawerTitle: String?
        get() = crashDetectionNotificationDrawerTitleState.value

    /**
     * Runs inside the state initializer, before the matching observer job is launched, so the
     * drawer title has a value even if no update ever arrives.
     */
    private fun fetchCrashDetectionNotificationDrawerTitle(): String? {
        return configurationManager.fetch("language-safety-crash-alert-permission-title",
            "Turn off Crash Alerts?")
    }

    internal fun setCrashDetectionNotificationDrawerParagraph1(drawerParagraph1: String?) {
        crashDetectionNotificationDrawerParagraph1State.value = drawerParagraph1
    }

    val crashDetectionNotificationDrawerParagraph1: String?
        get() = crashDetectionNotificationDrawerParagraph1State.value

    /**
     * Key and second string must stay in step with the paragraph 1 observer, or the initial value
     * and the updates could come from different entries.
     */
    private fun fetchCrashDetectionNotificationDrawerParagraph1(): String? {
        return configurationManager.fetch("language-safety-crash-alert-permission-description-1",
            "If you turn off Crash Alerts, ")
    }

    internal fun setCrashDetectionNotificationDrawerParagraph1BoldPart(drawerParagraph1BoldPart: String?) {
        crashDetectionNotificationDrawerParagraph1BoldPartState.value = drawerParagraph1BoldPart
    }

    val crashDetectionNotificationDrawerParagraph1BoldPart: String?
        get() = crashDetectionNotificationDrawerParagraph1BoldPartState.value

    private fun fetchCrashDetectionNotificationDrawerParagraph1BoldPart(): String? {
        return configurationManager.fetch("language-safety-crash-alert-permission-description-2",
            "you will not receive automated alerts if the app detects you\u2019ve been in a crash.")
    }

    internal fun setCrashDetectionNotificationDrawerParagraph2(drawerParagraph2: String?) {
        crashDetectionNotificationDrawerParagraph2State.value = drawerParagraph2
    }

    val crashDetectionNotificationDrawerParagraph2: String?
        get() = crashDetectionNotificationDrawerParagraph2State.value

    /**
     * Same fetch pattern; the result is nullable, so the drawer must handle a missing paragraph.
     */
    private fun fetchCrashDetectionNotificationDrawerParagraph2(): String? {
        return configurationManager.fetch("language-safety-crash-alert-permission-description-3",
            "Relevant crash related data may still be shared with your carrier. You can reactivate Crash Alerts at any time.")
    }

    internal fun setCrashDetectionNotificationDrawerTurnOffButton(drawerTurnOffButton: String?) {
        crashDetectionNotificationDrawerTurnOffButtonState.value = drawerTurnOffButton
    }

    val crashDetectionNotificationDrawerTurnOffButton: String?
        get() = crashDetectionNotificationDrawerTurnOffButtonState.value

    /**
     * Key and second string match the turn-off button observer above.
     */
    private fun fetchCrashDetectionNotificationDrawerTurnOffButton(): String? {
        return configurationManager.fetch("language-safety-crash-alerts-off-button",
            "Yes, turn off Crash Alerts")
    }

    internal fun setCrashDetectionNotificationDrawerNevermindButton(drawerNevermindButton: String?) {
        crashDetectionNotificationDrawerNevermindButtonState.value = drawerNevermindButton
    }

    val crashDetectionNotificationDrawerNevermindButton: String?
        get() = crashDetectionNotificationDrawerNevermindButtonState.value

    /**
     * Seeds the cancel label from the same onboarding-named key that its observer watches.
     */
    private fun fetchCrashDetectionNotificationDrawerNevermindButton(): String? {
        return configurationManager.fetch("language-safety-onboarding-finish-setup-cancel-button-text",
            "Cancel")
    }

}
