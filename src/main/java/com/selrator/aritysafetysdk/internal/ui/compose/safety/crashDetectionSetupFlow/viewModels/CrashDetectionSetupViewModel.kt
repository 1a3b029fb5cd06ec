package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.library.PermissionHelper
import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.repository.room.EmergencyContactState
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.models.AddEmergencyContactModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

/**
 * View model for the crash detection setup flow. It holds the injected managers and
 * repositories, the observed UI text and colour state, and the emergency contact lists and
 * flows used by the setup screens.
 */
internal class CrashDetectionSetupViewModel : ViewModel() {

    private val configurationManager = ConfigurationManager.getInstance()
    /**
     * SafetyRepository and PermissionHelper are constructed for each view model instance, while
     * the other three come from getInstance calls.
     */
    private val safetyRepository = SafetyRepository()
    private val safetyManager = SafetyManager.getInstance("CrashDetectionSetupViewModel")
    private val permissionHelper = PermissionHelper()
    private val coreRepository = CoreRepository.getInstance()

    /**
     * Backed by Compose snapshot state. When the observing job writes a new value, any composition
     * that read it is recomposed.
     */
    private var termsOfServiceUrl by mutableStateOf("")
    /**
     * Every Job property is declared without an initializer, so each must be assigned exactly once
     * during construction or the class does not compile.
     */
    private val observeTermsOfServiceURL: Job

    private var termsOfServiceTag by mutableStateOf("")

    private var isAddFromContactsButtonEnabled by mutableStateOf(false)

    /**
     * A StateFlow always holds a value, so collectors see None before any stage is set.
     */
    private val _crashDetectionSetupStage =
        MutableStateFlow<CrashDetectionSetupStage>(CrashDetectionSetupStage.None)
    val crashDetectionSetupStage = _crashDetectionSetupStage.asStateFlow()

    private var safetyOnboardingEducationTitle by mutableStateOf("")
    private val observeSafetyOnboardingEducationTitleManager: Job
    private var safetyOnboardingEducationSubtitle1 by mutableStateOf("")
    private val observeSafetyOnboardingEducationSubtitle1Manager: Job
    private var safetyOnboardingEducationSubtitle2 by mutableStateOf("")
    private val observeSafetyOnboardingEducationSubtitle2Manager: Job
    private var safetyOnboardingSetupButtonText by mutableStateOf("")
    private val observeSafetyOnboardingSetupButtonTextManager: Job
    private var safetyOnboardingMaybeLaterButtonText by mutableStateOf("")
    private val observeSafetyOnboardingMaybeLaterButtonTextManager: Job

    private var safetySetupUserProfileTitle by mutableStateOf("")
    private val observeSafetySetupUserProfileTitleManager: Job
    private var safetySetupUserProfileCaption1 by mutableStateOf("")
    private val observeSafetySetupUserProfileCaption1Manager: Job
    private var safetySetupUserProfileCaption2 by mutableStateOf("")
    private val observeSafetySetupUserProfileCaption2Manager: Job
    private var safetySetupUserProfileInputTitle by mutableStateOf("")
    private val observeSafetySetupUserProfileInputTitleManager: Job
    private var safetySetupUserProfileInputFirstName by mutableStateOf("")
    private val observeSafetySetupUserProfileInputFirstNameManager: Job
    private var safetySetupUserProfileInputSecondName by mutableStateOf("")
    private val observeSafetySetupUserProfileInputSecondNameManager: Job
    private var safetySetupUserProfileButtonSubmit by mutableStateOf("")
    private val observeSafetySetupUserProfileButtonSubmitManager: Job
    private var safetySetupUserProfileButtonDismiss by mutableStateOf("")
    private val observeSafetySetupUserProfileButtonDismissManager: Job

    private var safetySetupEmergencyContactsTitle by mutableStateOf("")
    private val observeSafetySetupEmergencyContactsTitleManager: Job
    private var safetySetupEmergencyContactsSubtitle by mutableStateOf("")
    private val observeSafetySetupEmergencyContactsSubtitleManager: Job
    private var safetySetupEmergencyContactsAddContactsButton by mutableStateOf("")
    private val observeSafetySetupEmergencyContactsAddContactsButtonManager: Job
    private var safetySetupEmergencyContactsAddManualButton by mutableStateOf("")
    private val observeSafetySetupEmergencyContactsAddManualButtonManager: Job

    private var safetySetupEmergencyContactsMaxNumberContacts by mutableStateOf("")
    private val observeSafetySetupEmergencyContactsMaxNumberContactsManager: Job

    private var safetyOnboardingTosTitle by mutableStateOf("")
    private val observeSafetyOnboardingTosTitleManager: Job
    private var safetyOnboardingTosSubtitle1 by mutableStateOf("")
    private val observeSafetyOnboardingTosSubtitle1Manager: Job
    private var safetyOnboardingTosSubtitle2 by mutableStateOf("")
    private val observeSafetyOnboardingTosSubtitle2Manager: Job
    private var safetyOnboardingSetupTosButtonText by mutableStateOf("")
    private val observeSafetyOnboardingSetupTosButtonTextManager: Job
    private var safetyOnboardingDismissButtonText by mutableStateOf("")
    private val observeSafetyOnboardingDismissButtonTextManager: Job

    private var safetySetupUpdatePermissionsButton by mutableStateOf("")
    private val observeSafetySetupUpdatePermissionsButtonManager: Job
    private var safetySetupUpdatePermissionsTitle by mutableStateOf("")
    private val observeSafetySetupUpdatePermissionsTitleManager: Job
    private var safetySetupUpdatePermissionsDescriptor by mutableStateOf("")
    private val observeSafetySetupUpdatePermissionsDescriptorManager: Job
    private var safetySetupUpdatePermissionsCaption by mutableStateOf("")
    private val observeSafetySetupUpdatePermissionsCaptionManager: Job
    private var safetySetupUpdatePermissionsSkipButton by mutableStateOf("")
    private val observeSafetySetupUpdatePermissionsSkipButtonManager: Job

    private var safetySetupAddEmergencyContactsCaption by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsCaptionManager: Job
    private var safetySetupAddEmergencyContactsTextFieldTitle by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsTextFieldTitleManager: Job
    private var safetySetupAddEmergencyContactsNameFieldPlaceholder by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsNameFieldPlaceholderManager: Job
    private var safetySetupAddEmergencyContactsPhoneNumberFieldPlaceholder by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsPhoneNumberFieldPlaceholderManager: Job
    private var safetySetupAddEmergencyContactsNameFieldValidationWarning by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsNameFieldValidationWarningManager: Job
    private var safetySetupAddEmergencyContactsTelNumberFieldValidationWarning by
        mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsTelNumberFieldValidationWarningManager: Job
    private var safetySetupAddEmergencyContactsAddNewContactButtonText by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsAddNewContactButtonTextManager: Job
    private var safetySetupAddEmergencyContactsContinueButtonText by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsContinueButtonTextManager: Job
    private var safetySetupAddEmergencyContactsSkipButtonText by mutableStateOf("")
    private val observeSafetySetupAddEmergencyContactsSkipButtonTextManager: Job

    private var safetySetupDisplayEmergencyContactsTitle by mutableStateOf("")
    private val observeSafetySetupDisplayEmergencyContactsTitleManager: Job

    /**
     * Initialised from configurationManager, so it must stay declared after that property; Kotlin
     * initialises properties top to bottom and rejects the forward reference otherwise.
     */
    private var countOfEmergencyContactEntries: MutableState<Int> =
        mutableStateOf(configurationManager.getEmergencyContactsLimit())

    private var buttonInactiveColourLightMode by mutableStateOf(0)
    private val observeButtonInactiveColourLightMode: Job

    private var buttonInactiveColourDarkMode by mutableStateOf(0)
    private val observeButtonInactiveColourDarkMode: Job

    private var buttonInactiveTextColourLightMode by mutableStateOf(0)
    private val observeButtonInactiveTextColourLightMode: Job

    private var buttonInactiveTextColourDarkMode by mutableStateOf(0)
    private val observeButtonInactiveTextColourDarkMode: Job

    /**
     * Starts at one and has no link to the configured limit held in
     * countOfEmergencyContactEntries.
     */
    private val _countOfContactEntries = MutableStateFlow(1)
    val countOfContactEntries = _countOfContactEntries.asStateFlow()

    private var emergencyContacts = listOf<EmergencyContactsModel>()

    /**
     * The EmergencyContacts field of this state is always replaced by the stored contacts in the
     * combined state, so collectors of that state never see contacts written here directly.
     */
    private val _state = MutableStateFlow(EmergencyContactState())
    /**
     * Fetched during construction, which needs safetyRepository declared above. The combined state
     * emits only after both this flow and _state have each produced a value, and it recomputes
     * whenever either one emits.
     */
    private val _contacts = safetyRepository.getEmergencyContactList()

    // Merges the screen state with the stored emergency contacts
    private val state =
        combine(_state, _contacts) { state, contacts ->
            state.copy(
                EmergencyContacts = contacts.toModelEmergencyContact()
            )
        }

    /**
     * Copies the configured limit once at construction. Later writes to
     * countOfEmergencyContactEntries do not reach this state, so each one has to be updated
     * separately.
     */
    private var countOnDisplay: MutableState<Int> =
        mutableStateOf(countOfEmergencyContactEntries.value)

    private var indexOfLastDisplayedEmergencyContact = mutableStateOf(0)

    private var contactEntryList =
            listOf<EmergencyContactsEntity>()

    /**
     * Like the Job properties, these two have no initializer and must be assigned while the object
     * is built.
     */
    private var entryValidStatusList: MutableList<Boolean>
    private var listOfContactAddInsets: MutableList<AddEmergencyContactModel>

}
