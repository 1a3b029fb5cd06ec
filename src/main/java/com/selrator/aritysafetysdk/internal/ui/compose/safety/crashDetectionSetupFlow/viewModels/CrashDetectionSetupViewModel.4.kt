package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * View model of the crash detection setup flow: configurable setup texts and colours,
 * emergency contact counts and the handling of emergency contact events.
 */
internal class CrashDetectionSetupViewModel(
    private val safetyManager: SafetyManager,
    private val safetyRepository: SafetyRepository,
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    private fun fetchSafetySetupUpdatePermissionsDescriptor(): String {
        val key = ""
        val defaultValue =
            "In addition to Location, Motion and other required settings, Notification permissions must be enabled for Crash Detection to work.\\n\\nTo fix it, go to the app settings and allow notifications."
        return configurationManager.fetch(key, defaultValue)
    }

    /**
     * Each text is read from configuration once, when the view model is built. It is held in
     * Compose state so that the internal setter can replace it and trigger recomposition.
     */
    private val safetySetupUpdatePermissionsCaptionState = mutableStateOf(
        fetchSafetySetupUpdatePermissionsCaption()
    )

    /**
     * Reading this during composition subscribes the caller to later setter changes.
     */
    fun getSafetySetupUpdatePermissionsCaption(): String {
        return safetySetupUpdatePermissionsCaptionState.value
    }

    fun getSafetySetupUpdatePermissionsSkipButton(): String {
        return safetySetupUpdatePermissionsSkipButtonState.value
    }

    internal fun setSafetySetupUpdatePermissionsCaption(text: String) {
        safetySetupUpdatePermissionsCaptionState.value = text
    }

    private fun fetchSafetySetupUpdatePermissionsCaption(): String {
        val key = ""
        val defaultValue = "This feature will not work without notifications enabled."
        return configurationManager.fetch(key, defaultValue)
    }

    /**
     * This is declared after the getter above that reads it. Property initializers run in
     * declaration order before any getter can be called, so the order here does not matter.
     */
    private val safetySetupUpdatePermissionsSkipButtonState = mutableStateOf(
        fetchSafetySetupUpdatePermissionsSkipButton()
    )

    internal fun setSafetySetupUpdatePermissionsSkipButton(text: String) {
        safetySetupUpdatePermissionsSkipButtonState.value = text
    }

    private fun fetchSafetySetupUpdatePermissionsSkipButton(): String {
        val key = "language-safety-onboarding-skip-button-text"
        val defaultValue = "This feature will not work without notifications enabled."
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsCaptionState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsCaption()
    )

    fun getSafetySetupAddEmergencyContactsCaption(): String {
        return safetySetupAddEmergencyContactsCaptionState.value
    }

    internal fun setSafetySetupAddEmergencyContactsCaption(text: String) {
        safetySetupAddEmergencyContactsCaptionState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsCaption(): String {
        val key = "language-safety-contact-setup-manual-explanation"
        val defaultValue = "Add up to six emergency contacts phone number. You can edit this list later."
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsTextFieldTitleState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsTextFieldTitle()
    )

    fun getSafetySetupAddEmergencyContactsTextFieldTitle(): String {
        return safetySetupAddEmergencyContactsTextFieldTitleState.value
    }

    internal fun setSafetySetupAddEmergencyContactsTextFieldTitle(text: String) {
        safetySetupAddEmergencyContactsTextFieldTitleState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsTextFieldTitle(): String {
        val key = "language-safety-contact-setup-manual-add-contact-title"
        val defaultValue = "Emergency Contact"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsNameFieldPlaceholderState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsNameFieldPlaceholder()
    )

    fun getSafetySetupAddEmergencyContactsNameFieldPlaceholder(): String {
        return safetySetupAddEmergencyContactsNameFieldPlaceholderState.value
    }

    internal fun setSafetySetupAddEmergencyContactsNameFieldPlaceholder(text: String) {
        safetySetupAddEmergencyContactsNameFieldPlaceholderState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsNameFieldPlaceholder(): String {
        val key = "language-safety-contact-setup-manual-add-contact-name-placeholder"
        val defaultValue = "Name"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder()
    )

    fun getSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder(): String {
        return safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderState.value
    }

    internal fun setSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder(text: String) {
        safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder(): String {
        val key = "language-safety-contact-setup-manual-add-contact-phone-placeholder"
        val defaultValue = "+1 Phone Number"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsNameFieldValidationWarningState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsNameFieldValidationWarning()
    )

    fun getSafetySetupAddEmergencyContactsNameFieldValidationWarning(): String {
        return safetySetupAddEmergencyContactsNameFieldValidationWarningState.value
    }

    internal fun setSafetySetupAddEmergencyContactsNameFieldValidationWarning(text: String) {
        safetySetupAddEmergencyContactsNameFieldValidationWarningState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsNameFieldValidationWarning(): String {
        val key = "language-safety-contact-setup-manual-add-contact-name-validation"
        val defaultValue = "At least one character is required"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsTelNumberFieldValidationWarningState =
        mutableStateOf(
            fetchSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning()
        )

    fun getSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning(): String {
        return safetySetupAddEmergencyContactsTelNumberFieldValidationWarningState.value
    }

    internal fun setSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning(text: String) {
        safetySetupAddEmergencyContactsTelNumberFieldValidationWarningState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning(): String {
        val key = "language-safety-contact-setup-manual-add-contact-phone-validation"
        val defaultValue = "Invalid. Please enter a valid 10 digit phone number"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsAddNewContactButtonTextState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsAddNewContactButtonText()
    )

    fun getSafetySetupAddEmergencyContactsAddNewContactButtonText(): String {
        return safetySetupAddEmergencyContactsAddNewContactButtonTextState.value
    }

    internal fun setSafetySetupAddEmergencyContactsAddNewContactButtonText(text: String) {
        safetySetupAddEmergencyContactsAddNewContactButtonTextState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsAddNewContactButtonText(): String {
        val key = "language-safety-contact-setup-manual-add-contact-button"
        val defaultValue = "Add another contact"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsContinueButtonTextState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsContinueButtonText()
    )

    fun getSafetySetupAddEmergencyContactsContinueButtonText(): String {
        return safetySetupAddEmergencyContactsContinueButtonTextState.value
    }

    internal fun setSafetySetupAddEmergencyContactsContinueButtonText(text: String) {
        safetySetupAddEmergencyContactsContinueButtonTextState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsContinueButtonText(): String {
        val key = "language-safety-onboarding-contact-setup-continue-button-text"
        val defaultValue = "Save and continue"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupAddEmergencyContactsSkipButtonTextState = mutableStateOf(
        fetchSafetySetupAddEmergencyContactsSkipButtonText()
    )

    fun getSafetySetupAddEmergencyContactsSkipButtonText(): String {
        return safetySetupAddEmergencyContactsSkipButtonTextState.value
    }

    internal fun setSafetySetupAddEmergencyContactsSkipButtonText(text: String) {
        safetySetupAddEmergencyContactsSkipButtonTextState.value = text
    }

    private fun fetchSafetySetupAddEmergencyContactsSkipButtonText(): String {
        val key = "language-safety-onboarding-skip-button-text"
        val defaultValue = "Skip, I'll do this part later"
        return configurationManager.fetch(key, defaultValue)
    }

    private val safetySetupDisplayEmergencyContactsTitleState = mutableStateOf(
        fetchSafetySetupDisplayEmergencyContactsTitle()
    )

    fun getSafetySetupDisplayEmergencyContactsTitle(): String {
        return safetySetupDisplayEmergencyContactsTitleState.value
    }

    internal fun setSafetySetupDisplayEmergencyContactsTitle(text: String) {
        safetySetupDisplayEmergencyContactsTitleState.value = text
    }

    private fun fetchSafetySetupDisplayEmergencyContactsTitle(): String {
        val key = "language-safety-contact-setup-native-add-contact-title"
        val defaultValue = "Emergency Contacts:"
        return configurationManager.fetch(key, defaultValue)
    }

    /**
     * This is a plain property, not Compose state or a flow, so assigning it does not trigger
     * recomposition or notify collectors.
     */
    var emergencyContacts: List<EmergencyContactsModel> = emptyList()

    /**
     * The backing flow starts at 0 and is written only inside this class, while callers get the
     * read-only view below.
     */
    private val _countOfContactEntries = MutableStateFlow(0)

    val countOfContactEntries: StateFlow<Int> = _countOfContactEntries.asStateFlow()

    /**
     * This is filled once at construction from the callback registration below, and setting it
     * later does not come from that callback.
     */
    var countOfEmergencyContactEntries: MutableState<Int> =
        mutableStateOf(observeCountOfEmergencyContacts())

    /**
     * The repository flow is obtained once at construction. When it is read depends on whoever
     * collects it.
     */
    val state: Flow<EmergencyContactState> = safetyRepository.getEmergencyContacts()

    // Registers a count callback and returns the count it has reported so far.
    private fun observeCountOfEmergencyContacts(): Int {
        var count = 0
        safetyManager.emergencyContactCountCallback { countOfEntries: Int ->
            count = countOfEntries
        }
        // Later callback calls only change this local variable, so the caller gets 0 unless the
        // callback ran before this line.
        return count
    }

    /**
     * The colour defaults are "#RRGGBB" hex strings, for example "#B9C0C4", and any replacement
     * set here should probably follow the same form.
     */
    private val buttonInactiveColourLightModeState = mutableStateOf(
        fetchButtonInactiveColourLightMode()
    )
    /**
     * The getter reads Compose state so that screens using it recompose when the internal setter
     * changes the colour.
     */
    var buttonInactiveColourLightMode: String
        get() = buttonInactiveColourLightModeState.value
        internal set(buttonInactiveColour) {
            buttonInactiveColourLightModeState.value = buttonInactiveColour
        }

    private fun fetchButtonInactiveColourLightMode(): String {
        val key = "colour-light-widget-inactive-button"
        val defaultValue = "#B9C0C4"
        return configurationManager.fetch(key, defaultValue)
    }

    /**
     * The dark mode colours use keys separate from the light mode keys, so the two modes can be
     * configured independently.
     */
    private val buttonInactiveColourDarkModeState = mutableStateOf(
        fetchButtonInactiveColourDarkMode()
    )
    var buttonInactiveColourDarkMode: String
        get() = buttonInactiveColourDarkModeState.value
        internal set(buttonInactiveColour) {
            buttonInactiveColourDarkModeState.value = buttonInactiveColour
        }

    private fun fetchButtonInactiveColourDarkMode(): String {
        val key = "colour-dark-widget-inactive-button"
        val defaultValue = "#121212"
        return configurationManager.fetch(key, defaultValue)
    }

    private val buttonInactiveTextColourLightModeState = mutableStateOf(
        fetchButtonInactiveTextColourLightMode()
    )
    var buttonInactiveTextColourLightMode: String
        get() = buttonInactiveTextColourLightModeState.value
        internal set(buttonInactiveTextColour) {
            buttonInactiveTextColourLightModeState.value = buttonInactiveTextColour
        }

    private fun fetchButtonInactiveTextColourLightMode(): String {
        val key = "colour-light-text-inactive-button"
        val defaultValue = "#FFFFFF"
        return configurationManager.fetch(key, defaultValue)
    }

    private val buttonInactiveTextColourDarkModeState = mutableStateOf(
        fetchButtonInactiveTextColourDarkMode()
    )
    var buttonInactiveTextColourDarkMode: String
        get() = buttonInactiveTextColourDarkModeState.value
        internal set(buttonInactiveTextColour) {
            buttonInactiveTextColourDarkModeState.value = buttonInactiveTextColour
        }

    private fun fetchButtonInactiveTextColourDarkMode(): String {
        val key = "colour-dark-text-inactive-button"
        val defaultValue = "#B9C0C4"
        return configurationManager.fetch(key, defaultValue)
    }

    /**
     * Returns the read-only contact count, which stays 0 until the repository flow emits. Each
     * call starts another collector in viewModelScope, and every collector keeps writing the same
     * value until the view model is cleared.
     */
    fun getCountOfMostRecentEntries(): StateFlow<Int> {

        // Keeps the contact count flow in step with the stored emergency contacts.
        viewModelScope.launch {
            safetyRepository.fetchCountOfEmergencyContacts().collect { count ->
                _countOfContactEntries.value = count
            }
        }

        return countOfContactEntries
    }

    suspend fun updateContactCount() {
        // first() on a StateFlow returns its current value at once, so this does not wait for the
        // collector launched by this call to report a count.
        _countOfContactEntries.value = getCountOfMostRecentEntries().first()
    }

    /**
     * Each event runs in its own viewModelScope coroutine, so this returns before the repository
     * call finishes and the work is cancelled if the view model is cleared.
     */
    fun onEvent(event: EmergencyContactEvent) {
        when (event) {
            is EmergencyContactEvent.SaveContact -> {
                // Insertion goes through the repository, and this view model does not update the
                // count itself. The count reaches countOfContactEntries only through a collector
                // started by getCountOfMostRecentEntries.
                viewModelScope.launch {
                    safetyRepository.insertEmergencyContact(
                        event.emergencyContactsModel
                    )
                }
            }

            is EmergencyContactEvent.DeleteContact -> {
                // Only the id from the event is passed on, so deletion depends on the repository
                // matching that id.
                viewModelScope.launch {
                    safetyRepository.deleteEmergencyContact(
                        event.id
                    )
                }
            }

            is EmergencyContactEvent.DeleteAllContact -> {
                // This removes every stored contact, and the count collectors then see the new
                // total from the repository flow.
                viewModelScope.launch {
                    safetyRepository.deleteAllEmergencyContacts()
                }
            }
        }
    }

}
