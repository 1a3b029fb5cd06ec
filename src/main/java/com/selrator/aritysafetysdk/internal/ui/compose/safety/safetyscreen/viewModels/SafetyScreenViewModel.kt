/*
 * Holds the safety screen's configurable text, a few flags and its icon choices, each as Compose
 * state that the UI can read. Each value follows one pattern. A property initializer calls a
 * private fetch helper with a key and a fallback to get the starting value. A coroutine launched
 * in viewModelScope then observes the same key, and its callback overwrites the property. The
 * public provideCorrect methods test the flags of a SafetyCrashAlertsSetupCardFlagsModel in a
 * fixed order to pick one of the crash-alert card's stored strings or drawable ids.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.aritysafetysdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardFlagsModel

import kotlinx.coroutines.launch

/**
 * The one ConfigurationManager supplies both the one-off fetch for every starting value and the
 * observe subscriptions that keep values current. Properties are set up in declaration order
 * during construction, so each fetch has run and each observer job has been launched before the
 * constructor returns.
 */
internal class SafetyScreenViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    // ------------------------------  App Bar ------------------------------------------------- //
    var appBarTitle: String by mutableStateOf(fetchAppBarTitle())
        /**
         * Outside code can only read this. After construction, the observer callback below is the
         * only code in this class that writes it.
         */
        private set

    /**
     * This job must stay declared after appBarTitle. It is launched while the object is still
     * being built, and its callback writes that property, so the property's state holder has to
     * exist first. The job is cancelled along with viewModelScope when the ViewModel is cleared.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        // Passes the same key and fallback as fetchAppBarTitle, so the starting value and later
        // updates come from one entry. The callback ignores its first argument and stores only the
        // delivered value, which updates the Compose state and recomposes anything that read
        // appBarTitle.
        configurationManager.observe(
            "language-safety-navigation-title",
            { _, value -> appBarTitle = value },
            "Safety"
        )
    }

    /**
     * Runs from the property initializer before the observer job above starts, so the title has a
     * value from the first frame. Keep its key and fallback in step with the observe call, because
     * the value returned here stands until that observer delivers one.
     */
    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            "language-safety-navigation-title",
            "Safety"
        )
    }

    // ------------------------------ CrashAlert SetupCard --------------------------------------- //
    var crashAlertsTitle: String by mutableStateOf(fetchCrashAlertsTitle())
        private set

    /**
     * Same fetch-then-observe pairing as the app bar title, used for the crash alert section
     * heading.
     */
    private val observeCrashAlertsTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alerts-title",
            { _, value -> crashAlertsTitle = value },
            "Crash Alerts"
        )
    }

    private fun fetchCrashAlertsTitle(): String {
        return configurationManager.fetch(
            "language-safety-crash-alerts-title",
            "Crash Alerts"
        )
    }

    //  Crash Alert Setup  Card Icon Management

    fun provideCorrectCrashAlertSetupCardIcon(
        darkMode: Boolean,
        model: SafetyCrashAlertsSetupCardFlagsModel
    ): Int {

        // The warning icon is only shown for a completed setup with a notification or settings problem
        if ((model.notificationsDisabled || model.globalError) && model.crashAlertsSetUp && !model.crashAlertsSetUpIncomplete) {
            // The warning case is checked before any other. Example: crashAlertsSetUp true,
            // crashAlertsSetUpIncomplete false, globalError true and crashAlertsOn true returns
            // ic_red_warning even though alerts are on. With crashAlertsSetUpIncomplete true, the
            // same flags fall through to the disabled icon below.
            return R.drawable.ic_red_warning
        }
        // Only crashAlertsOn and crashAlertsSetUpIncomplete choose between the two remaining
        // icons; crashAlertsSetUp is not tested here. Example: crashAlertsSetUp false,
        // crashAlertsOn true, no error flags and not incomplete gives the enabled icon for the
        // given mode.
        return if (!model.crashAlertsOn || model.crashAlertsSetUpIncomplete) fetchCrashAlertsSetUpDisabledCardIcon(darkMode)
        else fetchCrashAlertsSetUpEnabledCardIcon(darkMode)
    }

    /**
     * Returns a drawable resource id chosen by darkMode alone; the disabled helper below mirrors
     * it.
     */
    private fun fetchCrashAlertsSetUpEnabledCardIcon(darkMode: Boolean) =
        if (darkMode) R.drawable.ic_event_crash_enabled_dark_mode
        else R.drawable.ic_event_crash_enabled_light_mode

    private fun fetchCrashAlertsSetUpDisabledCardIcon(darkMode: Boolean) =
        if (darkMode) R.drawable.ic_event_crash_disabled_dark_mode
        else R.drawable.ic_event_crash_disabled_light_mode

    // Crash Alert Setup Card Title Management

    var crashAlertsSetupCardTitleNotSetUp: String by mutableStateOf(fetchCrashAlertsSetupCardTitleNotSetUp())
        private set

    /**
     * Observes the same key with the same fallback as the crashAlertsTitle observer, so both
     * properties receive the same updates. provideCorrectCrashAlertSetupCardTitle returns this one
     * when crashAlertsSetUp is false.
     */
    private val observeCrashAlertsSetupCardTitleNotSetUp = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alerts-title",
            { _, value -> crashAlertsSetupCardTitleNotSetUp = value },
            "Crash Alerts"
        )
    }

    private fun fetchCrashAlertsSetupCardTitleNotSetUp(): String {
        return configurationManager.fetch(
            "language-safety-crash-alerts-title",
            "Crash Alerts"
        )
    }


    /**
     * Returned by the title method only for a finished setup with crashAlertsOn true and neither
     * notificationsDisabled nor globalError set.
     */
    var crashAlertsSetupCardTitleCrashAlertsOn: String by mutableStateOf(fetchCrashAlertsSetupCardTitleCrashAlertsOn())
        private set

    private val observeCrashAlertsSetupCardTitleCrashAlertsOn = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alerts-on-title",
            { _, value -> crashAlertsSetupCardTitleCrashAlertsOn = value },
            "Crash Alerts On"
        )
    }

    /**
     * The on title has its own key and is not shared with the section heading, so the two can
     * differ.
     */
    private fun fetchCrashAlertsSetupCardTitleCrashAlertsOn(): String {
        return configurationManager.fetch(
            "language-safety-crash-alerts-on-title",
            "Crash Alerts On"
        )
    }

    /**
     * Private because only provideCorrectCrashAlertSetupCardTitle reads it. That method returns it
     * for the off, incomplete and error cases.
     */
    private var crashAlertsSetupCardTitleCrashAlertsOff: String by mutableStateOf(fetchCrashAlertsSetupCardTitleCrashAlertsOff()) // needs to be observable so that state changes trigger UI changes
        private set

    private val observeCrashAlertsSetupCardTitleCrashAlertsOff = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alert-off-title",
            { _, value -> crashAlertsSetupCardTitleCrashAlertsOff = value },
            "Crash Alerts Off"
        )
    }

    private fun fetchCrashAlertsSetupCardTitleCrashAlertsOff(): String {
        return configurationManager.fetch(
            "language-safety-crash-alert-off-title",
            "Crash Alerts Off"
        )
    }

    /**
     * Checks run top to bottom and the first match wins, so reordering them changes results.
     * Example: crashAlertsSetUp false with crashAlertsSetUpIncomplete true returns the off title
     * from the second check, never the not-set-up title. Example: a finished setup with
     * crashAlertsOn true and globalError true passes the first three checks and reaches the final
     * else, which returns the off title.
     */
    fun provideCorrectCrashAlertSetupCardTitle(model: SafetyCrashAlertsSetupCardFlagsModel): String {

        // On a finished setup, disabled notifications give the off title even when crashAlertsOn
        // is true.
        if (model.notificationsDisabled && model.crashAlertsSetUp && !model.crashAlertsSetUpIncomplete) return crashAlertsSetupCardTitleCrashAlertsOff
        // Any incomplete setup gets the off title, whatever crashAlertsSetUp and the error flags
        // say.
        if (model.crashAlertsSetUpIncomplete) return crashAlertsSetupCardTitleCrashAlertsOff
        // Reached only when setup is not incomplete. In that case crashAlertsSetUp false gives the
        // not-set-up title regardless of crashAlertsOn or globalError.
        if (!model.crashAlertsSetUp) return crashAlertsSetupCardTitleNotSetUp
        // Reached only for a finished setup. The on title needs all three conditions here, so
        // globalError alone switches it to the off title.
        return if (model.crashAlertsOn && !model.notificationsDisabled && !model.globalError) {
            crashAlertsSetupCardTitleCrashAlertsOn
        } else {
            crashAlertsSetupCardTitleCrashAlertsOff
        }
    }

    // Crash Alert Setup Card Action Text Management
    var crashAlertsOffActionText: String by mutableStateOf((fetchCrashAlertsOffActionText()))
        private set

    /**
     * provideCorrectCrashAlertSetupCardActionText returns this property for a finished, error-free
     * setup with crashAlertsOn false.
     */
    private val observeCrashAlertsOffActionText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alert-turn-on-button",
            { _, value -> crashAlertsOffActionText = value },
            "Turn on"
        )
    }

    private fun fetchCrashAlertsOffActionText(): String {
        return configurationManager.fetch(
            "language-safety-crash-alert-turn-on-button",
            "Turn on"
        )
    }

    /**
     * Returned by the action method for a finished setup that has notifications disabled or a
     * global error.
     */
    var crashAlertsErrorActionText: String by mutableStateOf((fetchCrashAlertsErrorActionText()))
        private set

    private val observeCrashAlertsErrorActionText = viewModelScope.launch {
        configurationManager.observe(
            "language-fix-it-button",
            { _, value -> crashAlertsErrorActionText = value },
            "Fix it"
        )
    }

    private fun fetchCrashAlertsErrorActionText(): String {
        return configurationManager.fetch(
            "language-fix-it-button",
            "Fix it"
        )
    }

    /**
     * Returned for any incomplete setup, unless the error case is matched first.
     */
    var crashAlertsIncompleteActionText: String by mutableStateOf((fetchCrashAlertsIncompleteActionText()))
        private set

    private val observeCrashAlertsIncompleteActionText = viewModelScope.launch {
        configurationManager.observe(
            "language-finish-set-up-button",
            { _, value -> crashAlertsIncompleteActionText = value },
            "Finish Set Up"
        )
    }

    private fun fetchCrashAlertsIncompleteActionText(): String {
        return configurationManager.fetch(
            "language-finish-set-up-button",
            "Finish Set Up"
        )
    }

    /**
     * Uses the same first-match ordering as the title method. Example: crashAlertsSetUp true,
     * crashAlertsSetUpIncomplete false, notificationsDisabled true and crashAlertsOn false returns
     * the error text, not the turn-on text, because the error check comes first.
     */
    fun provideCorrectCrashAlertSetupCardActionText(model: SafetyCrashAlertsSetupCardFlagsModel): String {

        // This is the same condition that selects ic_red_warning in
        // provideCorrectCrashAlertSetupCardIcon. For the same model, the warning icon and the
        // error action text therefore go together.
        val isUserActionNeeded =
            (model.notificationsDisabled || model.globalError) && model.crashAlertsSetUp && !model.crashAlertsSetUpIncomplete

        if (isUserActionNeeded) return crashAlertsErrorActionText
        if (model.crashAlertsSetUpIncomplete) return crashAlertsIncompleteActionText
        // A card that is neither set up nor incomplete gets an empty string here instead of any
        // stored text.
        if (!model.crashAlertsSetUp) return ""

        // A finished, error-free setup with alerts on also returns an empty string. Only alerts
        // off returns the turn-on text.
        return if (model.crashAlertsOn) ""
        else crashAlertsOffActionText
    }

    // Crash Alert Setup Card Body Text Management

    var crashAlertsSetupCardBodyTextNotSetUp: String by mutableStateOf(fetchCrashAlertsSetupCardBodyTextNotSetUp())
        private set

    /**
     * Returned by the body method when crashAlertsSetUp is false and no earlier check matched.
     */
    private val observeCrashAlertsSetupCardBodyTextNotSetUp = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alerts-subtitle",
            { _, value -> crashAlertsSetupCardBodyTextNotSetUp = value },
            "Safety assistance at your fingertips when you need it most."
        )
    }

    private fun fetchCrashAlertsSetupCardBodyTextNotSetUp(): String {
        return configurationManager.fetch(
            "language-safety-crash-alerts-subtitle",
            "Safety assistance at your fingertips when you need it most."
        )
    }

    /**
     * Body for a finished setup with alerts on and neither error flag set.
     */
    var crashAlertsSetupCardBodyTextCrashAlertsOn: String by mutableStateOf(fetchCrashAlertsSetupCardBodyTextCrashAlertsOn())
        private set

    private val observeCrashAlertsSetupCardBodyTextCrashAlertsOn = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alerts-on-subtitle",
            { _, value -> crashAlertsSetupCardBodyTextCrashAlertsOn = value },
            "You set up Crash Alerts and will receive help at the time of a crash."
        )
    }

    private fun fetchCrashAlertsSetupCardBodyTextCrashAlertsOn(): String {
        return configurationManager.fetch(
            "language-safety-crash-alerts-on-subtitle",
            "You set up Crash Alerts and will receive help at the time of a crash."
        )
    }

    /**
     * Body for a finished, error-free setup with crashAlertsOn false.
     */
    var crashAlertsSetupCardBodyTextCrashAlertsOff: String by mutableStateOf(fetchCrashAlertsSetupCardBodyTextCrashAlertsOff())
        private set

    private val observeCrashAlertsSetupCardBodyTextCrashAlertsOff = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alert-card-off-description",
            { _, value -> crashAlertsSetupCardBodyTextCrashAlertsOff = value },
            "You turned off Crash Alerts. Tap turn on to adjust your preferences."
        )
    }

    private fun fetchCrashAlertsSetupCardBodyTextCrashAlertsOff(): String {
        return configurationManager.fetch(
            "language-safety-crash-alert-card-off-description",
            "You turned off Crash Alerts. Tap turn on to adjust your preferences."
        )
    }

    /**
     * Body for an incomplete setup, but only when neither error body was chosen first; see the
     * order in provideCorrectCrashAlertSetupCardBodyText.
     */
    var crashAlertsSetupCardBodyTextSetupIncomplete: String by mutableStateOf(
        fetchCrashAlertsSetupCardBodyTextSetupIncomplete()
    )
        private set

    private val observeCrashAlertsSetupCardBodyTextSetupIncomplete = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alert-incomplete-onboard-subtitle",
            { _, value -> crashAlertsSetupCardBodyTextSetupIncomplete = value },
            "Almost there! You must finish setting up crash alerts"
        )
    }

    private fun fetchCrashAlertsSetupCardBodyTextSetupIncomplete(): String {
        return configurationManager.fetch(
            "language-safety-crash-alert-incomplete-onboard-subtitle",
            "Almost there! You must finish setting up crash alerts"
        )
    }

    /**
     * Chosen when notificationsDisabled and crashAlertsSetUp are both true and the global-error
     * case did not apply. This includes setups that are also incomplete.
     */
    var crashAlertsSetupCardBodyTextNotificationsDisabled: String by mutableStateOf(
        fetchCrashAlertsSetupCardBodyTextNotificationsDisabled()
    )
        private set

    private val observeCrashAlertsSetupCardBodyTextNotificationsDisabled = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alert-notification-error-description",
            { _, value -> crashAlertsSetupCardBodyTextNotificationsDisabled = value },
            "You set up Crash Alerts, but there is an issue with your notification permissions. You will not receive alerts at the time of a crash until this is updated."
        )
    }

    private fun fetchCrashAlertsSetupCardBodyTextNotificationsDisabled(): String {
        return configurationManager.fetch(
            "language-safety-crash-alert-notification-error-description",
            "You set up Crash Alerts, but there is an issue with your notification permissions. You will not receive alerts at the time of a crash until this is updated."
        )
    }

    /**
     * Chosen ahead of every other body when globalError is set on a finished setup.
     */
    var crashAlertsSetupCardBodyTextGlobalError: String by mutableStateOf(fetchCrashAlertsSetupCardBodyTextGlobalError())
        private set

    private val observeCrashAlertsSetupCardBodyTextGlobalError = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alert-global-off-subtitle",
            { _, value -> crashAlertsSetupCardBodyTextGlobalError = value },
            "You set up Crash Alerts, but there is an issue with your settings. You will not receive alerts at the time of a crash until this is fixed."
        )
    }

    private fun fetchCrashAlertsSetupCardBodyTextGlobalError(): String {
        return configurationManager.fetch(
            "language-safety-crash-alert-global-off-subtitle",
            "You set up Crash Alerts, but there is an issue with your settings. You will not receive alerts at the time of a crash until this is fixed."
        )
    }

    /**
     * First match wins, and these checks differ from those in the title and action methods.
     * Example: crashAlertsSetUp true, crashAlertsSetUpIncomplete true, notificationsDisabled true
     * and globalError false returns the notifications-disabled body. For the same model, the title
     * method returns the off title and the action method returns the finish-setup text.
     */
    fun provideCorrectCrashAlertSetupCardBodyText(model: SafetyCrashAlertsSetupCardFlagsModel): String {

        // When globalError and notificationsDisabled are both set on a finished setup, the
        // global-error body wins because it is tested first.
        if (model.globalError && model.crashAlertsSetUp && !model.crashAlertsSetUpIncomplete) return crashAlertsSetupCardBodyTextGlobalError
        // Unlike the line above, this does not test crashAlertsSetUpIncomplete, so it also catches
        // incomplete setups that have notifications disabled.
        if (model.notificationsDisabled && model.crashAlertsSetUp) return crashAlertsSetupCardBodyTextNotificationsDisabled

        if (model.crashAlertsSetUpIncomplete) return crashAlertsSetupCardBodyTextSetupIncomplete
        // Both error checks require crashAlertsSetUp, so error flags never affect the body of a
        // card that is not set up.
        if (!model.crashAlertsSetUp) return crashAlertsSetupCardBodyTextNotSetUp

        // Only a finished setup without error bodies reaches this point, and crashAlertsOn alone
        // picks the on or off body.
        return if (model.crashAlertsOn) {
            crashAlertsSetupCardBodyTextCrashAlertsOn
        } else {
            crashAlertsSetupCardBodyTextCrashAlertsOff
        }
    }

    // Crash Alert Setup Card Button Text

    var crashAlertsSetupCardButtonText: String by mutableStateOf(fetchCrashAlertsSetupCardButtonText())
        private set

    /**
     * The setup button label; none of the provide methods selects it, so it is read only as this
     * property.
     */
    private val observeCrashAlertsSetupCardButtonText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-set-up-crash-alerts-button",
            { _, value -> crashAlertsSetupCardButtonText = value },
            "Set up Crash Alerts"
        )
    }

    private fun fetchCrashAlertsSetupCardButtonText(): String {
        return configurationManager.fetch(
            "language-safety-set-up-crash-alerts-button",
            "Set up Crash Alerts"
        )
    }

    // Crash Alert Setup Card Query Text
    var crashAlertsSetupCardQueryText: String by mutableStateOf(fetchCrashAlertsSetupCardQueryText())
        private set

    private val observeCrashAlertsSetupCardQueryText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-crash-alerts-info",
            { _, value -> crashAlertsSetupCardQueryText = value },
            "How do crash alerts work?"
        )
    }

    private fun fetchCrashAlertsSetupCardQueryText(): String {
        return configurationManager.fetch(
            "language-safety-crash-alerts-info",
            "How do crash alerts work?"
        )
    }

    /**
     * Not state. It returns a drawable id based on darkMode each time it is called, so a mode
     * change reaches the UI only when the caller calls it again.
     */
    fun queryIcon(darkMode: Boolean) =
        if (darkMode) R.drawable.ic_query_icon_dark
        else R.drawable.ic_query_icon_light

    //------------------------------------------ Emergency Contacts Card ------------------------------//

    var emergencyContactsCardTitle: String by mutableStateOf(fetchEmergencyContactsCardTitle())
        /**
         * The internal setter lets other code in the module assign this title. The observer below
         * still writes it on each delivered value, so a manual assignment lasts only until the
         * next update for this key.
         */
        internal set

    private val observeEmergencyContactsCardTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-cards-emergency-contacts-add-title",
            { _, value -> emergencyContactsCardTitle = value },
            "Emergency Contacts"
        )
    }

    private fun fetchEmergencyContactsCardTitle(): String {
        return configurationManager.fetch(
            "language-safety-cards-emergency-contacts-add-title",
            "Emergency Contacts"
        )
    }

    var emergencyContactsCardBody: String by mutableStateOf(fetchEmergencyContactsCardBody())
        /**
         * Also writable within the module, and the same rule applies: an observed update replaces
         * any manual assignment.
         */
        internal set

    private val observeEmergencyContactsCardBody = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-cards-emergency-contacts-add-subtitle",
            { _, value -> emergencyContactsCardBody = value },
            "Drivelog will send an automated text message to these pre-selected contacts."
        )
    }

    private  fun fetchEmergencyContactsCardBody(): String {
        return configurationManager.fetch(
            "language-safety-cards-emergency-contacts-add-subtitle",
            "Drivelog will send an automated text message to these pre-selected contacts."
        )
    }

    /**
     * Has a private setter, unlike the nearby contact-card title, body and empty-state text, so
     * only this class changes it.
     */
    var emergencyContactsCardActionText: String by mutableStateOf(fetchEmergencyContactsCardActionText())
        private set

    private val observeEmergencyContactsCardActionText = viewModelScope.launch {
        configurationManager.observe(
            "language-emergency-contacts-card-action-text",
            { _, value -> emergencyContactsCardActionText = value },
            "+ Add"
        )
    }

    private fun fetchEmergencyContactsCardActionText(): String {
        return configurationManager.fetch(
            "language-emergency-contacts-card-action-text",
            "+ Add"
        )
    }

    var emergencyContactsCardEmptyStateText: String by mutableStateOf(fetchEmergencyContactsCardEmptyStateText())
         /**
          * Writable within the module like the card title and body, and likewise overwritten by
          * the next observed value.
          */
         internal set

    private val observeEmergencyContactsCardEmptyStateText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-no-contacts-description",
            { _, value -> emergencyContactsCardEmptyStateText = value },
            "No contacts yet"
        )
    }

    private  fun fetchEmergencyContactsCardEmptyStateText(): String {
        return configurationManager.fetch(
            "language-safety-no-contacts-description",
            "No contacts yet"
        )
    }

    /**
     * Title for the add-contact drawer; the drawer strings below follow the same
     * fetch-then-observe pattern, each under its own key.
     */
    var addEmergencyContactDrawerTitle: String by mutableStateOf(
        fetchAddEmergencyContactDrawerTitle()
    )
        private set

    private val observeAddEmergencyContactDrawerTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-add-emergency-contact-question",
            { _, value -> addEmergencyContactDrawerTitle = value },
            "Add emergency contact?"
        )
    }

    private fun fetchAddEmergencyContactDrawerTitle(): String {
        return configurationManager.fetch(
            "language-safety-add-emergency-contact-question",
            "Add emergency contact?"
        )
    }

    /**
     * The delete-confirmation drawer uses four separate values: this title, a paragraph, and
     * accept and decline labels. Updating one key leaves the others unchanged.
     */
    var deleteEmergencyContactConfirmationDrawerTitle: String by mutableStateOf(
        fetchDeleteEmergencyContactConfirmationDrawerTitle()
    )
        private set

    private val observeDeleteEmergencyContactConfirmationDrawerTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-delete-emergency-contact-title",
            { _, value -> deleteEmergencyContactConfirmationDrawerTitle = value },
            "Delete Emergency Contact?"
        )
    }

    private fun fetchDeleteEmergencyContactConfirmationDrawerTitle(): String {
        return configurationManager.fetch(
            "language-safety-delete-emergency-contact-title",
            "Delete Emergency Contact?"
        )
    }

    var deleteEmergencyContactConfirmationDrawerParagraph: String by mutableStateOf(
        fetchDeleteEmergencyContactConfirmationDrawerParagraph()
    )
        private set

    private val observeDeleteEmergencyContactConfirmationDrawerParagraph = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-delete-emergency-contact-explanation",
            { _, value -> deleteEmergencyContactConfirmationDrawerParagraph = value },
            "This number will no longer receive automated alerts when the app detects a crash."
        )
    }

    private fun fetchDeleteEmergencyContactConfirmationDrawerParagraph(): String {
        return configurationManager.fetch(
            "language-safety-delete-emergency-contact-explanation",
            "This number will no longer receive automated alerts when the app detects a crash."
        )
    }

    var deleteEmergencyContactConfirmationDrawerButtonAcceptText: String by mutableStateOf(
        fetchDeleteEmergencyContactConfirmationDrawerButtonAcceptText()
    )
        private set

    private val observeDeleteEmergencyContactConfirmationDrawerButtonAcceptText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-delete-emergency-contact-button",
            { _, value -> deleteEmergencyContactConfirmationDrawerButtonAcceptText = value },
            "Yes, delete emergency contact"
        )
    }

    private fun fetchDeleteEmergencyContactConfirmationDrawerButtonAcceptText(): String {
        return configurationManager.fetch(
            "language-safety-delete-emergency-contact-button",
            "Yes, delete emergency contact"
        )
    }

    var deleteEmergencyContactConfirmationDrawerButtonDeclineText: String by mutableStateOf(
        fetchDeleteEmergencyContactConfirmationDrawerButtonDeclineText()
    )
        private set

    private val observeDeleteEmergencyContactConfirmationDrawerButtonDeclineText = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-delete-emergency-contact-cancel-button",
            { _, value -> deleteEmergencyContactConfirmationDrawerButtonDeclineText = value },
            "Cancel"
        )
    }

    private fun fetchDeleteEmergencyContactConfirmationDrawerButtonDeclineText(): String {
        return configurationManager.fetch(
            "language-safety-delete-emergency-contact-cancel-button",
            "Cancel"
        )
    }

    // Roadside Assistance
    var roadsideAssistanceEnabled: Boolean by mutableStateOf(fetchRoadsideAssistanceEnabled())
        /**
         * A Boolean flag rather than text, with false as the fallback for both fetch and observe.
         * Its internal setter allows assignment within the module, but observed updates overwrite
         * it.
         */
        internal set

    private val observeRoadsideAssistanceEnabled = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> roadsideAssistanceEnabled = value },
            false
        )
    }

    private fun fetchRoadsideAssistanceEnabled(): Boolean {
        return configurationManager.fetch(
            "",
            false
        )
    }

    /**
     * The roadside title and card strings are all writable within the module, and the next
     * observed value replaces any assignment.
     */
    var roadsideAssistanceTitle: String by mutableStateOf(fetchRoadsideAssistanceTitle())
        internal set

    private val observeRoadsideAssistanceTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-more-menu-roadside-assistance",
            { _, value -> roadsideAssistanceTitle = value },
            "Roadside Assistance"
        )
    }

    private fun fetchRoadsideAssistanceTitle(): String {
        return configurationManager.fetch(
            "language-more-menu-roadside-assistance",
            "Roadside Assistance"
        )
    }

    var roadsideAssistanceCardTitle: String by mutableStateOf(
        fetchRoadsideAssistanceCardTitle()
    )
        internal set

    private val observeRoadsideAssistanceCardTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-roadside-services-card-title",
            { _, value -> roadsideAssistanceCardTitle = value },
            "Contact roadside services"
        )
    }

    private fun fetchRoadsideAssistanceCardTitle(): String {
        return configurationManager.fetch(
            "language-roadside-services-card-title",
            "Contact roadside services"
        )
    }

    var roadsideAssistanceCardBody: String by mutableStateOf(
        fetchRoadsideAssistanceCardBody()
    )
        internal set

    private val observeRoadsideAssistanceCardBody = viewModelScope.launch {
        configurationManager.observe(
            "language-roadside-services-card-body",
            { _, value -> roadsideAssistanceCardBody = value },
            "Get help with your vehicle."
        )
    }

    private fun fetchRoadsideAssistanceCardBody(): String {
        return configurationManager.fetch(
            "language-roadside-services-card-body",
            "Get help with your vehicle."
        )
    }

    var roadsideAssistanceCardActionText: String by mutableStateOf(
        fetchRoadsideAssistanceCardActionText()
    )
        internal set

    private val observeRoadsideAssistanceActionText = viewModelScope.launch {
        configurationManager.observe(
            "language-roadside-services-card-action-text",
            { _, value -> roadsideAssistanceCardActionText = value },
            "Learn more"
        )
    }

    private fun fetchRoadsideAssistanceCardActionText(): String {
        return configurationManager.fetch(
            "language-roadside-services-card-action-text",
            "Learn more"
        )
    }

    //---------------------------- Accordian Drawer (FAQ) ------------------------------------//

    // Drawer title
    var crashAlertsFAQDrawerTitle: String by mutableStateOf(fetchCrashAlertsFAQDrawerTitle())
        /**
         * Title of the FAQ drawer; the question, answer and link properties below belong to the
         * same drawer.
         */
        private set

    private val observeCrashAlertsFAQDrawerTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detected-faq-title",
            { _, value -> crashAlertsFAQDrawerTitle = value },
            "How do Crash Alerts work?"
        )
    }

    private fun fetchCrashAlertsFAQDrawerTitle(): String {
        return configurationManager.fetch(
            "language-crash-detected-faq-title",
            "How do Crash Alerts work?"
        )
    }

    // Drawer questions
    var crashAlertsFAQDrawerQuestion1: String by mutableStateOf(fetchCrashAlertsFAQDrawerQuestion1())
        /**
         * Questions and answers are separate properties numbered 1 to 4, each with its own key.
         * This class does not pair them.
         */
        private set

    private val observeCrashAlertsFAQDrawerQuestion1 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-question-1",
            { _, value -> crashAlertsFAQDrawerQuestion1 = value },
            "What happens when I'm in a crash?"
        )
    }

    private fun fetchCrashAlertsFAQDrawerQuestion1(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-question-1",
            "What happens when I'm in a crash?"
        )
    }

    var crashAlertsFAQDrawerQuestion2: String by mutableStateOf(fetchCrashAlertsFAQDrawerQuestion2())
        private set

    private val observeCrashAlertsFAQDrawerQuestion2 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-question-2",
            { _, value -> crashAlertsFAQDrawerQuestion2 = value },
            "When are crashes detected?"
        )
    }

    private fun fetchCrashAlertsFAQDrawerQuestion2(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-question-2",
            "When are crashes detected?"
        )
    }


    var crashAlertsFAQDrawerQuestion3: String by mutableStateOf(fetchCrashAlertsFAQDrawerQuestion3())
        private set

    private val observeCrashAlertsFAQDrawerQuestion3 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-question-3",
            { _, value -> crashAlertsFAQDrawerQuestion3 = value },
            "What permissions are needed?"
        )
    }

    private fun fetchCrashAlertsFAQDrawerQuestion3(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-question-3",
            "What permissions are needed?"
        )
    }

    var crashAlertsFAQDrawerQuestion4: String by mutableStateOf(fetchCrashAlertsFAQDrawerQuestion4())
        private set

    private val observeCrashAlertsFAQDrawerQuestion4 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-question-4",
            { _, value -> crashAlertsFAQDrawerQuestion4 = value },
            "How do I turn off crash alerts?"
        )
    }

    private fun fetchCrashAlertsFAQDrawerQuestion4(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-question-4",
            "How do I turn off crash alerts?"
        )
    }

    var crashAlertsFAQDrawerAnswer1: String by mutableStateOf(fetchCrashAlertsFAQDrawerAnswer1())
        private set

    private val observeCrashAlertsFAQDrawerAnswer1 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-answer-1",
            { _, value -> crashAlertsFAQDrawerAnswer1 = value },
            "When Drivelog detects a crash, the app will send you a notification with emergency assistance choices. You may choose to:"
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer1(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-answer-1",
            "When Drivelog detects a crash, the app will send you a notification with emergency assistance choices. You may choose to:"
        )
    }

    var crashAlertsFAQDrawerAnswer2: String by mutableStateOf(fetchCrashAlertsFAQDrawerAnswer2())
        private set

    private val observeCrashAlertsFAQDrawerAnswer2 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-answer-2",
            { _, value -> crashAlertsFAQDrawerAnswer2 = value },
            "Drivelog detects severe crashes: Your vehicle must be moving at least 25 mph and come to an abrupt stop for a crash to be detected. In some cases a crash may not always be detected."
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer2(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-answer-2",
            "Drivelog detects severe crashes: Your vehicle must be moving at least 25 mph and come to an abrupt stop for a crash to be detected. In some cases a crash may not always be detected."
        )
    }

    var crashAlertsFAQDrawerAnswer3: String by mutableStateOf(fetchCrashAlertsFAQDrawerAnswer3())
        private set

    private val observeCrashAlertsFAQDrawerAnswer3 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-faq-drawer-answer-3",
            { _, value -> crashAlertsFAQDrawerAnswer3 = value },
            "Drivelog needs the following permissions for Crash Alerts to work:"
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer3(): String {
        return configurationManager.fetch(
            "language-crash-alerts-faq-drawer-answer-3",
            "Drivelog needs the following permissions for Crash Alerts to work:"
        )
    }

    /**
     * All bullet items arrive as one string under one key, and this class does not split them.
     */
    var crashAlertsFAQDrawerAnswer3BulletPoints: String by mutableStateOf(fetchCrashAlertsFAQDrawerAnswer3BulletPoints())
        private set

    private val observeCrashAlertsFAQDrawerAnswer3BulletPoints = viewModelScope.launch {
        configurationManager.observe(
            "languagee-crash-detect-faq-answer-3",
            { _, value -> crashAlertsFAQDrawerAnswer3BulletPoints = value },
            "• Location • Physical Activity • Notifications"
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer3BulletPoints(): String {
        return configurationManager.fetch(
            "languagee-crash-detect-faq-answer-3",
            "• Location • Physical Activity • Notifications"
        )
    }

    /**
     * The fallback ends with a newline character, which stays part of the stored value.
     */
    var crashAlertsFAQDrawerAnswer4: String by mutableStateOf(fetchCrashAlertsFAQDrawerAnswer4())
        private set

    private val observeCrashAlertsFAQDrawerAnswer4 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-detect-faq-answer-4",
            { _, value -> crashAlertsFAQDrawerAnswer4 = value },
            "How to turn off Crash Alerts, go to More and update your notification preferences:\n"
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer4(): String {
        return configurationManager.fetch(
            "language-crash-detect-faq-answer-4",
            "How to turn off Crash Alerts, go to More and update your notification preferences:\n"
        )
    }

    /**
     * The answer-4 link text and its routing are separate values, so updating one does not change
     * the other.
     */
    var crashAlertsFAQDrawerAnswer4HyperlinkText: String by mutableStateOf(
        fetchCrashAlertsFAQDrawerAnswer4HyperlinkText()
    )
        private set

    private val observeCrashAlertsFAQDrawerAnswer4HyperlinkText = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-faq-drawer-answer-4-hyperlink-text",
            { _, value -> crashAlertsFAQDrawerAnswer4HyperlinkText = value },
            "Notifications"
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer4HyperlinkText(): String {
        return configurationManager.fetch(
            "language-crash-alerts-faq-drawer-answer-4-hyperlink-text",
            "Notifications"
        )
    }

    /**
     * The routing target is kept as a plain string, and nothing in this class checks its form.
     */
    var crashAlertsFAQDrawerAnswer4HyperlinkRouting: String by mutableStateOf(
        fetchCrashAlertsFAQDrawerAnswer4HyperlinkRouting()
    )
        private set

    private val observeCrashAlertsFAQDrawerAnswer4HyperlinkRouting = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-faq-drawer-answer-4-hyperlink-routing",
            { _, value -> crashAlertsFAQDrawerAnswer4HyperlinkRouting = value },
            "https://www.google.com"
        )
    }

    private fun fetchCrashAlertsFAQDrawerAnswer4HyperlinkRouting(): String {
        return configurationManager.fetch(
            "language-crash-alerts-faq-drawer-answer-4-hyperlink-routing",
            "https://www.google.com"
        )
    }

    /**
     * Neither state nor observed: each call fetches again. darkMode chooses both the key and the
     * fallback, so dark and light modes read different entries. Example: darkMode true reads the
     * dark secondary-text key with the dark fallback.
     */
    fun fetchFAQDropDownArrow(darkMode: Boolean) =
        configurationManager.fetch(
            if (darkMode) "colour-dark-secondary-text" else "colour-light-secondary-text",
            if (darkMode) "#FFFDD3BA"
            else "#FF022C45"
        )

    var crashAlertsFAQInfoTitle: String by mutableStateOf(fetchCrashAlertsFAQInfoTitle())
        private set

    private val observeCrashAlertsFAQInfoTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-footer-text",
            { _, value -> crashAlertsFAQInfoTitle = value },
            "Need more information?"
        )
    }

    private fun fetchCrashAlertsFAQInfoTitle(): String {
        return configurationManager.fetch(
            "language-crash-alerts-footer-text",
            "Need more information?"
        )
    }

    var crashAlertsFAQInfoText: String by mutableStateOf(fetchCrashAlertsFAQInfoText())
        private set

    private val observeCrashAlertsFAQInfoText = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-footer-text",
            { _, value -> crashAlertsFAQInfoText = value },
            "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    }

    private fun fetchCrashAlertsFAQInfoText(): String {
        return configurationManager.fetch(
            "language-crash-alerts-footer-text",
            "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    }

    /**
     * The footer link label and its target are separate properties, like the answer-4 link.
     */
    var crashAlertsFAQInfoLinkText: String by mutableStateOf(fetchCrashAlertsFAQInfoLinkText())
        private set

    private val observeCrashAlertsFAQInfoLinkText = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-footer-link-text",
            { _, value -> crashAlertsFAQInfoLinkText = value },
            "Frequently Asked Questions"
        )
    }

    private fun fetchCrashAlertsFAQInfoLinkText(): String {
        return configurationManager.fetch(
            "language-crash-alerts-footer-link-text",
            "Frequently Asked Questions"
        )
    }

    var crashAlertsFAQInfoLink: String by mutableStateOf(fetchCrashAlertsFAQInfoLink())
        private set

    private val observeCrashAlertsFAQInfoLink = viewModelScope.launch {
        configurationManager.observe(
            "company-faq-url",
            { _, value -> crashAlertsFAQInfoLink = value },
            "https://www.help-center.example/faq/"
        )
    }

    private fun fetchCrashAlertsFAQInfoLink(): String {
        return configurationManager.fetch(
            "company-faq-url",
            "https://www.help-center.example/faq/"
        )
    }

    // Debug Settings
    var debugEnabled: Boolean by mutableStateOf(fetchDebugEnabled())
        /**
         * debugEnabled is a Boolean read from its own key with false as the fallback, and only
         * this class writes it.
         */
        private set

    /**
     * The last observer job. Like every job above it, it is launched during construction and
     * cancelled with viewModelScope.
     */
    private val observeDebugEnabled = viewModelScope.launch {
        configurationManager.observe(
            "debug-facility-enabled",
            { _, value -> debugEnabled = value },
            false
        )
    }

    /**
     * Supplies the starting value of debugEnabled once, at construction; later changes arrive only
     * through the observer above.
     */
    private fun fetchDebugEnabled(): Boolean {
        return configurationManager.fetch(
            "debug-facility-enabled",
            false
        )
    }
}
