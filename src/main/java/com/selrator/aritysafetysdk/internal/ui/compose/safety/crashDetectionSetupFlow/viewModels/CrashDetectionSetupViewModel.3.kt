package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.navigation.routes.CrashDetectionSetupRoutes
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the crash detection setup flow's current stage and the texts for its screens. Texts come
 * from configuration, with the built-in defaults below as fallbacks.
 */
class CrashDetectionSetupViewModel : ViewModel() {

    /**
     * Property initializers run in declaration order. Every mutableStateOf(fetch...()) below calls
     * configurationManager while the object is being built, so this field must stay above all of
     * them.
     */
    private val configurationManager: ConfigurationManager = ConfigurationManager()
    private val safetyRepository: SafetyRepository = SafetyRepository()

    /**
     * Each text is read once, when this instance is built. Later configuration changes do not show
     * up here. The private setters mean screens can read these values but never change them.
     */
    var termsOfServiceUrl by mutableStateOf(fetchTermsOfServiceURL())
        private set

    private fun fetchTermsOfServiceURL(): String {
        return configurationManager.fetch(
            key = "company-terms-of-service-url",
            defaultValue = ""
        )
    }

    /**
     * The default is the same literal as the key, so there is always a non-empty tag even with no
     * configured value.
     */
    var termsOfServiceTag by mutableStateOf(fetchTermsOfServiceTag())
        private set

    private fun fetchTermsOfServiceTag(): String {
        return configurationManager.fetch(
            key = "tos",
            defaultValue = "tos"
        )
    }

    /**
     * Unlike the texts, this flag has a public setter and starts false. Whatever enables it sets
     * it directly.
     */
    var isAddFromContactsButtonEnabled by mutableStateOf<Boolean>(false)

    /**
     * Always starts at EDUCATION, whatever stage was saved before. A restored stage only takes
     * effect through updateCrashDetectionSetupStage.
     */
    private val _crashDetectionSetupStage: MutableStateFlow<CrashDetectionSetupStage> =
        MutableStateFlow(CrashDetectionSetupStage.EDUCATION)

    /**
     * The in-memory stage changes at once, and the save runs later in viewModelScope. The save is
     * cancelled if the ViewModel is cleared first. Each call launches its own save, and nothing
     * here waits for an earlier one.
     */
    fun updateCrashDetectionSetupStage(newStage: CrashDetectionSetupStage) {
        this._crashDetectionSetupStage.value = newStage
        /** Save the stage **/
        viewModelScope.launch {
            // The stored stage is where a returning user resumes, not the stage just entered. For
            // example, entering DISPLAY_EMERGENCY_CONTACTS stores TERMS_OF_SERVICE.
            val stageValue = determineReturningCrashDetectionStageAtExitPoint(stage = newStage)
            safetyRepository.crashAlertsSetupStage(stage = stageValue)
        }
    }

    /**
     * Read-only view of the stage. Only updateCrashDetectionSetupStage changes it.
     */
    val crashDetectionSetupStage: StateFlow<CrashDetectionSetupStage> get() = _crashDetectionSetupStage

    /**
     * This when has no else branch, so adding a CrashDetectionSetupStage value fails to compile
     * until a route is chosen here.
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
     * The options, manual-entry and display-contacts stages all resume at TERMS_OF_SERVICE.
     * SETUP_EMERGENCY_CONTACTS_MANUALLY_VIA_SAFETY_SCREEN and SETUP_PROFILE fall to else and
     * resume at EDUCATION. Because of the else branch, a newly added stage compiles without a
     * change here and also resumes at EDUCATION.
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

    /** Education Screen Strings **/
    var safetyOnboardingEducationTitle by mutableStateOf(fetchSafetyOnboardingEducationTitle())
        private set

    private fun fetchSafetyOnboardingEducationTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-education-title",
            defaultValue = "How Crash Detection works"
        )
    }

    /**
     * In these defaults "\\n" is a backslash followed by n, not a line break. The terms of service
     * subtitle further down uses "\n", which is a real newline.
     */
    var safetyOnboardingEducationSubtitle1 by mutableStateOf(fetchSafetyOnboardingEducationSubtitle1())
        private set
    private fun fetchSafetyOnboardingEducationSubtitle1(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-subtitle-1",
            defaultValue = "When Roadwise detects a crash with your phone sensors, it will send a notification with emergency contact options."
        )
    }

    var safetyOnboardingEducationSubtitle2 by mutableStateOf(fetchSafetyOnboardingEducationSubtitle2())
        private set
    private fun fetchSafetyOnboardingEducationSubtitle2(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-subtitle-2",
            defaultValue = "Get assistance by calling 911 and alerting your emergency contacts via text with your location.\\n\\nIf you don’t respond within 90    seconds, we’ll alert your emergency contacts for you. If you don’t add emergency contacts, no automated texts will be sent from the app. You will still receive an alert with options to call 911 or send a pre-populated text to contacts of your choice."
        )
    }

    var safetyOnboardingSetupButtonText by mutableStateOf(fetchSafetyOnboardingSetupButtonText())
        private set
    private fun fetchSafetyOnboardingSetupButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-setup-button-text",
            defaultValue = "Begin setup"
        )
    }

    var safetyOnboardingMaybeLaterButtonText by mutableStateOf(fetchSafetyOnboardingMaybeLaterButtonText())
        private set
    private fun fetchSafetyOnboardingMaybeLaterButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-maybe-later-button-text",
            defaultValue = "Maybe later"
        )
    }

    /** Safety Crash Detection Setup User Profile Strings **/
    var safetySetupUserProfileTitle by mutableStateOf(fetchSafetySetupUserProfileTitle())
        private set

    private fun fetchSafetySetupUserProfileTitle(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "First, let's set up your profile"
        )
    }

    var safetySetupUserProfileCaption1 by mutableStateOf(fetchSafetySetupUserProfileCaption1())
        private set
    private fun fetchSafetySetupUserProfileCaption1(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Enter the name you'd like to use in an automated text sent to your emergency contacts at the time of a crash.\\n\\nWe'll aso use this name to provide other personalized experiences throughout the app."
        )
    }

    var safetySetupUserProfileCaption2 by mutableStateOf(fetchSafetySetupUserProfileCaption2())
        private set
    private fun fetchSafetySetupUserProfileCaption2(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "You will be able to edit this later in More."
        )
    }

    var safetySetupUserProfileInputTitle by mutableStateOf(fetchSafetySetupUserProfileInputTitle())
        private set
    private fun fetchSafetySetupUserProfileInputTitle(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Profile name"
        )
    }

    var safetySetupUserProfileInputFirstName by mutableStateOf(fetchSafetySetupUserProfileInputFirstName())
        private set
    private fun fetchSafetySetupUserProfileInputFirstName(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "First Name"
        )
    }

    var safetySetupUserProfileInputSecondName by mutableStateOf(fetchSafetySetupUserProfileInputSecondName())
        private set
    private fun fetchSafetySetupUserProfileInputSecondName(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Last Name"
        )
    }

    var safetySetupUserProfileButtonSubmit by mutableStateOf(fetchSafetySetupUserProfileButtonSubmit())
        private set
    private fun fetchSafetySetupUserProfileButtonSubmit(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Submit"
        )
    }

    var safetySetupUserProfileButtonDismiss by mutableStateOf(fetchSafetySetupUserProfileButtonDismiss())
        private set
    private fun fetchSafetySetupUserProfileButtonDismiss(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Nevermind"
        )
    }

    /** Safety Crash Detection Setup Emergency Contacts Strings **/
    var safetySetupEmergencyContactsTitle by mutableStateOf(fetchSafetySetupEmergencyContactsTitle())
        private set

    private fun fetchSafetySetupEmergencyContactsTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-contact-setup-title",
            defaultValue = "Set up your emergency contacts",
        )
    }

    var safetySetupEmergencyContactsSubtitle by mutableStateOf(fetchSafetySetupEmergencyContactsSubtitle())
        private set

    private fun fetchSafetySetupEmergencyContactsSubtitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-contact-setup-subtitle",
            defaultValue = "When a crash is detected, Tripmate can  automatically alert your most trusted contacts with details about the crash.\\n\\nSelect up to six emergency contacts from your contact list now. You can edit this list later"
        )
    }

    var safetySetupEmergencyContactsAddContactsButton by mutableStateOf(fetchSafetySetupEmergencyContactsAddContactsButton())
        private set

    private fun fetchSafetySetupEmergencyContactsAddContactsButton(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-add-from-contacts-button-text",
            defaultValue = "Add from contacts"
        )
    }

    var safetySetupEmergencyContactsAddManualButton by mutableStateOf(fetchSafetySetupEmergencyContactsAddManualButton())
        private set

    private fun fetchSafetySetupEmergencyContactsAddManualButton(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-manually-add-contacts-button-text",
            defaultValue = "Manually add contacts"
        )
    }

    /**
     * The default of 6 is separate from the "up to six" wording in the subtitle default above.
     * Changing one does not update the other.
     */
    var safetySetupEmergencyContactsMaxNumberContacts by mutableStateOf(fetchSafetySetupEmergencyContactsMaxNumberContacts())
        private set

    private fun fetchSafetySetupEmergencyContactsMaxNumberContacts(): Int {
        return configurationManager.fetch(
            key = "safety-crash-detection-int-max-number-emergency-contacts",
            defaultValue = 6
        )
    }

    /** Safety Crash Detection Setup Terms Of Service Strings **/
    var safetyOnboardingTosTitle by mutableStateOf(fetchSafetyOnboardingTosTitle())
        private set

    private fun fetchSafetyOnboardingTosTitle(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-title",
            defaultValue = "Almost there!"
        )
    }

    /**
     * This text ends mid-sentence with "you agree to the", and safetyOnboardingTosSubtitle2
     * supplies the rest. Edit the two together, or the sentence breaks.
     */
    var safetyOnboardingTosSubtitle1 by mutableStateOf(fetchSafetyOnboardingTosSubtitle1())
        private set

    private fun fetchSafetyOnboardingTosSubtitle1(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-subtitle-1",
            defaultValue = "Remember, this feature does not replace 911.\n\n At the time of crash, you must manually call emergency services if needed.\n\nBy enabling this feature, you agree to the"
        )
    }

    var safetyOnboardingTosSubtitle2 by mutableStateOf(fetchSafetyOnboardingTosSubtitle2())
        private set

    private fun fetchSafetyOnboardingTosSubtitle2(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-subtitle-2",
            defaultValue = "Terms of Service."
        )
    }

    var safetyOnboardingSetupTosButtonText by mutableStateOf(fetchSafetyOnboardingSetupTosButtonText())
        private set

    private fun fetchSafetyOnboardingSetupTosButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-button-text",
            defaultValue = "Finish setup"
        )
    }

    var safetyOnboardingDismissButtonText by mutableStateOf(fetchSafetyOnboardingDismissButtonText())
        private set

    private fun fetchSafetyOnboardingDismissButtonText(): String {
        return configurationManager.fetch(
            key = "language-safety-onboarding-finish-setup-nevermind-button-text",
            defaultValue = "Nevermind"
        )
    }

    /** Safety Crash Detection Setup Update Permissions Strings **/
    var safetySetupUpdatePermissionsButton by mutableStateOf(fetchSafetySetupUpdatePermissionsButton())
        private set

    private fun fetchSafetySetupUpdatePermissionsButton(): String {
        return configurationManager.fetch(
            key = "language-more-app-diagnostics-go-to-settings",
            defaultValue = "Go to Settings"
        )
    }

    var safetySetupUpdatePermissionsTitle by mutableStateOf(fetchSafetySetupUpdatePermissionsTitle())
        private set

    private fun fetchSafetySetupUpdatePermissionsTitle(): String {
        return configurationManager.fetch(
            key = "",
            defaultValue = "Update your permissions"
        )
    }

    var safetySetupUpdatePermissionsDescriptor by mutableStateOf(fetchSafetySetupUpdatePermissionsDescriptor())
        private set

    /**
     * When the configured value is an empty string, ifEmpty swaps in the same text as
     * defaultValue. A blank descriptor therefore never reaches the screen.
     */
    private fun fetchSafetySetupUpdatePermissionsDescriptor(): String {
        return configurationManager.fetch(
            key = SafetyConfigurationKey.SETTINGS_UPDATE_PERMISSION_DESCRIPTOR_TEXT.key,
            defaultValue = "Update your device permissions to continue receiving crash alerts while Roadwise is in the background. This includes the fullscreen notification permission as well as other permissions such as background location."
        ).ifEmpty { "Update your device permissions to continue receiving crash alerts while Roadwise is in the background. This includes the fullscreen notification permission as well as other permissions such as background location." }
    }

}
