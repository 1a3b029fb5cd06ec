package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.library.PermissionHelper
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ViewModel behind the crash detection setup flow. It holds Compose state for every string and
 * colour on the setup screens, the current setup stage, and the state of the emergency contact
 * entries. Every observer is launched in viewModelScope, so all of them are cancelled together
 * when the ViewModel is cleared.
 */
internal class CrashDetectionSetupViewModel(
    private val configurationManager: ConfigurationManager,
    private val safetyRepository: SafetyRepository,
    private val safetyManager: SafetyManager,
    private val permissionHelper: PermissionHelper,
    private val coreRepository: CoreRepository,
) : ViewModel() {
    init {
        // Restores the stored setup stage once the repository has been initialised
        viewModelScope.launch {
            safetyRepository.initialiseCrashDetectionSetupStage()

            // The repository must be initialised first, or first() could return a stage from
            // before the stored value was restored. The !! means this requires that first value to
            // be non-null. _crashDetectionSetupStage is declared further down, and Kotlin
            // initialises members in textual order. This line must therefore run only after the
            // suspending call above, once construction has finished.
            _crashDetectionSetupStage.value = safetyRepository.crashAlertsSetupStageFlow.first()!!
        }
    }

    //region Variables

    //region String Resource variables

    private val termsOfServiceUrlDelegate = mutableStateOf(fetchTermsOfServiceURL())

    /**
     * Each string follows the same pattern. The delegate is seeded with the value fetched at
     * construction, so the first composition already has text. Then observe is launched, and its
     * callback overwrites the delegate whenever the configuration entry changes. The callback's
     * second argument is ignored. The Job is kept as a property but is not cancelled here; it ends
     * with viewModelScope.
     */
    private val observeTermsOfServiceURL = viewModelScope.launch {
        configurationManager.observe(
            "company-terms-of-service-url",
            { value, _ -> termsOfServiceUrlDelegate.value = value },
            ""
        )
    }

    /**
     * No observer is launched for this delegate in this class, so it keeps the value fetched at
     * construction unless something else writes it.
     */
    private val termsOfServiceTagDelegate = mutableStateOf(fetchTermsOfServiceTag())

    //endregion

    //region Configuration Manager Variables

    private val isAddFromContactsButtonEnabledDelegate = mutableStateOf(true)

    //endregion

    //region Crash detection setup variables

    private val _crashDetectionSetupStage = MutableStateFlow(CrashDetectionSetupStage.EDUCATION)
    /**
     * Read-only view of the stage; only this class can move the flow to another stage.
     */
    val crashDetectionSetupStage = _crashDetectionSetupStage.asStateFlow()

    //endregion

    //region String Resource variables

    private val safetyOnboardingEducationTitleDelegate = mutableStateOf(fetchSafetyOnboardingEducationTitle())

    private val observeSafetyOnboardingEducationTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-education-title",
            { value, _ -> safetyOnboardingEducationTitleDelegate.value = value },
            "How Crash Detection works"
        )
    }

    private val safetyOnboardingEducationSubtitle1Delegate = mutableStateOf(fetchSafetyOnboardingEducationSubtitle1())

    private val observeSafetyOnboardingEducationSubtitle1Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-subtitle-1",
            { value, _ -> safetyOnboardingEducationSubtitle1Delegate.value = value },
            "When Carwise detects a crash with your phone sensors, it will send a notification with emergency contact options."
        )
    }

    private val safetyOnboardingEducationSubtitle2Delegate = mutableStateOf(fetchSafetyOnboardingEducationSubtitle2())

    private val observeSafetyOnboardingEducationSubtitle2Manager = viewModelScope.launch {
        // This default contains a backslash followed by n, not a newline character. The same
        // escaped form appears in several other defaults below.
        configurationManager.observe(
            "language-safety-onboarding-subtitle-2",
            { value, _ -> safetyOnboardingEducationSubtitle2Delegate.value = value },
            "Get assistance by calling 911 and alerting your emergency contacts via text with your location.\\n\\nIf you don\u2019t respond within 90    seconds, we\u2019ll alert your emergency contacts for you. If you don\u2019t add emergency contacts, no automated texts will be sent from the app. You will still receive an alert with options to call 911 or send a pre-populated text to contacts of your choice."
        )
    }

    private val safetyOnboardingSetupButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingSetupButtonText())

    private val observeSafetyOnboardingSetupButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-setup-button-text",
            { value, _ -> safetyOnboardingSetupButtonTextDelegate.value = value },
            "Begin setup"
        )
    }

    private val safetyOnboardingMaybeLaterButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingMaybeLaterButtonText())

    private val observeSafetyOnboardingMaybeLaterButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-maybe-later-button-text",
            { value, _ -> safetyOnboardingMaybeLaterButtonTextDelegate.value = value },
            "Maybe later"
        )
    }

    private val safetySetupUserProfileTitleDelegate = mutableStateOf(fetchSafetySetupUserProfileTitle())

    private val observeSafetySetupUserProfileTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileTitleDelegate.value = value },
            "First, let's set up your profile"
        )
    }

    private val safetySetupUserProfileCaption1Delegate = mutableStateOf(fetchSafetySetupUserProfileCaption1())

    private val observeSafetySetupUserProfileCaption1Manager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileCaption1Delegate.value = value },
            "Enter the name you\'d like to use in an automated text sent to your emergency contacts at the time of a crash.\\n\\nWe\'ll aso use this name to provide other personalized experiences throughout the app."
        )
    }

    private val safetySetupUserProfileCaption2Delegate = mutableStateOf(fetchSafetySetupUserProfileCaption2())

    private val observeSafetySetupUserProfileCaption2Manager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileCaption2Delegate.value = value },
            "You will be able to edit this later in More."
        )
    }

    private val safetySetupUserProfileInputTitleDelegate = mutableStateOf(fetchSafetySetupUserProfileInputTitle())

    private val observeSafetySetupUserProfileInputTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileInputTitleDelegate.value = value },
            "Profile name"
        )
    }

    private val safetySetupUserProfileInputFirstNameDelegate = mutableStateOf(fetchSafetySetupUserProfileInputFirstName())

    private val observeSafetySetupUserProfileInputFirstNameManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileInputFirstNameDelegate.value = value },
            "First Name"
        )
    }

    private val safetySetupUserProfileInputSecondNameDelegate = mutableStateOf(fetchSafetySetupUserProfileInputSecondName())

    private val observeSafetySetupUserProfileInputSecondNameManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileInputSecondNameDelegate.value = value },
            "Last Name"
        )
    }

    private val safetySetupUserProfileButtonSubmitDelegate = mutableStateOf(fetchSafetySetupUserProfileButtonSubmit())

    private val observeSafetySetupUserProfileButtonSubmitManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileButtonSubmitDelegate.value = value },
            "Submit"
        )
    }

    private val safetySetupUserProfileButtonDismissDelegate = mutableStateOf(fetchSafetySetupUserProfileButtonDismiss())

    private val observeSafetySetupUserProfileButtonDismissManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUserProfileButtonDismissDelegate.value = value },
            "Nevermind"
        )
    }

    private val safetySetupEmergencyContactsTitleDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsTitle())

    private val observeSafetySetupEmergencyContactsTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-contact-setup-title",
            { value, _ -> safetySetupEmergencyContactsTitleDelegate.value = value },
            "Set up your emergency contacts"
        )
    }

    private val safetySetupEmergencyContactsSubtitleDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsSubtitle())

    private val observeSafetySetupEmergencyContactsSubtitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-contact-setup-subtitle",
            { value, _ -> safetySetupEmergencyContactsSubtitleDelegate.value = value },
            "When a crash is detected, Tripmate can  automatically alert your most trusted contacts with details about the crash.\\n\\nSelect up to six emergency contacts from your contact list now. You can edit this list later"
        )
    }

    private val safetySetupEmergencyContactsAddContactsButtonDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsAddContactsButton())

    private val observeSafetySetupEmergencyContactsAddContactsButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-add-from-contacts-button-text",
            { value, _ -> safetySetupEmergencyContactsAddContactsButtonDelegate.value = value },
            "Add from contacts"
        )
    }

    private val safetySetupEmergencyContactsAddManualButtonDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsAddManualButton())

    private val observeSafetySetupEmergencyContactsAddManualButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-manually-add-contacts-button-text",
            { value, _ -> safetySetupEmergencyContactsAddManualButtonDelegate.value = value },
            "Manually add contacts"
        )
    }

    private val safetySetupEmergencyContactsMaxNumberContactsDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsMaxNumberContacts())

    private val observeSafetySetupEmergencyContactsMaxNumberContactsManager = viewModelScope.launch {
        // This is the only numeric entry here: an Int observed with the same callback shape. The
        // texts on the contact screens spell out "six" themselves. Changing this value does not
        // change those texts.
        configurationManager.observe(
            "safety-crash-detection-int-max-number-emergency-contacts",
            { value, _ -> safetySetupEmergencyContactsMaxNumberContactsDelegate.value = value },
            6
        )
    }

    private val safetyOnboardingTosTitleDelegate = mutableStateOf(fetchSafetyOnboardingTosTitle())

    private val observeSafetyOnboardingTosTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-title",
            { value, _ -> safetyOnboardingTosTitleDelegate.value = value },
            "Almost there!"
        )
    }

    private val safetyOnboardingTosSubtitle1Delegate = mutableStateOf(fetchSafetyOnboardingTosSubtitle1())

    private val observeSafetyOnboardingTosSubtitle1Manager = viewModelScope.launch {
        // Unlike the escaped defaults elsewhere, this one contains real newline characters.
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-subtitle-1",
            { value, _ -> safetyOnboardingTosSubtitle1Delegate.value = value },
            "Remember, this feature does not replace 911.\n\n At the time of crash, you must manually call emergency services if needed.\n\nBy enabling this feature, you agree to the"
        )
    }

    private val safetyOnboardingTosSubtitle2Delegate = mutableStateOf(fetchSafetyOnboardingTosSubtitle2())

    private val observeSafetyOnboardingTosSubtitle2Manager = viewModelScope.launch {
        // Subtitle 1 ends with "agree to the", and this text continues it. Together they read as
        // one sentence, with the Terms of Service link text last.
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-subtitle-2",
            { value, _ -> safetyOnboardingTosSubtitle2Delegate.value = value },
            "Terms of Service."
        )
    }

    private val safetyOnboardingSetupTosButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingSetupTosButtonText())

    private val observeSafetyOnboardingSetupTosButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-button-text",
            { value, _ -> safetyOnboardingSetupTosButtonTextDelegate.value = value },
            "Finish setup"
        )
    }

    private val safetyOnboardingDismissButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingDismissButtonText())

    private val observeSafetyOnboardingDismissButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-nevermind-button-text",
            { value, _ -> safetyOnboardingDismissButtonTextDelegate.value = value },
            "Nevermind"
        )
    }

    private val safetySetupUpdatePermissionsButtonDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsButton())

    /**
     * This reuses a key from another part of the app. Changing that configuration entry changes
     * this button too.
     */
    private val observeSafetySetupUpdatePermissionsButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-more-app-diagnostics-go-to-settings",
            { value, _ -> safetySetupUpdatePermissionsButtonDelegate.value = value },
            "Go to Settings"
        )
    }

    private val safetySetupUpdatePermissionsTitleDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsTitle())

    private val observeSafetySetupUpdatePermissionsTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUpdatePermissionsTitleDelegate.value = value },
            "Update your permissions"
        )
    }

    private val safetySetupUpdatePermissionsDescriptorDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsDescriptor())

    private val observeSafetySetupUpdatePermissionsDescriptorManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUpdatePermissionsDescriptorDelegate.value = value },
            "In addition to Location, Motion and other required settings, Notification permissions must be enabled for Crash Detection to work.\\n\\nTo fix it, go to the app settings and allow notifications."
        )
    }

    private val safetySetupUpdatePermissionsCaptionDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsCaption())

    private val observeSafetySetupUpdatePermissionsCaptionManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { value, _ -> safetySetupUpdatePermissionsCaptionDelegate.value = value },
            "This feature will not work without notifications enabled."
        )
    }

    private val safetySetupUpdatePermissionsSkipButtonDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsSkipButton())

    private val observeSafetySetupUpdatePermissionsSkipButtonManager = viewModelScope.launch {
        // This uses the same key and default as
        // safetySetupAddEmergencyContactsSkipButtonTextDelegate. The two states are separate but
        // follow the same entry, so they always show the same text.
        configurationManager.observe(
            "language-safety-onboarding-skip-button-text",
            { value, _ -> safetySetupUpdatePermissionsSkipButtonDelegate.value = value },
            "Skip, I\'ll do this part later"
        )
    }

    private val safetySetupAddEmergencyContactsCaptionDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsCaption())

    private val observeSafetySetupAddEmergencyContactsCaptionManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-contact-setup-manual-explanation",
            { value, _ -> safetySetupAddEmergencyContactsCaptionDelegate.value = value },
            "Add up to six emergency contacts phone number. You can edit this list later."
        )
    }

    /**
     * These pairs follow the same fetch-then-observe pattern, written as assignments in an init
     * block instead of initialisers.
     */
    init {
        safetySetupAddEmergencyContactsTextFieldTitleDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsTextFieldTitle())

        observeSafetySetupAddEmergencyContactsTextFieldTitleManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-title",
                { value, _ -> safetySetupAddEmergencyContactsTextFieldTitleDelegate.value = value },
                "Emergency Contact"
            )
        }

        safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsNameFieldPlaceholder())

        observeSafetySetupAddEmergencyContactsNameFieldPlaceholderManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-name-placeholder",
                { value, _ -> safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate.value = value },
                "Name"
            )
        }

        safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder())

        observeSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-phone-placeholder",
                { value, _ -> safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate.value = value },
                "+1 Phone Number"
            )
        }

        safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsNameFieldValidationWarning())

        observeSafetySetupAddEmergencyContactsNameFieldValidationWarningManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-name-validation",
                { value, _ -> safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate.value = value },
                "At least one character is required"
            )
        }

        safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning())

        observeSafetySetupAddEmergencyContactsTelNumberFieldValidationWarningManager = viewModelScope.launch {
            // The warning promises a 10 digit number. The phone placeholder above suggests a "+1"
            // prefix, so whatever validates the input must reconcile the two.
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-phone-validation",
                { value, _ -> safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate.value = value },
                "Invalid. Please enter a valid 10 digit phone number"
            )
        }

        safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsAddNewContactButtonText())

        observeSafetySetupAddEmergencyContactsAddNewContactButtonTextManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-button",
                { value, _ -> safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate.value = value },
                "Add another contact"
            )
        }

        safetySetupAddEmergencyContactsContinueButtonTextDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsContinueButtonText())

        observeSafetySetupAddEmergencyContactsContinueButtonTextManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-onboarding-contact-setup-continue-button-text",
                { value, _ -> safetySetupAddEmergencyContactsContinueButtonTextDelegate.value = value },
                "Save and continue"
            )
        }

        safetySetupAddEmergencyContactsSkipButtonTextDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsSkipButtonText())

        observeSafetySetupAddEmergencyContactsSkipButtonTextManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-onboarding-skip-button-text",
                { value, _ -> safetySetupAddEmergencyContactsSkipButtonTextDelegate.value = value },
                "Skip, I\'ll do this part later"
            )
        }

        safetySetupDisplayEmergencyContactsTitleDelegate = mutableStateOf(fetchSafetySetupDisplayEmergencyContactsTitle())

        observeSafetySetupDisplayEmergencyContactsTitleManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-native-add-contact-title",
                { value, _ -> safetySetupDisplayEmergencyContactsTitleDelegate.value = value },
                "Emergency Contacts:"
            )
        }
    }

    /**
     * This is a var holding a state object. Replacing the whole object, rather than setting its
     * value, would leave readers of the old object out of date.
     */
    private var countOfEmergencyContactEntries = mutableStateOf(observeCountOfEmergencyContacts())

    init {
        // Colours are held as hex strings in the "#RRGGBB" form. Light and dark mode use separate
        // keys, so each theme is configured on its own, and a remote value should keep the same
        // form as the defaults.
        buttonInactiveColourLightModeDelegate = mutableStateOf(fetchButtonInactiveColourLightMode())

        observeButtonInactiveColourLightMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-light-widget-inactive-button",
                { value, _ -> buttonInactiveColourLightModeDelegate.value = value },
                "#B9C0C4"
            )
        }

        buttonInactiveColourDarkModeDelegate = mutableStateOf(fetchButtonInactiveColourDarkMode())

        observeButtonInactiveColourDarkMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-dark-widget-inactive-button",
                { value, _ -> buttonInactiveColourDarkModeDelegate.value = value },
                "#121212"
            )
        }

        buttonInactiveTextColourLightModeDelegate = mutableStateOf(fetchButtonInactiveTextColourLightMode())

        observeButtonInactiveTextColourLightMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-light-text-inactive-button",
                { value, _ -> buttonInactiveTextColourLightModeDelegate.value = value },
                "#FFFFFF"
            )
        }

        buttonInactiveTextColourDarkModeDelegate = mutableStateOf(fetchButtonInactiveTextColourDarkMode())

        observeButtonInactiveTextColourDarkMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-dark-text-inactive-button",
                { value, _ -> buttonInactiveTextColourDarkModeDelegate.value = value },
                "#B9C0C4"
            )
        }

        // The contact counter starts at zero until entries are counted.
        _countOfContactEntries = MutableStateFlow(0)
        countOfContactEntries = _countOfContactEntries.asStateFlow()
        emergencyContacts = mutableStateListOf()
        _state = MutableStateFlow(EmergencyContactState())
        // _contacts comes straight from the repository, so the stored contact list is the source
        // for state, not _state.
        _contacts = safetyRepository.fetchAllEmergencyContactsAsEntity()
        // Any contacts value held in _state is always replaced by the repository list. Writes to
        // _state should change only its other fields. combine emits once both flows have emitted,
        // then again whenever either one changes.
        state = combine(_state, _contacts) { currentState, contacts ->
            currentState.copy(contacts = contacts)
        }
        // The form starts with a single entry on display. Its index is 0, the index of the last
        // displayed entry set just below.
        countOnDisplay = mutableStateOf(1)
        indexOfLastDisplayedEmergencyContact = mutableStateOf(0)
        // These lists are built after the counters and flows above are assigned.
        contactEntryList = generateDefaultContactEntryList()
        entryValidStatusList = generateEntryValidStatusList()
        listOfContactAddInsets = generateDefaultContactAddInsets()
    }

    //endregion

    //endregion
}
