/*
 * Drives the crash detection setup screens with Compose state. Configurable labels and colours
 * start from a synchronous fetch, and coroutines observing the same keys then keep them updated.
 * The current setup stage is restored from the safety repository and saved back to it. A fixed
 * number of editable contact rows hold manual entries. Contacts arrive from the phone picker or
 * from manual entry; both paths sanitise and validate the number, check the repository for a
 * duplicate, then raise a SaveContact event and advance the stage. The rows live in three parallel
 * lists addressed by index. Initialisers and init blocks run top to bottom, and later fields
 * depend on earlier ones.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.external.enums.PermissionType
import com.selrator.aritysafetysdk.internal.library.PermissionHelper
import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactEvent
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.logic.appendCountryCode
import com.selrator.aritysafetysdk.internal.ui.navigation.routes.CrashDetectionSetupRoutes
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import com.selrator.routelytoolkitui.external.models.AddEmergencyContactInsetModel
import com.selrator.routelytoolkitui.external.models.AddEmergencyContactModel
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Work launched through viewModelScope stops when this view model is cleared; saveContact is the
 * exception, since it starts its own scope on Dispatchers.IO. The configuration observers are
 * launched from property initialisers and init blocks, so they begin running during construction.
 */
internal class CrashDetectionSetupViewModel(
    private val configurationManager: ConfigurationManager,
    private val safetyRepository: SafetyRepository,
    private val safetyManager: SafetyManager,
    private val permissionHelper: PermissionHelper,
    private val coreRepository: CoreRepository,
) : ViewModel() {

    // Assigned in the init blocks below, in this order.
    private val safetySetupAddEmergencyContactsTextFieldTitleDelegate: MutableState<String>
    /**
     * Reads go through the MutableState, so Compose tracks this text. The internal setter and the
     * observer write the same state, so whichever writes last wins.
     */
    var safetySetupAddEmergencyContactsTextFieldTitle: String
        get() = safetySetupAddEmergencyContactsTextFieldTitleDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsTextFieldTitleDelegate.value = value
        }
    /**
     * Nothing in this class cancels this Job directly; the observation it runs ends when
     * viewModelScope is cancelled. The other observer Job fields declared here work the same way.
     */
    private val observeSafetySetupAddEmergencyContactsTextFieldTitleManager: Job
    private val safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsNameFieldPlaceholder: String
        get() = safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsNameFieldPlaceholderManager: Job
    private val safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder: String
        get() = safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderManager: Job
    private val safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsNameFieldValidationWarning: String
        get() = safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsNameFieldValidationWarningManager: Job
    private val safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsTelNumberFieldValidationWarning: String
        get() = safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsTelNumberFieldValidationWarningManager: Job
    private val safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsAddNewContactButtonText: String
        get() = safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsAddNewContactButtonTextManager: Job
    private val safetySetupAddEmergencyContactsContinueButtonTextDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsContinueButtonText: String
        get() = safetySetupAddEmergencyContactsContinueButtonTextDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsContinueButtonTextDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsContinueButtonTextManager: Job
    private val safetySetupAddEmergencyContactsSkipButtonTextDelegate: MutableState<String>
    var safetySetupAddEmergencyContactsSkipButtonText: String
        get() = safetySetupAddEmergencyContactsSkipButtonTextDelegate.value
        internal set(value) {
            safetySetupAddEmergencyContactsSkipButtonTextDelegate.value = value
        }
    private val observeSafetySetupAddEmergencyContactsSkipButtonTextManager: Job
    private val safetySetupDisplayEmergencyContactsTitleDelegate: MutableState<String>
    var safetySetupDisplayEmergencyContactsTitle: String
        get() = safetySetupDisplayEmergencyContactsTitleDelegate.value
        internal set(value) {
            safetySetupDisplayEmergencyContactsTitleDelegate.value = value
        }
    private val observeSafetySetupDisplayEmergencyContactsTitleManager: Job
    /**
     * The colour settings are kept as the configured strings; nothing in this class parses them,
     * so any format check happens where they are read.
     */
    private val buttonInactiveColourLightModeDelegate: MutableState<String>
    var buttonInactiveColourLightMode: String
        get() = buttonInactiveColourLightModeDelegate.value
        internal set(value) {
            buttonInactiveColourLightModeDelegate.value = value
        }
    private val observeButtonInactiveColourLightMode: Job
    private val buttonInactiveColourDarkModeDelegate: MutableState<String>
    var buttonInactiveColourDarkMode: String
        get() = buttonInactiveColourDarkModeDelegate.value
        internal set(value) {
            buttonInactiveColourDarkModeDelegate.value = value
        }
    private val observeButtonInactiveColourDarkMode: Job
    private val buttonInactiveTextColourLightModeDelegate: MutableState<String>
    var buttonInactiveTextColourLightMode: String
        get() = buttonInactiveTextColourLightModeDelegate.value
        internal set(value) {
            buttonInactiveTextColourLightModeDelegate.value = value
        }
    private val observeButtonInactiveTextColourLightMode: Job
    private val buttonInactiveTextColourDarkModeDelegate: MutableState<String>
    var buttonInactiveTextColourDarkMode: String
        get() = buttonInactiveTextColourDarkModeDelegate.value
        internal set(value) {
            buttonInactiveTextColourDarkModeDelegate.value = value
        }
    private val observeButtonInactiveTextColourDarkMode: Job

    /**
     * Internal rather than private, so code elsewhere in the module can also write the count.
     * Inside this class it is written by the collector in getCountOfMostRecentEntries and by
     * updateContactCount.
     */
    internal val _countOfContactEntries: MutableStateFlow<Int>
    /**
     * Read-only view of the same flow, handed out by getCountOfMostRecentEntries.
     */
    val countOfContactEntries: StateFlow<Int>
    /**
     * Assigned a snapshot state list in the init block, although the declared type only allows
     * List reads.
     */
    var emergencyContacts: List<EmergencyContactsModel>
    /**
     * Holds every part of the screen state except the contact list, which state replaces on each
     * emission.
     */
    private val _state: MutableStateFlow<EmergencyContactState>
    /**
     * Fetched once from the repository in the init block and never reassigned by this class.
     */
    private val _contacts: Flow<List<EmergencyContactsEntity>>
    /**
     * Emits only after both _state and the repository flow have emitted at least once, because
     * combine waits for a first value from each.
     */
    val state: Flow<EmergencyContactState>
    /**
     * Number of manual rows shown. It starts at 1, drops by one per deleted row, and sets how many
     * leading entries the duplicate checks compare.
     */
    var countOnDisplay: MutableState<Int>
    /**
     * Starts at 0; deleteItemFromInsetList decrements it when the deleted row is at or before it.
     */
    var indexOfLastDisplayedEmergencyContact: MutableState<Int>
    /**
     * One entity per row, with a length equal to the maximum contact count at construction. The
     * inset callbacks write names and numbers into it by row index.
     */
    var contactEntryList: MutableList<EmergencyContactsEntity>
    /**
     * Validity flag per row, parallel to contactEntryList. Both AssessNumbersUnique and the inset
     * isValidEntry callback write it.
     */
    var entryValidStatusList: MutableList<Boolean>
    /**
     * One inset model per row, parallel to the two lists above. Each model's index must match its
     * position, or its callbacks would address the wrong row.
     */
    var listOfContactAddInsets: MutableList<AddEmergencyContactModel>

    //region Variables

    //region String Resource variables

    private val termsOfServiceUrlDelegate = mutableStateOf(fetchTermsOfServiceURL())
    /**
     * Backed by Compose state, so screens that show the link recompose when the observer below
     * writes a new URL.
     */
    var termsOfServiceUrl by termsOfServiceUrlDelegate
        internal set

    /**
     * Each observe call takes a key, a callback that receives the key and the new value, and a
     * default; the callbacks here ignore the key and write only the value.
     */
    private val observeTermsOfServiceURL = viewModelScope.launch {
        configurationManager.observe(
            "company-terms-of-service-url",
            { _, value -> termsOfServiceUrlDelegate.value = value },
            ""
        )
    }

    /**
     * Read once at construction. Unlike the other texts it has no observer, so it changes only
     * through its internal setter.
     */
    private val termsOfServiceTagDelegate = mutableStateOf(fetchTermsOfServiceTag())
    var termsOfServiceTag by termsOfServiceTagDelegate
        internal set

    //endregion

    //region Configuration Manager Variables

    private val isAddFromContactsButtonEnabledDelegate = mutableStateOf(true)
    /**
     * Starts true and has a public setter. confirmLaunchContactPermission sets it from the
     * permission result: true when granted, false when denied.
     */
    var isAddFromContactsButtonEnabled by isAddFromContactsButtonEnabledDelegate

    //endregion

    //region Crash detection setup variables

    private val _crashDetectionSetupStage = MutableStateFlow(CrashDetectionSetupStage.EDUCATION)
    /**
     * Reads EDUCATION until the init block below replaces it with the stored stage, so a screen
     * collecting it may see EDUCATION first and then switch.
     */
    val crashDetectionSetupStage = _crashDetectionSetupStage.asStateFlow()

    init {
        // Restores the stored setup stage once the repository has been initialised
        viewModelScope.launch {
            safetyRepository.initialiseCrashDetectionSetupStage()

            // The repository must be initialised first, or first() could return a stage from
            // before the stored value was restored. The !! means this requires that first value to
            // be non-null.
            _crashDetectionSetupStage.value = safetyRepository.crashAlertsSetupStageFlow.first()!!
        }
    }

    //endregion

    //region String Resource variables

    private val safetyOnboardingEducationTitleDelegate = mutableStateOf(fetchSafetyOnboardingEducationTitle())
    /**
     * Each text from here on pairs a delegate with a coroutine. The delegate is seeded by a
     * synchronous fetch, so the first frame already has text. The coroutine observes the key and
     * overwrites the delegate whenever the configuration changes.
     */
    var safetyOnboardingEducationTitle by safetyOnboardingEducationTitleDelegate
        internal set

    /**
     * launch returns at once, so construction does not wait for the observation; it keeps running
     * in the background until viewModelScope is cancelled.
     */
    private val observeSafetyOnboardingEducationTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-education-title",
            { _, value -> safetyOnboardingEducationTitleDelegate.value = value },
            "How Crash Detection works"
        )
    }

    private val safetyOnboardingEducationSubtitle1Delegate = mutableStateOf(fetchSafetyOnboardingEducationSubtitle1())
    var safetyOnboardingEducationSubtitle1 by safetyOnboardingEducationSubtitle1Delegate
        internal set

    private val observeSafetyOnboardingEducationSubtitle1Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-subtitle-1",
            { _, value -> safetyOnboardingEducationSubtitle1Delegate.value = value },
            "When Carwise detects a crash with your phone sensors, it will send a notification with emergency contact options."
        )
    }

    private val safetyOnboardingEducationSubtitle2Delegate = mutableStateOf(fetchSafetyOnboardingEducationSubtitle2())
    var safetyOnboardingEducationSubtitle2 by safetyOnboardingEducationSubtitle2Delegate
        internal set

    private val observeSafetyOnboardingEducationSubtitle2Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-subtitle-2",
            { _, value -> safetyOnboardingEducationSubtitle2Delegate.value = value },
            "Get assistance by calling 911 and alerting your emergency contacts via text with your location.\\n\\nIf you don\u2019t respond within 90    seconds, we\u2019ll alert your emergency contacts for you. If you don\u2019t add emergency contacts, no automated texts will be sent from the app. You will still receive an alert with options to call 911 or send a pre-populated text to contacts of your choice."
        )
    }

    private val safetyOnboardingSetupButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingSetupButtonText())
    var safetyOnboardingSetupButtonText by safetyOnboardingSetupButtonTextDelegate
        internal set

    private val observeSafetyOnboardingSetupButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-setup-button-text",
            { _, value -> safetyOnboardingSetupButtonTextDelegate.value = value },
            "Begin setup"
        )
    }

    private val safetyOnboardingMaybeLaterButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingMaybeLaterButtonText())
    var safetyOnboardingMaybeLaterButtonText by safetyOnboardingMaybeLaterButtonTextDelegate
        internal set

    private val observeSafetyOnboardingMaybeLaterButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-maybe-later-button-text",
            { _, value -> safetyOnboardingMaybeLaterButtonTextDelegate.value = value },
            "Maybe later"
        )
    }

    private val safetySetupUserProfileTitleDelegate = mutableStateOf(fetchSafetySetupUserProfileTitle())
    var safetySetupUserProfileTitle by safetySetupUserProfileTitleDelegate
        internal set

    private val observeSafetySetupUserProfileTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileTitleDelegate.value = value },
            "First, let's set up your profile"
        )
    }

    private val safetySetupUserProfileCaption1Delegate = mutableStateOf(fetchSafetySetupUserProfileCaption1())
    var safetySetupUserProfileCaption1 by safetySetupUserProfileCaption1Delegate
        internal set

    private val observeSafetySetupUserProfileCaption1Manager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileCaption1Delegate.value = value },
            "Enter the name you\'d like to use in an automated text sent to your emergency contacts at the time of a crash.\\n\\nWe\'ll aso use this name to provide other personalized experiences throughout the app."
        )
    }

    private val safetySetupUserProfileCaption2Delegate = mutableStateOf(fetchSafetySetupUserProfileCaption2())
    var safetySetupUserProfileCaption2 by safetySetupUserProfileCaption2Delegate
        internal set

    private val observeSafetySetupUserProfileCaption2Manager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileCaption2Delegate.value = value },
            "You will be able to edit this later in More."
        )
    }

    private val safetySetupUserProfileInputTitleDelegate = mutableStateOf(fetchSafetySetupUserProfileInputTitle())
    var safetySetupUserProfileInputTitle by safetySetupUserProfileInputTitleDelegate
        internal set

    private val observeSafetySetupUserProfileInputTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileInputTitleDelegate.value = value },
            "Profile name"
        )
    }

    private val safetySetupUserProfileInputFirstNameDelegate = mutableStateOf(fetchSafetySetupUserProfileInputFirstName())
    var safetySetupUserProfileInputFirstName by safetySetupUserProfileInputFirstNameDelegate
        internal set

    private val observeSafetySetupUserProfileInputFirstNameManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileInputFirstNameDelegate.value = value },
            "First Name"
        )
    }

    private val safetySetupUserProfileInputSecondNameDelegate = mutableStateOf(fetchSafetySetupUserProfileInputSecondName())
    var safetySetupUserProfileInputSecondName by safetySetupUserProfileInputSecondNameDelegate
        internal set

    private val observeSafetySetupUserProfileInputSecondNameManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileInputSecondNameDelegate.value = value },
            "Last Name"
        )
    }

    private val safetySetupUserProfileButtonSubmitDelegate = mutableStateOf(fetchSafetySetupUserProfileButtonSubmit())
    var safetySetupUserProfileButtonSubmit by safetySetupUserProfileButtonSubmitDelegate
        internal set

    private val observeSafetySetupUserProfileButtonSubmitManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileButtonSubmitDelegate.value = value },
            "Submit"
        )
    }

    private val safetySetupUserProfileButtonDismissDelegate = mutableStateOf(fetchSafetySetupUserProfileButtonDismiss())
    var safetySetupUserProfileButtonDismiss by safetySetupUserProfileButtonDismissDelegate
        internal set

    private val observeSafetySetupUserProfileButtonDismissManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUserProfileButtonDismissDelegate.value = value },
            "Nevermind"
        )
    }

    private val safetySetupEmergencyContactsTitleDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsTitle())
    var safetySetupEmergencyContactsTitle by safetySetupEmergencyContactsTitleDelegate
        internal set

    private val observeSafetySetupEmergencyContactsTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-contact-setup-title",
            { _, value -> safetySetupEmergencyContactsTitleDelegate.value = value },
            "Set up your emergency contacts"
        )
    }

    private val safetySetupEmergencyContactsSubtitleDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsSubtitle())
    var safetySetupEmergencyContactsSubtitle by safetySetupEmergencyContactsSubtitleDelegate
        internal set

    private val observeSafetySetupEmergencyContactsSubtitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-contact-setup-subtitle",
            { _, value -> safetySetupEmergencyContactsSubtitleDelegate.value = value },
            "When a crash is detected, Tripmate can  automatically alert your most trusted contacts with details about the crash.\\n\\nSelect up to six emergency contacts from your contact list now. You can edit this list later"
        )
    }

    private val safetySetupEmergencyContactsAddContactsButtonDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsAddContactsButton())
    var safetySetupEmergencyContactsAddContactsButton by safetySetupEmergencyContactsAddContactsButtonDelegate
        internal set

    private val observeSafetySetupEmergencyContactsAddContactsButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-add-from-contacts-button-text",
            { _, value -> safetySetupEmergencyContactsAddContactsButtonDelegate.value = value },
            "Add from contacts"
        )
    }

    private val safetySetupEmergencyContactsAddManualButtonDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsAddManualButton())
    var safetySetupEmergencyContactsAddManualButton by safetySetupEmergencyContactsAddManualButtonDelegate
        internal set

    private val observeSafetySetupEmergencyContactsAddManualButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-manually-add-contacts-button-text",
            { _, value -> safetySetupEmergencyContactsAddManualButtonDelegate.value = value },
            "Manually add contacts"
        )
    }

    /**
     * The only Int setting here. The three list builders read it to size the rows, so its value
     * during construction fixes how many rows exist. A later observer update changes this property
     * but not lists already built; revertContactListsToDefaultState rebuilds the entity and inset
     * lists from the current value.
     */
    private val safetySetupEmergencyContactsMaxNumberContactsDelegate = mutableStateOf(fetchSafetySetupEmergencyContactsMaxNumberContacts())
    var safetySetupEmergencyContactsMaxNumberContacts by safetySetupEmergencyContactsMaxNumberContactsDelegate
        internal set

    private val observeSafetySetupEmergencyContactsMaxNumberContactsManager = viewModelScope.launch {
        configurationManager.observe(
            "safety-crash-detection-int-max-number-emergency-contacts",
            { _, value -> safetySetupEmergencyContactsMaxNumberContactsDelegate.value = value },
            6
        )
    }

    private val safetyOnboardingTosTitleDelegate = mutableStateOf(fetchSafetyOnboardingTosTitle())
    var safetyOnboardingTosTitle by safetyOnboardingTosTitleDelegate
        internal set

    private val observeSafetyOnboardingTosTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-title",
            { _, value -> safetyOnboardingTosTitleDelegate.value = value },
            "Almost there!"
        )
    }

    /**
     * Its default ends with "agree to the", and safetyOnboardingTosSubtitle2's default supplies
     * the words that follow.
     */
    private val safetyOnboardingTosSubtitle1Delegate = mutableStateOf(fetchSafetyOnboardingTosSubtitle1())
    var safetyOnboardingTosSubtitle1 by safetyOnboardingTosSubtitle1Delegate
        internal set

    private val observeSafetyOnboardingTosSubtitle1Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-subtitle-1",
            { _, value -> safetyOnboardingTosSubtitle1Delegate.value = value },
            "Remember, this feature does not replace 911.\n\n At the time of crash, you must manually call emergency services if needed.\n\nBy enabling this feature, you agree to the"
        )
    }

    private val safetyOnboardingTosSubtitle2Delegate = mutableStateOf(fetchSafetyOnboardingTosSubtitle2())
    var safetyOnboardingTosSubtitle2 by safetyOnboardingTosSubtitle2Delegate
        internal set

    private val observeSafetyOnboardingTosSubtitle2Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-subtitle-2",
            { _, value -> safetyOnboardingTosSubtitle2Delegate.value = value },
            "Terms of Service."
        )
    }

    private val safetyOnboardingSetupTosButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingSetupTosButtonText())
    var safetyOnboardingSetupTosButtonText by safetyOnboardingSetupTosButtonTextDelegate
        internal set

    private val observeSafetyOnboardingSetupTosButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-button-text",
            { _, value -> safetyOnboardingSetupTosButtonTextDelegate.value = value },
            "Finish setup"
        )
    }

    private val safetyOnboardingDismissButtonTextDelegate = mutableStateOf(fetchSafetyOnboardingDismissButtonText())
    var safetyOnboardingDismissButtonText by safetyOnboardingDismissButtonTextDelegate
        internal set

    private val observeSafetyOnboardingDismissButtonTextManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-finish-setup-nevermind-button-text",
            { _, value -> safetyOnboardingDismissButtonTextDelegate.value = value },
            "Nevermind"
        )
    }

    private val safetySetupUpdatePermissionsButtonDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsButton())
    var safetySetupUpdatePermissionsButton by safetySetupUpdatePermissionsButtonDelegate
        internal set

    private val observeSafetySetupUpdatePermissionsButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-more-app-diagnostics-go-to-settings",
            { _, value -> safetySetupUpdatePermissionsButtonDelegate.value = value },
            "Go to Settings"
        )
    }

    private val safetySetupUpdatePermissionsTitleDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsTitle())
    var safetySetupUpdatePermissionsTitle by safetySetupUpdatePermissionsTitleDelegate
        internal set

    private val observeSafetySetupUpdatePermissionsTitleManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUpdatePermissionsTitleDelegate.value = value },
            "Update your permissions"
        )
    }

    private val safetySetupUpdatePermissionsDescriptorDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsDescriptor())
    var safetySetupUpdatePermissionsDescriptor by safetySetupUpdatePermissionsDescriptorDelegate
        internal set

    /**
     * The key comes from SafetyConfigurationKey rather than a literal. This observer writes
     * whatever value arrives, while fetchSafetySetupUpdatePermissionsDescriptor also swaps an
     * empty fetched value for the default text.
     */
    private val observeSafetySetupUpdatePermissionsDescriptorManager = viewModelScope.launch {
        configurationManager.observe(
            SafetyConfigurationKey.SETTINGS_UPDATE_PERMISSION_DESCRIPTOR_TEXT.key,
            { _, value -> safetySetupUpdatePermissionsDescriptorDelegate.value = value },
            "Update your device permissions to continue receiving crash alerts while Roadwise is in the background. This includes the fullscreen notification permission as well as other permissions such as background location."
        )
    }

    private val safetySetupUpdatePermissionsCaptionDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsCaption())
    var safetySetupUpdatePermissionsCaption by safetySetupUpdatePermissionsCaptionDelegate
        internal set

    private val observeSafetySetupUpdatePermissionsCaptionManager = viewModelScope.launch {
        configurationManager.observe(
            "",
            { _, value -> safetySetupUpdatePermissionsCaptionDelegate.value = value },
            "This feature will not work without notifications enabled."
        )
    }

    private val safetySetupUpdatePermissionsSkipButtonDelegate = mutableStateOf(fetchSafetySetupUpdatePermissionsSkipButton())
    var safetySetupUpdatePermissionsSkipButton by safetySetupUpdatePermissionsSkipButtonDelegate
        internal set

    /**
     * Uses the same key and default as the skip button text observed in the init block below, so
     * both labels change together.
     */
    private val observeSafetySetupUpdatePermissionsSkipButtonManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-onboarding-skip-button-text",
            { _, value -> safetySetupUpdatePermissionsSkipButtonDelegate.value = value },
            "Skip, I\'ll do this part later"
        )
    }

    private val safetySetupAddEmergencyContactsCaptionDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsCaption())
    var safetySetupAddEmergencyContactsCaption by safetySetupAddEmergencyContactsCaptionDelegate
        internal set

    private val observeSafetySetupAddEmergencyContactsCaptionManager = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-contact-setup-manual-explanation",
            { _, value -> safetySetupAddEmergencyContactsCaptionDelegate.value = value },
            "Add up to six emergency contacts phone number. You can edit this list later."
        )
    }

    /**
     * Must stay after the properties above and before the init block that builds the row lists.
     * generateDefaultContactAddInsets reads the getters backed by the delegates assigned here, and
     * an unassigned delegate would still be null, so the getter would throw.
     */
    init {
        safetySetupAddEmergencyContactsTextFieldTitleDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsTextFieldTitle())

        observeSafetySetupAddEmergencyContactsTextFieldTitleManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-title",
                { _, value -> safetySetupAddEmergencyContactsTextFieldTitleDelegate.value = value },
                "Emergency Contact"
            )
        }

        safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsNameFieldPlaceholder())

        observeSafetySetupAddEmergencyContactsNameFieldPlaceholderManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-name-placeholder",
                { _, value -> safetySetupAddEmergencyContactsNameFieldPlaceholderDelegate.value = value },
                "Name"
            )
        }

        safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder())

        observeSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-phone-placeholder",
                { _, value -> safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderDelegate.value = value },
                "+1 Phone Number"
            )
        }

        safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsNameFieldValidationWarning())

        observeSafetySetupAddEmergencyContactsNameFieldValidationWarningManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-name-validation",
                { _, value -> safetySetupAddEmergencyContactsNameFieldValidationWarningDelegate.value = value },
                "At least one character is required"
            )
        }

        safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning())

        observeSafetySetupAddEmergencyContactsTelNumberFieldValidationWarningManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-phone-validation",
                { _, value -> safetySetupAddEmergencyContactsTelNumberFieldValidationWarningDelegate.value = value },
                "Invalid. Please enter a valid 10 digit phone number"
            )
        }

        safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsAddNewContactButtonText())

        observeSafetySetupAddEmergencyContactsAddNewContactButtonTextManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-manual-add-contact-button",
                { _, value -> safetySetupAddEmergencyContactsAddNewContactButtonTextDelegate.value = value },
                "Add another contact"
            )
        }

        safetySetupAddEmergencyContactsContinueButtonTextDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsContinueButtonText())

        observeSafetySetupAddEmergencyContactsContinueButtonTextManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-onboarding-contact-setup-continue-button-text",
                { _, value -> safetySetupAddEmergencyContactsContinueButtonTextDelegate.value = value },
                "Save and continue"
            )
        }

        safetySetupAddEmergencyContactsSkipButtonTextDelegate = mutableStateOf(fetchSafetySetupAddEmergencyContactsSkipButtonText())

        observeSafetySetupAddEmergencyContactsSkipButtonTextManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-onboarding-skip-button-text",
                { _, value -> safetySetupAddEmergencyContactsSkipButtonTextDelegate.value = value },
                "Skip, I\'ll do this part later"
            )
        }

        safetySetupDisplayEmergencyContactsTitleDelegate = mutableStateOf(fetchSafetySetupDisplayEmergencyContactsTitle())

        observeSafetySetupDisplayEmergencyContactsTitleManager = viewModelScope.launch {
            configurationManager.observe(
                "language-safety-contact-setup-native-add-contact-title",
                { _, value -> safetySetupDisplayEmergencyContactsTitleDelegate.value = value },
                "Emergency Contacts:"
            )
        }
    }

    /**
     * Initialised before the next init block, because the callback registered there writes this
     * state and may do so before construction finishes.
     */
    var countOfEmergencyContactEntries = mutableStateOf(0)

    init {
        // The returned count is discarded; only the callback registration matters here.
        observeCountOfEmergencyContacts()
    }

    init {
        // Assigns the remaining fields declared at the top. The row lists come last because they
        // read the maximum contact count and the manual-entry texts, all of which are set by this
        // point.
        buttonInactiveColourLightModeDelegate = mutableStateOf(fetchButtonInactiveColourLightMode())

        observeButtonInactiveColourLightMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-light-widget-inactive-button",
                { _, value -> buttonInactiveColourLightModeDelegate.value = value },
                "#B9C0C4"
            )
        }

        buttonInactiveColourDarkModeDelegate = mutableStateOf(fetchButtonInactiveColourDarkMode())

        observeButtonInactiveColourDarkMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-dark-widget-inactive-button",
                { _, value -> buttonInactiveColourDarkModeDelegate.value = value },
                "#121212"
            )
        }

        buttonInactiveTextColourLightModeDelegate = mutableStateOf(fetchButtonInactiveTextColourLightMode())

        observeButtonInactiveTextColourLightMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-light-text-inactive-button",
                { _, value -> buttonInactiveTextColourLightModeDelegate.value = value },
                "#FFFFFF"
            )
        }

        buttonInactiveTextColourDarkModeDelegate = mutableStateOf(fetchButtonInactiveTextColourDarkMode())

        observeButtonInactiveTextColourDarkMode = viewModelScope.launch {
            configurationManager.observe(
                "colour-dark-text-inactive-button",
                { _, value -> buttonInactiveTextColourDarkModeDelegate.value = value },
                "#B9C0C4"
            )
        }

        // Stays at 0 until getCountOfMostRecentEntries starts collecting the stored count.
        _countOfContactEntries = MutableStateFlow(0)
        countOfContactEntries = _countOfContactEntries.asStateFlow()
        emergencyContacts = mutableStateListOf()
        _state = MutableStateFlow(EmergencyContactState())
        // Stored so that state can combine it with _state; the repository decides when it emits.
        _contacts = safetyRepository.fetchAllEmergencyContactsAsEntity()
        // Keeps every other field of the current state and swaps in the newest contact list. For
        // example, with contacts A and B stored, each emission carries contactList [A, B] whatever
        // _state held.
        state = combine(_state, _contacts) { currentState, contacts ->
            currentState.copy(contactList = contacts)
        }
        // One row is displayed at the start, and the last displayed index points at that first
        // row.
        countOnDisplay = mutableStateOf(1)
        indexOfLastDisplayedEmergencyContact = mutableStateOf(0)
        // Built in this order. The inset callbacks look up contactEntryList and
        // entryValidStatusList through the properties each time they run, so they follow any later
        // reassignment of these fields.
        contactEntryList = generateDefaultContactEntryList()
        entryValidStatusList = generateEntryValidStatusList()
        listOfContactAddInsets = generateDefaultContactAddInsets()
    }

    //endregion

    //endregion

    private fun fetchTermsOfServiceURL(): String {
        // Synchronous read used only to seed termsOfServiceUrl; the observer keeps it current
        // afterwards.
        return configurationManager.fetch(
            key = "company-terms-of-service-url",
            defaultValue = ""
        )
    }

    /**
     * The only source of termsOfServiceTag; its default equals its key.
     */
    private fun fetchTermsOfServiceTag(): String {
        return configurationManager.fetch(
            key = "tos",
            defaultValue = "tos"
        )
    }

    /**
     * Sets the in-memory stage at once, then saves a possibly different stage in the background.
     * For example, passing SETUP_EMERGENCY_CONTACTS_MANUALLY shows that screen now but saves
     * TERMS_OF_SERVICE, which the init block restores the next time this view model is built.
     */
    fun updateCrashDetectionSetupStage(newStage: CrashDetectionSetupStage) {
        this._crashDetectionSetupStage.value = newStage
        /** Save the stage **/
        viewModelScope.launch {
            // Runs inside the coroutine, but the mapping is a plain when, so the saved value
            // depends only on newStage.
            val stageValue = determineReturningCrashDetectionStageAtExitPoint(stage = newStage)
            safetyRepository.crashAlertsSetupStage(stage = stageValue)
        }
    }

    /**
     * Returns the navigation route for a stage. As a when expression over the enum with no else,
     * it must cover every stage, so a new stage will not compile until it gets a branch here.
     */
    fun determineCrashDetectionNavigationRoute(stage: CrashDetectionSetupStage): String {
        return when(stage) {
            CrashDetectionSetupStage.EDUCATION -> CrashDetectionSetupRoutes.EDUCATION_SCREEN.route
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_OPTIONS -> CrashDetectionSetupRoutes.SETUP_EMERGENCY_CONTACTS_OPTIONS_SCREEN.route
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY -> CrashDetectionSetupRoutes.SETUP_EMERGENCY_CONTACTS_MANUALLY_SCREEN.route
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN -> CrashDetectionSetupRoutes.SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN.route
            CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS -> CrashDetectionSetupRoutes.DISPLAY_EMERGENCY_CONTACTS_SCREEN.route
            CrashDetectionSetupStage.TERMS_OF_SERVICE -> CrashDetectionSetupRoutes.TERMS_OF_SERVICE_SCREEN.route
            CrashDetectionSetupStage.UPDATE_PERMISSIONS -> CrashDetectionSetupRoutes.UPDATE_PERMISSIONS_SCREEN.route
            CrashDetectionSetupStage.SETUP_PROFILE -> throw NotImplementedError()
        }
    }

    /**
     * Chooses which stage to store when the user leaves at a given stage.
     * SETUP_EMERGENCY_CONTACTS_OPTIONS, SETUP_EMERGENCY_CONTACTS_MANUALLY and
     * DISPLAY_EMERGENCY_CONTACTS are stored as TERMS_OF_SERVICE. EDUCATION, TERMS_OF_SERVICE and
     * UPDATE_PERMISSIONS are stored as themselves. Anything else, such as
     * SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN or SETUP_PROFILE, falls to EDUCATION.
     */
    fun determineReturningCrashDetectionStageAtExitPoint(stage: CrashDetectionSetupStage):
            CrashDetectionSetupStage {
        return when(stage) {
            CrashDetectionSetupStage.EDUCATION -> CrashDetectionSetupStage.EDUCATION
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_OPTIONS -> CrashDetectionSetupStage.TERMS_OF_SERVICE
            CrashDetectionSetupStage.SETUP_EMERGENCY_CONTACTS_MANUALLY -> CrashDetectionSetupStage.TERMS_OF_SERVICE
            CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS -> CrashDetectionSetupStage.TERMS_OF_SERVICE
            CrashDetectionSetupStage.TERMS_OF_SERVICE -> CrashDetectionSetupStage.TERMS_OF_SERVICE
            CrashDetectionSetupStage.UPDATE_PERMISSIONS -> CrashDetectionSetupStage.UPDATE_PERMISSIONS
            else -> CrashDetectionSetupStage.EDUCATION
        }
    }

    /**
     * The fetchers below are called only while seeding their delegates during construction; each
     * passes its key and a default to configurationManager.fetch and returns the result.
     */
    private fun fetchSafetyOnboardingEducationTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-education-title",
            defaultValue = "How Crash Detection works"
        )
    }

    private fun fetchSafetyOnboardingEducationSubtitle1(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-subtitle-1",
            defaultValue = "When Roadwise detects a crash with your phone sensors, it will send a notification with emergency contact options."
        )
    }

    private fun fetchSafetyOnboardingEducationSubtitle2(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-subtitle-2",
            defaultValue = "Get assistance by calling 911 and alerting your emergency contacts via text with your location.\\n\\nIf you don’t respond within 90    seconds, we’ll alert your emergency contacts for you. If you don’t add emergency contacts, no automated texts will be sent from the app. You will still receive an alert with options to call 911 or send a pre-populated text to contacts of your choice."
        )
    }

    private fun fetchSafetyOnboardingSetupButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-setup-button-text",
            defaultValue = "Begin setup"
        )
    }

    private fun fetchSafetyOnboardingMaybeLaterButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-maybe-later-button-text",
            defaultValue = "Maybe later"
        )
    }

    private fun fetchSafetySetupUserProfileTitle(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "First, let's set up your profile"
        )
    }

    private fun fetchSafetySetupUserProfileCaption1(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Enter the name you'd like to use in an automated text sent to your emergency contacts at the time of a crash.\\n\\nWe'll aso use this name to provide other personalized experiences throughout the app."
        )
    }

    private fun fetchSafetySetupUserProfileCaption2(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "You will be able to edit this later in More."
        )
    }

    private fun fetchSafetySetupUserProfileInputTitle(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Profile name"
        )
    }

    private fun fetchSafetySetupUserProfileInputFirstName(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "First Name"
        )
    }

    private fun fetchSafetySetupUserProfileInputSecondName(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Last Name"
        )
    }

    private fun fetchSafetySetupUserProfileButtonSubmit(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Submit"
        )
    }

    private fun fetchSafetySetupUserProfileButtonDismiss(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Nevermind"
        )
    }

    private fun fetchSafetySetupEmergencyContactsTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-contact-setup-title",
            defaultValue = "Set up your emergency contacts",
        )
    }

    private fun fetchSafetySetupEmergencyContactsSubtitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-contact-setup-subtitle",
            defaultValue = "When a crash is detected, Tripmate can  automatically alert your most trusted contacts with details about the crash.\\n\\nSelect up to six emergency contacts from your contact list now. You can edit this list later"
        )
    }

    private fun fetchSafetySetupEmergencyContactsAddContactsButton(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-add-from-contacts-button-text",
            defaultValue = "Add from contacts"
        )
    }

    private fun fetchSafetySetupEmergencyContactsAddManualButton(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-manually-add-contacts-button-text",
            defaultValue = "Manually add contacts"
        )
    }

    /**
     * Typed as Int, so fetch is called with an Int default; the result sets how many contact rows
     * are built at construction.
     */
    private fun fetchSafetySetupEmergencyContactsMaxNumberContacts(): Int {
        return configurationManager.fetch(
            key = "safety-crash-detection-int-max-number-emergency-contacts",
            defaultValue = 6
        )
    }

    private fun fetchSafetyOnboardingTosTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-title",
            defaultValue = "Almost there!"
        )
    }

    private fun fetchSafetyOnboardingTosSubtitle1(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-subtitle-1",
            defaultValue = "Remember, this feature does not replace 911.\n\n At the time of crash, you must manually call emergency services if needed.\n\nBy enabling this feature, you agree to the"
        )
    }

    private fun fetchSafetyOnboardingTosSubtitle2(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-subtitle-2",
            defaultValue = "Terms of Service."
        )
    }

    private fun fetchSafetyOnboardingSetupTosButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-button-text",
            defaultValue = "Finish setup"
        )
    }

    private fun fetchSafetyOnboardingDismissButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-nevermind-button-text",
            defaultValue = "Nevermind"
        )
    }

    private fun fetchSafetySetupUpdatePermissionsButton(): String {
        return configurationManager.fetch(
            key = "language-more-app-diagnostics-go-to-settings",
            defaultValue = "Go to Settings"
        )
    }

    private fun fetchSafetySetupUpdatePermissionsTitle(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Update your permissions"
        )
    }

    /**
     * Unlike the other fetchers, this one also maps an empty fetched value to the default text, so
     * the seeded descriptor is never blank.
     */
    private fun fetchSafetySetupUpdatePermissionsDescriptor(): String {
        return configurationManager.fetch(
            key = SafetyConfigurationKey.SETTINGS_UPDATE_PERMISSION_DESCRIPTOR_TEXT.key,
            defaultValue = "Update your device permissions to continue receiving crash alerts while Roadwise is in the background. This includes the fullscreen notification permission as well as other permissions such as background location."
        ).ifEmpty { "Update your device permissions to continue receiving crash alerts while Roadwise is in the background. This includes the fullscreen notification permission as well as other permissions such as background location." }
    }

    /**
     * From here on the fetchers pass key and default positionally; the call is the same as the
     * named-argument form above.
     */
    private fun fetchSafetySetupUpdatePermissionsCaption(): String {
        val key = ""
        val defaultValue = "This feature will not work without notifications enabled."
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupUpdatePermissionsSkipButton(): String {
        val key = "language-safety-onboarding-skip-button-text"
        val defaultValue = "Skip, I'll do this part later"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsCaption(): String {
        val key = "language-safety-contact-setup-manual-explanation"
        val defaultValue = "Add up to six emergency contacts phone number. You can edit this list later."
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsTextFieldTitle(): String {
        val key = "language-safety-contact-setup-manual-add-contact-title"
        val defaultValue = "Emergency Contact"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsNameFieldPlaceholder(): String {
        val key = "language-safety-contact-setup-manual-add-contact-name-placeholder"
        val defaultValue = "Name"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder(): String {
        val key = "language-safety-contact-setup-manual-add-contact-phone-placeholder"
        val defaultValue = "+1 Phone Number"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsNameFieldValidationWarning(): String {
        val key = "language-safety-contact-setup-manual-add-contact-name-validation"
        val defaultValue = "At least one character is required"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsTelNumberFieldValidationWarning(): String {
        val key = "language-safety-contact-setup-manual-add-contact-phone-validation"
        val defaultValue = "Invalid. Please enter a valid 10 digit phone number"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsAddNewContactButtonText(): String {
        val key = "language-safety-contact-setup-manual-add-contact-button"
        val defaultValue = "Add another contact"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsContinueButtonText(): String {
        val key = "language-safety-onboarding-contact-setup-continue-button-text"
        val defaultValue = "Save and continue"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupAddEmergencyContactsSkipButtonText(): String {
        val key = "language-safety-onboarding-skip-button-text"
        val defaultValue = "Skip, I'll do this part later"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchSafetySetupDisplayEmergencyContactsTitle(): String {
        val key = "language-safety-contact-setup-native-add-contact-title"
        val defaultValue = "Emergency Contacts:"
        return configurationManager.fetch(key, defaultValue)
    }

    // Registers a count callback and returns the count it has reported so far.
    private fun observeCountOfEmergencyContacts(): Int {
        var count = 0
        safetyManager.emergencyContactCountCallback { countOfEntries: Int ->
            count = countOfEntries
            countOfEmergencyContactEntries.value = countOfEntries
        }
        // Later callback calls update countOfEmergencyContactEntries directly; the value returned
        // here is 0 unless the callback ran before this line.
        return count
    }

    /**
     * The colour fetchers return the configured string as is, and the observers in the last init
     * block keep those values current.
     */
    private fun fetchButtonInactiveColourLightMode(): String {
        val key = "colour-light-widget-inactive-button"
        val defaultValue = "#B9C0C4"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchButtonInactiveColourDarkMode(): String {
        val key = "colour-dark-widget-inactive-button"
        val defaultValue = "#121212"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchButtonInactiveTextColourLightMode(): String {
        val key = "colour-light-text-inactive-button"
        val defaultValue = "#FFFFFF"
        return configurationManager.fetch(key, defaultValue)
    }

    private fun fetchButtonInactiveTextColourDarkMode(): String {
        val key = "colour-dark-text-inactive-button"
        val defaultValue = "#B9C0C4"
        return configurationManager.fetch(key, defaultValue)
    }

    /**
     * Each call launches a new collector of the stored count that runs until viewModelScope is
     * cancelled, then returns the read-only flow at once. The returned flow may still hold the old
     * count until the collector's first emission arrives.
     */
    fun getCountOfMostRecentEntries(): StateFlow<Int> {

        // Keeps the contact count flow in step with the stored emergency contacts.
        viewModelScope.launch {
            // The collection has no end of its own, so the launched coroutine stays active and
            // writes each new stored count.
            safetyRepository.fetchCountOfEmergencyContacts().collect { count ->
                _countOfContactEntries.value = count
            }
        }

        return countOfContactEntries
    }

    /**
     * first() on a StateFlow returns its current value without waiting, so this writes back the
     * count the flow already held when called. The collector started inside
     * getCountOfMostRecentEntries updates the count afterwards.
     */
    suspend fun updateContactCount() {
        _countOfContactEntries.value = getCountOfMostRecentEntries().first()
    }

    /**
     * Each event starts its own coroutine and returns without waiting, so a caller that reads the
     * repository right afterwards may not yet see the change.
     */
    fun onEvent(event: EmergencyContactEvent) {
        when (event) {
            is EmergencyContactEvent.SaveContact -> {
                viewModelScope.launch {
                    safetyRepository.insertEmergencyContact(
                        event.emergencyContactsModel
                    )
                }
            }

            is EmergencyContactEvent.DeleteContact -> {
                viewModelScope.launch {
                    safetyRepository.deleteEmergencyContact(
                        event.id
                    )
                }
            }

            is EmergencyContactEvent.DeleteAllContact -> {
                viewModelScope.launch {
                    safetyRepository.deleteAllEmergencyContacts()
                }
            }
        }
    }

    /**
     * Builds a snapshot state list of empty entities, one per allowed contact; with the default
     * maximum of 6 it holds six blank entries.
     */
    private fun generateDefaultContactEntryList(): MutableList<EmergencyContactsEntity> {
        val list = mutableStateListOf<EmergencyContactsEntity>()
        repeat(safetySetupEmergencyContactsMaxNumberContacts) {
            list.add(
                EmergencyContactsEntity()
            )
        }
        return list
    }

    /**
     * Every row starts invalid; AssessNumbersUnique and the rows' isValidEntry callbacks flip the
     * flags as numbers are entered.
     */
    private fun generateEntryValidStatusList(): MutableList<Boolean> {
        val list = mutableStateListOf<Boolean>()
        repeat(safetySetupEmergencyContactsMaxNumberContacts) {
            list.add(false)
        }
        return list
    }

    /**
     * Creates one inset model per row, with an index equal to its position; the second argument is
     * true only for row 0. The texts are the getter values at this moment, and this class does not
     * update them in models already built.
     */
    private fun generateDefaultContactAddInsets(): MutableList<AddEmergencyContactModel> {
        val list = mutableStateListOf<AddEmergencyContactModel>()
        // The callbacks take the row index from their caller. isValidEntry writes only when the
        // flag actually changes. deleteEntry removes the row through deleteItemFromInsetList.
        // telNoEntered stores a blank number as blank and passes any other number through
        // appendCountryCode, so clearing the field leaves the entity empty.
        repeat(safetySetupEmergencyContactsMaxNumberContacts) {index ->
            list.add(
                AddEmergencyContactModel(index,
                index == 0,
                AddEmergencyContactInsetModel(
                    titleCaption = safetySetupAddEmergencyContactsTextFieldTitle,
                    namePlaceholder = safetySetupAddEmergencyContactsNameFieldPlaceholder,
                    nameValidationError = safetySetupAddEmergencyContactsNameFieldValidationWarning,
                    telNoPlaceholder = safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder,
                    telNoValidationError = safetySetupAddEmergencyContactsTelNumberFieldValidationWarning,
                    isValidEntry = { newIdx, isValid ->
                        if (entryValidStatusList[newIdx] != isValid) entryValidStatusList[newIdx] = isValid
                    },
                    deleteEntry = { delIdx -> deleteItemFromInsetList(delIdx) },
                    nameEntered = { newIdx, newName -> contactEntryList[newIdx].contactName = newName },
                    telNoEntered = { newIdx, newNumb -> contactEntryList[newIdx].contactNumber = if (newNumb.isNotEmpty()) appendCountryCode(newNumb) else newNumb }
                )
            ))
        }
        return list
    }

    /**
     * Removing a row shifts every later row up by one, so the remaining insets are renumbered. An
     * empty row is then appended, keeping the lists at
     * safetySetupEmergencyContactsMaxNumberContacts entries. For example, with a maximum of 3,
     * deleting index 0 while the last displayed index is 1 leaves a last displayed index of 0 and
     * a fresh empty entry at index 2.
     */
    private fun deleteItemFromInsetList(index: Int) {
        // Each removal is guarded by a range check, so an index outside a list leaves that list
        // alone instead of throwing.
        if (index < contactEntryList.size) contactEntryList.removeAt(index)
        if (index < listOfContactAddInsets.size) listOfContactAddInsets.removeAt(index)
        if (index < entryValidStatusList.size) entryValidStatusList.removeAt(index)
        // Uses <= so that deleting the last displayed row itself also moves the pointer back by
        // one.
        if (index <= indexOfLastDisplayedEmergencyContact.value) indexOfLastDisplayedEmergencyContact.value -= 1
        // The lambda's index shadows the parameter and is the new position. Writing it back makes
        // each remaining model's index match its place in the lists again.
        listOfContactAddInsets.forEachIndexed { index, addEmergencyContactModel ->
            addEmergencyContactModel.index = index
        }
        // One fewer row is displayed after a delete.
        countOnDisplay.value -= 1
        // Restores the row count the three lists had before this delete.
        addEmptyEntryToList()
    }

    /**
     * Appends a blank entity, an invalid flag and a new inset model, so the three lists grow
     * together.
     */
    private fun addEmptyEntryToList() {
        contactEntryList.add(
            EmergencyContactsEntity()
        )
        entryValidStatusList.add(false)
        // listOfContactAddInsets.size is read before add runs, so the new model's index equals the
        // position it takes. For example, after a delete that left 5 models, the new one gets
        // index 5. The second model argument is left at its default.
        listOfContactAddInsets.add(
            AddEmergencyContactModel(listOfContactAddInsets.size,
            info = AddEmergencyContactInsetModel(
                titleCaption = safetySetupAddEmergencyContactsTextFieldTitle,
                namePlaceholder = safetySetupAddEmergencyContactsNameFieldPlaceholder,
                nameValidationError = safetySetupAddEmergencyContactsNameFieldValidationWarning,
                telNoPlaceholder = safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder,
                telNoValidationError = safetySetupAddEmergencyContactsTelNumberFieldValidationWarning,
                isValidEntry = { newIdx, isValid ->
                    if (entryValidStatusList[newIdx] != isValid) entryValidStatusList[newIdx] = isValid
                },
                deleteEntry = { delIdx -> deleteItemFromInsetList(delIdx) },
                nameEntered = { newIdx, newName -> contactEntryList[newIdx].contactName = newName },
                telNoEntered = { newIdx, newNumb -> contactEntryList[newIdx].contactNumber = if (newNumb.isNotEmpty()) appendCountryCode(newNumb) else newNumb }
            )
        ))
    }

    /**
     * Clears the current entity and inset lists before replacing them, so anything still holding
     * the old lists sees them empty; the new lists are sized by the current maximum.
     * entryValidStatusList, countOnDisplay and indexOfLastDisplayedEmergencyContact are left
     * unchanged.
     */
    fun revertContactListsToDefaultState() {
        listOfContactAddInsets.clear()
        contactEntryList.clear()
        listOfContactAddInsets = generateDefaultContactAddInsets()
        contactEntryList = generateDefaultContactEntryList()
    }

    /**
     * Opens the phone picker when the contacts permission is already held; otherwise it only
     * requests the permission.
     */
    fun confirmContactPermissionGiven(
        context: Context,
        contactIntent: Intent,
        launchContactForResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
        launchContactPermission: ManagedActivityResultLauncher<String, Boolean>
    ) {
        // context must be an Activity, since the cast throws ClassCastException otherwise.
        if (permissionHelper.hasPermission(
                PermissionType.CONTACTS.permission,
                context as Activity
            )
        ) {
            // Permission held: the picker opens directly, and its result goes to the launcher
            // built by managedActivityResultLauncher.
            launchContactForResult.launch(contactIntent)
        } else {
            // Permission missing: only the request starts here; opening the picker is left to the
            // result handler in confirmLaunchContactPermission.
            launchContactPermission.launch(PermissionType.CONTACTS.permission)
        }
    }

    /**
     * ACTION_PICK with the phone data directory type lets the user pick one phone number row.
     * handleAddNativeContactResult then queries that row's URI for the number and display name.
     */
    fun populateIntentForSingleUserSelected(): Intent {
        return Intent(Intent.ACTION_PICK).apply {
            type = "vnd.android.cursor.dir/phone_v2"
        }
    }

    /**
     * Must be called from composition, because rememberLauncherForActivityResult is composable.
     * The launcher survives recomposition and sends each picker result to
     * handleAddNativeContactResult.
     */
    @Composable
    fun managedActivityResultLauncher(
        context: Context,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        saveFailedCallback: (nativeContactSetupResult: String) -> Unit
    ): ManagedActivityResultLauncher<Intent, ActivityResult> {
        // The view model passed in, not necessarily this instance, is the one that receives the
        // save event and the stage update.
        return rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                handleAddNativeContactResult(
                    result,
                    context,
                    crashDetectionSetupViewModel,
                    { nativeContactSetupResult ->
                        saveFailedCallback.invoke(nativeContactSetupResult)
                    }
                )

            }
        )
    }


    /**
     * Returns a remembered launcher that requests the contacts permission and, on grant, opens the
     * picker with the given intent in the same step.
     */
    @Composable
    fun confirmLaunchContactPermission(
        launchContactForResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
        contactIntent: Intent,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel
    ): ManagedActivityResultLauncher<String, Boolean> {
        return rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                if (isGranted) {
                    crashDetectionSetupViewModel.isAddFromContactsButtonEnabled = true
                    launchContactForResult.launch(contactIntent)
                } else {
                    // Denial turns the add-from-contacts flag off; within this class, only a later
                    // grant sets it true again.
                    crashDetectionSetupViewModel.isAddFromContactsButtonEnabled = false
                }
            }
        )
    }

    /**
     * Turns a picker result into a stored contact: it reads the first row's name and number,
     * sanitises and validates the number, then saves the contact or reports INVALID.
     */
    private fun handleAddNativeContactResult(
        activityResult: ActivityResult,
        context: Context,
        crashInd: CrashDetectionSetupViewModel,
        failedOrInvalidContactCallback: (nativeContactSetupResult: String) -> Unit
    ) {
        // A cancelled pick, or any result other than RESULT_OK, ends here without calling the
        // callback.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // A result without a data URI also ends without a callback.
            val contactUri = activityResult.data?.data
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Contacts.DISPLAY_NAME
            )
            contactUri?.let {
                // Projects only the number and display name, sorted by display name; use closes
                // the cursor when the block ends.
                context.contentResolver.query(
                    it,
                    projection,
                    null,
                    null,
                    ContactsContract.Contacts.DISPLAY_NAME
                )
                    .use { filteredCursor ->
                        if (filteredCursor!!.moveToNext()) {
                            // Only the first row is read; a cursor with no rows reports INVALID
                            // below.
                            val resolvedName = getSelectedInfo(
                                filteredCursor,
                                ContactsContract.Contacts.DISPLAY_NAME
                            )
                            // Example: a stored "055-123 4567" sanitises to "551234567", which has
                            // nine digits and passes validatePhoneNumber.
                            val resolvedNumber = getSelectedInfo(
                                filteredCursor,
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            ).sanitizePhoneNumber()
                            if (validatePhoneNumber(resolvedNumber)) {
                                // Invalid numbers never reach the repository; a DUPLICATE report
                                // from saveContact is forwarded unchanged.
                                saveContact(resolvedName, resolvedNumber, crashInd) { failCallback ->
                                    failedOrInvalidContactCallback.invoke(failCallback)
                                }
                            }
                            else {
                                // Same text as SNACKBAR_INVALID_CONTACT.
                                failedOrInvalidContactCallback.invoke("INVALID")
                            }
                        } else failedOrInvalidContactCallback.invoke("INVALID")
                    }
            }
        }
    }

    /**
     * Values handed to the failure callbacks: INVALID when a number fails validation, DUPLICATE
     * when the repository lookup finds the number.
     */
    companion object {
        const val SNACKBAR_INVALID_CONTACT = "INVALID"
        const val SNACKBAR_DUPLICATE_CONTACT = "DUPLICATE"
    }

    /**
     * Manual-entry counterpart of the picker path. INVALID is reported at once on the caller's
     * thread, while a DUPLICATE report comes later from the Dispatchers.IO coroutine in
     * saveContact.
     */
    fun handleManualAddContact(
        contactName: String,
        contactNumber: String,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        showSnackbar: (String) -> Unit
    ) {
        // Sanitising first means validation and the saved number both use the stripped form; for
        // example, "555 123 4567" becomes "5551234567".
        val sanitizedNumber = contactNumber.sanitizePhoneNumber()

        if (validatePhoneNumber(sanitizedNumber)) {
            saveContact(
                contactName = contactName,
                contactNumber = sanitizedNumber,
                crashDetectionSetupViewModel = crashDetectionSetupViewModel,
                saveFailedCallback = { showSnackbar(it) }
            )
        } else {
            showSnackbar(SNACKBAR_INVALID_CONTACT)
        }
    }

    /**
     * Removes spaces and hyphens, then one leading 0; other characters such as "+" or parentheses
     * stay. For example, "0 555-123-4567" becomes "5551234567", and "+1 555 123 4567" becomes
     * "+15551234567".
     */
    private fun String.sanitizePhoneNumber(): String {
        var sanitized = this.replace(" ", "").replace("-", "")
        if (sanitized.startsWith("0")) sanitized = sanitized.substring(1)
        return sanitized
    }

    /**
     * Runs in a new CoroutineScope on Dispatchers.IO rather than viewModelScope. The check and
     * save are therefore not cancelled when this view model is cleared, and saveFailedCallback
     * runs on an IO thread.
     */
    private fun saveContact(
        contactName: String,
        contactNumber: String,
        crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
        saveFailedCallback: (String) -> Unit
    ) {
        CoroutineScope(CoroutineName("insertEmergencyContact")).launch(
            Dispatchers.IO
        ) {
            val repository = safetyRepository
            // The duplicate lookup uses the number with the country code applied, the same form
            // the saved entity gets.
            val countrySpecificNumber = appendCountryCode(contactNumber)

            // A lookup result of 0L is taken as no match and leads to a save; any other value is
            // reported as a duplicate.
            if (repository.getEmergencyContact(countrySpecificNumber) == 0L) {
                // onEvent launches the insert and returns, so the stage change below does not wait
                // for the insert to finish.
                crashDetectionSetupViewModel.onEvent(
                    EmergencyContactEvent.SaveContact(
                        EmergencyContactsModel(
                            EmergencyContactsEntity(
                                contactName = contactName,
                                contactNumber = appendCountryCode(contactNumber)
                            )
                        )
                    )
                )

                // Shows the contact list screen; through
                // determineReturningCrashDetectionStageAtExitPoint, the stage saved for it is
                // TERMS_OF_SERVICE.
                crashDetectionSetupViewModel.updateCrashDetectionSetupStage(
                    CrashDetectionSetupStage.DISPLAY_EMERGENCY_CONTACTS
                )
            } else {
                saveFailedCallback(SNACKBAR_DUPLICATE_CONTACT)
            }
        }
    }

    /**
     * Reads one column of the cursor's current row by name; both names passed here are in the
     * projection used by handleAddNativeContactResult, so the lookup finds them.
     */
    private fun getSelectedInfo(selectedContact: Cursor, info: String): String {
        val infoColumnIndex: Int = selectedContact.getColumnIndex(info)
        return selectedContact.getString(infoColumnIndex)
    }

    /**
     * Asks coreRepository to show the bottom navigation menu in the background; toggleNavBarOff is
     * the matching hide call.
     */
    fun toggleNavBarOn() {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(true)
        }
    }

    /**
     * Strips spaces and hyphens, removes a leading "+1" or else one leading 0, then requires 9 to
     * 11 digits and nothing else. For example, "+15551234567" leaves "5551234567", ten digits, so
     * it passes; "555-1234" leaves seven digits, so it fails; "(555)1234567" fails on the
     * parentheses.
     */
    private fun validatePhoneNumber(phoneNumber: String): Boolean {
        var numberStripped = phoneNumber.replace(" ", "").replace("-", "")

        // Callers pass sanitised numbers, whose first 0 is already gone, so the 0 branch applies
        // only to a number that started with two zeros.
        if (numberStripped.startsWith("+1")) {
            numberStripped = numberStripped.substring(2)
        } else if (numberStripped.startsWith("0")) {
            numberStripped = numberStripped.substring(1)
        }

        val patternUS = "^\\d{9,11}$"
        val phoneMatcher = Regex(patternUS)

        return phoneMatcher.matches(numberStripped)
    }

    /**
     * Recomputes every row's validity flag and may show the duplicate snackbar. Being composable,
     * it reruns on each recomposition of its caller and writes the state lists during composition.
     */
    @Composable
    fun AssessNumbersUnique(snackbarShown: Boolean, showDuplicateSnackbar: () -> Unit) {
        // Local copy of the caller's flag, threaded through each check below. The final value is
        // not returned, so the caller's snackbarShown governs the next run.
        var showSnackbarFirst = snackbarShown

        // Update the entry valid status list
        var iterator = 0
        // Iterates all rows, not only the displayed ones; iterator - 1 is the current row's index.
        contactEntryList.forEach { entry ->
            iterator++
            val contactNumber = entry.contactNumber

            // Non-empty entries are valid while all displayed numbers are unique
            if (contactNumber.isNotEmpty() && contactEntryList
                    .take(countOnDisplay.value)
                    .filter { it.contactNumber.isNotEmpty() }
                    .distinctBy { it.contactNumber }.size == contactEntryList
                    .take(countOnDisplay.value).count { it.contactNumber.isNotEmpty() }
            ){
                // The uniqueness test covers all displayed numbers at once, so one repeat
                // invalidates every non-empty row. Example: with countOnDisplay 3 and numbers X,
                // Y, X, the 2 distinct numbers differ from the 3 non-empty ones, so every row gets
                // false. With X, Y, Z, rows 0 to 2 get true and the blank rows get false.
                entryValidStatusList[iterator - 1] = true
            } else {
                entryValidStatusList[iterator - 1] = false
            }

            // Runs once per row, but the returned flag keeps the snackbar from firing more than
            // once per pass.
            showSnackbarFirst = checkAndShowDuplicateSnackbar(
                showSnackbar = showSnackbarFirst,
                showDuplicateSnackbar = showDuplicateSnackbar
            )
        }
    }


    /**
     * Returns whether a duplicate snackbar counts as shown, calling showDuplicateSnackbar only
     * when the state moves from no duplicate to duplicate.
     */
    @Composable
    fun checkAndShowDuplicateSnackbar(
        showSnackbar: Boolean,
        showDuplicateSnackbar: () -> Unit
    ): Boolean {
        var returnSnackbarFirst: Boolean = showSnackbar
        val uniqueContacts = contactEntryList
            .take(countOnDisplay.value)
            .filter { it.contactNumber.isNotEmpty() }
            .distinctBy {
                it.contactNumber
            }

        // Comparing against the distinct count finds any repeated non-empty number among the
        // first countOnDisplay entries.
        when (uniqueContacts.size == contactEntryList.take(countOnDisplay.value).count { it.contactNumber.isNotEmpty() }) {
            // Only the first duplicate seen while the flag is false triggers the callback; the
            // flag then stays true, so later calls in the same pass stay silent.
            false -> if (!returnSnackbarFirst) {
                showDuplicateSnackbar.invoke()
                returnSnackbarFirst = true
            }

            // With no duplicates the flag resets, so a duplicate that appears later shows the
            // snackbar again.
            true -> returnSnackbarFirst = false
        }

        return returnSnackbarFirst
    }

    /**
     * Dismisses whatever snackbar is showing first, so the duplicate message replaces it.
     * showSnackbar then suspends until the new snackbar is dismissed or its duration runs out.
     */
    suspend fun snackbarDuplicateConfig(snackbarHostState: SnackbarHostState) {
        val snackbar: SnackbarData? = snackbarHostState.currentSnackbarData
        snackbar?.dismiss()
        snackbarHostState.showSnackbar(
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag,
            "",
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.duration
        )
    }

    /**
     * Same steps as snackbarDuplicateConfig, but with the invalid-contact flag and duration.
     */
    suspend fun snackBarInvalidConfig(snackbarHostState: SnackbarHostState) {
        val snackbar: SnackbarData? = snackbarHostState.currentSnackbarData
        snackbar?.dismiss()
        snackbarHostState.showSnackbar(
            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag,
            "",
            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.duration
        )
    }

    /**
     * Hides the bottom navigation menu; the call runs in viewModelScope, and this function returns
     * before it finishes.
     */
    fun toggleNavBarOff() {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(false)
        }
    }
}
