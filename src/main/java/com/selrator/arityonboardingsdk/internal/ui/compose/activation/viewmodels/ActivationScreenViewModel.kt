/*
 * Supplies the activation screen's Compose state. Every screen string, the FAQ address, the
 * expected code length and the default-user values are read once from ConfigurationManager as a
 * starting value. A coroutine in viewModelScope then observes the same key with the same default
 * and writes each new value back. Construction blocks first on fetching organisation information,
 * so fetchLogoId can answer without waiting. A submitted code goes to OnboardingRepository through
 * callActivationService, and the screen can turn a failure message into display text with
 * convertActivationStatusErrorCodeToMessage, which reads the current error-text state.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.external.models.OnboardingOrgInformationModel
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Serves as the fallback for the configured code length and as the fixed threshold in
 * convertActivationStatusErrorCodeToMessage. The threshold does not follow lengthOfActivationCode:
 * if the configured length were 6, a six-character code would still fall under 7 and get the
 * invalid-length text.
 */
private const val DEFAULT_LENGTH_OF_ACTIVATION_CODE = 7

/**
 * ConfigurationManager supplies every text, colour, URL, length and default-user value.
 * OnboardingManager is used only once, during construction. The recorder and OnboardingRepository
 * are used only by callActivationService. Kotlin runs property initialisers and the init block in
 * source order, so the blocking init below finishes before any state field or observer is created.
 */
internal class ActivationScreenViewModel(
    private val configurationManager: ConfigurationManager,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val onboardingRepository: OnboardingRepository
) : ViewModel() {
    /**
     * The runtime class name, passed as the tag of the trace written in callActivationService.
     */
    private val tag = javaClass.name
    /**
     * Starts as a default-constructed model and is replaced only when fetchOrgInformation invokes
     * its callback. If the callback never fires, fetchLogoId reads the default model's logo ids.
     */
    private var orgInformationModel = OnboardingOrgInformationModel()
    init {
        // Organisation information has to be loaded before the logos are requested
        runBlocking {
            onboardingManager.fetchOrgInformation { orgInformationModel = it }
        }
    }

    /**
     * Picks the dark-mode or light-mode pre-activation logo id from whichever organisation model
     * is held at the time of the call. The value is read on each call rather than held as Compose
     * state, so a later change to orgInformationModel is not pushed to the screen by itself.
     */
    fun fetchLogoId(isDarkMode: Boolean): Int {
        return when (isDarkMode) {
            true -> orgInformationModel.preActivationDarkModeLogoId
            false -> orgInformationModel.preActivationLightModeLogoId
        }
    }

    /**
     * Each text field uses the same pattern: the delegate is seeded synchronously by its fetch
     * function, so the first composition already has configured or default text. The setter is
     * private, so only the matching observer can change the value. Keep the key and default
     * identical in the fetch and observe calls, or the first value shown and later updates can
     * disagree.
     */
    var title by mutableStateOf(
        fetchTitle()
    )
        private set
    private fun fetchTitle(): String {
        return configurationManager.fetch(
            key = "language-activation-title",
            default = "Let's get started!"
        )
    }

    /**
     * Launched at construction and cancelled with viewModelScope when the view model is cleared.
     * The callback writes the Compose state, so any composable reading title recomposes with the
     * new text. The Job is kept only as a property and is never joined.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-title",
            observer = { title = it },
            default = "Let's get started!"
        )
    }

    /**
     * Same fetch-then-observe pattern as title, for the line under it.
     */
    var subtitle by mutableStateOf(
        fetchSubtitle()
    )
        private set
    private fun fetchSubtitle(): String {
        return configurationManager.fetch(
            key = "language-activation-subtitle",
            default = "Enter your activation code"
        )
    }

    private val observeSubtitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-subtitle",
            observer = { subtitle = it },
            default = "Enter your activation code"
        )
    }

    /**
     * Text shown in the empty code field. Its default sample has seven characters, which matches
     * DEFAULT_LENGTH_OF_ACTIVATION_CODE.
     */
    var placeholderMessage by mutableStateOf(
        fetchPlaceholderMessage()
    )
        private set
    private fun fetchPlaceholderMessage(): String {
        return configurationManager.fetch(
            key = "language-activation-placeholder-message",
            default = "e.g. ABCDEFG"
        )
    }

    private val observePlaceholderMessage = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-placeholder-message",
            observer = { placeholderMessage = it },
            default = "e.g. ABCDEFG"
        )
    }

    /**
     * Label of the submit button, following the same pattern.
     */
    var primaryButton by mutableStateOf(
        fetchPrimaryButton()
    )
        private set
    private fun fetchPrimaryButton(): String {
        return configurationManager.fetch(
            key = "language-activation-primary-button",
            default = "Submit"
        )
    }

    private val observePrimaryButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-primary-button",
            observer = { primaryButton = it },
            default = "Submit"
        )
    }

    /**
     * Link text leading to the FAQ section, following the same pattern.
     */
    var helpMessage by mutableStateOf(
        fetchHelpMessage()
    )
        private set
    private fun fetchHelpMessage(): String {
        return configurationManager.fetch(
            key = "language-activation-help-message",
            default = "Need help with your code?"
        )
    }

    private val observeHelpMessage = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-help-message",
            observer = { helpMessage = it },
            default = "Need help with your code?"
        )
    }

    /**
     * The FAQ heading and the four question and answer pairs below it are independent state
     * fields, each tied to its own numbered key.
     */
    var faqTitle by mutableStateOf(
        fetchFaqTitle()
    )
        private set
    private fun fetchFaqTitle(): String {
        return configurationManager.fetch(
            key = "language-activation-faq-title",
            default = "How do I get activated?"
        )
    }

    private val observeFaqTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-title",
            observer = { faqTitle = it },
            default = "How do I get activated?"
        )
    }

    var faqQuestion1 by mutableStateOf(
        fetchFaqQuestion1()
    )
        private set
    private fun fetchFaqQuestion1(): String {
        return configurationManager.fetch(
            key = "language-activation-faq-question-1",
            default = "Why isn’t my code working?"
        )
    }

    private val observeFaqQuestion1 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-1",
            observer = { faqQuestion1 = it },
            default = "Why isn’t my code working?"
        )
    }

    var faqAnswer1 by mutableStateOf(
        fetchAnswer1()
    )
        private set
    private fun fetchAnswer1(): String {
        // Each "\\n" in this default is an escaped backslash, so the string holds a backslash
        // followed by n, not a line break. In the invalid-length message further down, "\n" is a
        // real newline.
        return configurationManager.fetch(
            key = "language-activation-faq-answer-1",
            default = "If your code is not working it may be for one of these reasons and you will need to reach out to your insurance provider for a new code:\\n\\n• Your code may have already been used or has expired.\\n• If you’ve recently switched to a new phone, your old code is no longer valid.\\n• Reinstalling the app will invalidate your existing code."
        )
    }

    private val observeFaqAnswer1 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-1",
            observer = { faqAnswer1 = it },
            default =
            "If your code is not working it may be for one of these reasons and you will need to reach out to your insurance provider for a new code:\\n\\n" +
                "• Your code may have already been used or has expired.\\n" +
                "• If you’ve recently switched to a new phone, your old code is no longer valid.\\n" +
                "• Reinstalling the app will invalidate your existing code."
        )
    }

    var faqQuestion2 by mutableStateOf(
        fetchFaqQuestion2()
    )
        private set
    private fun fetchFaqQuestion2(): String {
        return configurationManager.fetch(
            key = "language-activation-faq-question-2",
            default = "How do I get a new activation code?"
        )
    }

    private val observeFaqQuestion2 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-2",
            observer = { faqQuestion2 = it },
            default = "How do I get a new activation code?"
        )
    }

    var faqAnswer2 by mutableStateOf(
        fetchFaqAnswer2()
    )
        private set
    private fun fetchFaqAnswer2(): String {
        return configurationManager.fetch(
            key = "language-activation-faq-answer-2",
            default = "If you need a new activation code, reach out to your insurance provider by email or phone."
        )
    }

    private val observeFaqAnswer2 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-2",
            observer = { faqAnswer2 = it },
            default = "If you need a new activation code, reach out to your insurance provider by email or phone."
        )
    }

    var faqQuestion3 by mutableStateOf(
        fetchFaqQuestion3()
    )
        private set
    private fun fetchFaqQuestion3(): String {
        return configurationManager.fetch(
            key = "language-activation-faq-question-3",
            default = "Where do I get my activation code?"
        )
    }

    private val observeFaqQuestion3 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-3",
            observer = { faqQuestion3 = it },
            default = "Where do I get my activation code?"
        )
    }

    var faqAnswer3 by mutableStateOf(
        fetchFaqAnswer3()
    )
        private set
    private fun fetchFaqAnswer3(): String {
        // This default uses the same escaped "\\n" sequences as faqAnswer1 and describes the code
        // as seven characters, the same as DEFAULT_LENGTH_OF_ACTIVATION_CODE.
        return configurationManager.fetch(
            key = "language-activation-faq-answer-3",
            default = "To locate your seven-character activation code, search your text messages or email inbox from your insurance provider.\\n\\nStill can’t find your code? Please contact your insurance provider."
        )
    }

    private val observeFaqAnswer3 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-3",
            observer = { faqAnswer3 = it },
            default = "To locate your seven-character activation code, search your text messages or email inbox from your insurance provider.\\n\\nStill can’t find your code? Please contact your insurance provider."
        )
    }

    var faqQuestion4 by mutableStateOf(
        fetchFaqQuestion4()
    )
        private set
    private fun fetchFaqQuestion4(): String {
        return configurationManager.fetch(
            key = "language-activation-faq-question-4",
            default = "What does my activation code look like?"
        )
    }

    private val observeFaqQuestion4 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-4",
            observer = { faqQuestion4 = it },
            default = "What does my activation code look like?"
        )
    }

    var faqAnswer4 by mutableStateOf(
        fetchFaqAnswer4()
    )
        private set
    private fun fetchFaqAnswer4(): String {
        // The seven characters stated here are fixed text. They do not follow
        // lengthOfActivationCode if that value is configured differently.
        return configurationManager.fetch(
            key = "language-activation-faq-answer-4",
            default = "The activation code is seven-characters long, consisting of uppercase letters (e.g., ABCDEFG)"
        )
    }

    private val observeFaqAnswer4 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-4",
            observer = { faqAnswer4 = it },
            default = "The activation code is seven-characters long, consisting of uppercase letters (e.g., ABCDEFG)"
        )
    }

    var faqInfoTitle by mutableStateOf(
        fetchFaqInfoTitle()
    )
        private set
    private fun fetchFaqInfoTitle(): String {
        // These keys begin with language-trip- rather than language-activation-, so the
        // configuration entries for the three info texts are found under that prefix.
        return configurationManager.fetch(
            key = "language-trip-faq-info-title",
            default = "Need more information?"
        )
    }

    private val observeFaqInfoTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-faq-info-title",
            observer = { faqInfoTitle = it },
            default = "Need more information?"
        )
    }

    var faqInfoSubtitle1 by mutableStateOf(
        fetchFaqInfoSubtitle1()
    )
        private set
    private fun fetchFaqInfoSubtitle1(): String {
        return configurationManager.fetch(
            key = "language-trip-faq-info-subtitle-1",
            default = "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    }

    private val observeFaqInfoSubtitle1 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-faq-info-subtitle-1",
            observer = { faqInfoSubtitle1 = it },
            default = "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    }

    var faqInfoSubtitle2 by mutableStateOf(
        fetchFaqInfoSubtitle2()
    )
        private set
    private fun fetchFaqInfoSubtitle2(): String {
        return configurationManager.fetch(
            key = "language-trip-faq-info-subtitle-2",
            default = "Frequently Asked Questions"
        )
    }

    private val observeFaqInfoSubtitle2 = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-faq-info-subtitle-2",
            observer = { faqInfoSubtitle2 = it },
            default = "Frequently Asked Questions"
        )
    }

    /**
     * Holds the address string that the screen can hand to openBrowserClient. Neither this fetch
     * nor the observer checks that the value is a well-formed URL.
     */
    var faqLink by mutableStateOf(
        fetchFaqLink()
    )
        private set
    private fun fetchFaqLink(): String {
        return configurationManager.fetch(
            key = "company-faq-url",
            default = "https://help.example/faq/"
        )
    }

    private val observeFaqLink = viewModelScope.launch {
        configurationManager.observe(
            key = "company-faq-url",
            observer = { faqLink = it },
            default = "https://help.example/faq/"
        )
    }

    /**
     * Returns the colour as an eight-digit hex string for the current mode. It is not held as
     * state, so each call re-reads configuration and no observer is needed for it.
     */
    internal fun fetchFAQDropDownArrow(isDarkMode: Boolean): String {
        return when (isDarkMode) {
            true -> {
                configurationManager.fetch(
                    key = "colour-dark-secondary-text",
                    default = "#FFFDD3BA"
                )
            }
            false -> {
                configurationManager.fetch(
                    key = "colour-light-secondary-text",
                    default = "#FF022C45"
                )
            }
        }
    }

    /**
     * The error texts are state fields like the others, so
     * convertActivationStatusErrorCodeToMessage returns whatever text is current when it is
     * called.
     */
    var activationCodeNotRecognisedError by
        mutableStateOf(
            fetchActivationCodeNotRecognisedError()
        )
        private set

    private fun fetchActivationCodeNotRecognisedError(): String {
        return configurationManager.fetch(
            key = "language-activation-error-message-code-not-recognized",
            default = "Code not recognized. Please contact your insurance company."
        )
    }
    private val observeActivationCodeNotRecognisedError = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-code-not-recognized",
            observer = { activationCodeNotRecognisedError = it },
            default = "Code not recognized. Please contact your insurance company."
        )
    }

    var activationCodeAlreadyUsedError by
        mutableStateOf(
            fetchActivationCodeAlreadyUsedError()
        )
        private set
    private fun fetchActivationCodeAlreadyUsedError(): String {
        return configurationManager.fetch(
            key = "language-activation-error-message-code-already-used",
            default = "Code has already been used. Please contact your insurance provider."
        )
    }

    private val observeActivationCodeAlreadyUsedError = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-code-already-used",
            observer = { activationCodeAlreadyUsedError = it },
            default = "Code has already been used. Please contact your insurance provider."
        )
    }

    var activationCodeExpiredError by
        mutableStateOf(
            fetchActivationCodeExpiredError()
        )
        private set

    private fun fetchActivationCodeExpiredError(): String {
        return configurationManager.fetch(
            key = "language-activation-error-message-code-expired",
            default = "Code has expired. Please contact your insurance provider."
        )
    }

    /**
     * The observer name differs from its state field, but the key and default match
     * fetchActivationCodeExpiredError.
     */
    private val observeErrorCodeExpired = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-code-expired",
            observer = { activationCodeExpiredError = it },
            default = "Code has expired. Please contact your insurance provider."
        )
    }

    var activationCodeSomethingWentWrongError by
        mutableStateOf(
            fetchActivationCodeSomethingWentWrongError()
        )
        private set

    private fun fetchActivationCodeSomethingWentWrongError(): String {
        return configurationManager.fetch(
            key = "language-activation-error-message-something-went-wrong",
            default = "Something went wrong. Please try again."
        )
    }

    private val observeActivationCodeSomethingWentWrongError = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-something-went-wrong",
            observer = { activationCodeSomethingWentWrongError = it },
            default = "Something went wrong. Please try again."
        )
    }

    /**
     * This field and activationCodePoweredByArity both fetch and observe the same key with the
     * same default, so they hold the same text once both observers have delivered.
     */
    var poweredByArityBanner by mutableStateOf(
        fetchPoweredByArityBanner()
    )
        private set
    private fun fetchPoweredByArityBanner(): String {
        return configurationManager.fetch(
            key = "language-activation-powered-by-arity-logo-text",
            default = "Powered by Examplecorp®"
        )
    }

    private val observePoweredByArityBanner = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-powered-by-arity-logo-text",
            observer = { poweredByArityBanner = it },
            default = "Powered by Examplecorp®"
        )
    }

    var activationCodePoweredByArity by mutableStateOf(
        fetchActivationCodePoweredByArity()
    )
        private set
    private fun fetchActivationCodePoweredByArity(): String {
        return configurationManager.fetch(
            key = "language-activation-powered-by-arity-logo-text",
            default = "Powered by Examplecorp®"
        )
    }

    private val observeActivationCodePoweredByArity = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-powered-by-arity-logo-text",
            observer = { activationCodePoweredByArity = it },
            default = "Powered by Examplecorp®"
        )
    }

    /**
     * Holds an Int, so the fetch and observe calls take an Int default rather than a String. The
     * screen can read this configured length, but the short-code check in
     * convertActivationStatusErrorCodeToMessage uses the constant instead.
     */
    var lengthOfActivationCode by mutableStateOf(
        fetchCodeLength()
    )
        private set
    private fun fetchCodeLength(): Int {
        return configurationManager.fetch(
            key = "onboarding-length-of-activation-code",
            DEFAULT_LENGTH_OF_ACTIVATION_CODE
        )
    }
    /**
     * The arguments are passed by position here; the order is key, observer, default, as in the
     * named calls above.
     */
    private val observeCodeLength = viewModelScope.launch {
        configurationManager.observe(
            key = "onboarding-length-of-activation-code",
            { lengthOfActivationCode = it },
            DEFAULT_LENGTH_OF_ACTIVATION_CODE

        )
    }

    var activationCodeInvalidLengthError by
        mutableStateOf(
            fetchActivationCodeInvalidLengthError()
        )
        private set
    /**
     * The key passed here is the same text as the default. The lookup returns the default unless
     * configuration holds an entry under that exact text, which includes the space and newline.
     */
    private fun fetchActivationCodeInvalidLengthError(): String {
        return configurationManager.fetch(
            key = "Code is not a valid length. \nEnter a seven-character code.",
            default = "Code is not a valid length. \nEnter a seven-character code."
        )
    }
    private val observeActivationCodeInvalidLengthError = viewModelScope.launch {
        configurationManager.observe(
            key = "Code is not a valid length. \nEnter a seven-character code.",
            observer = { activationCodeInvalidLengthError = it },
            default = "Code is not a valid length. \nEnter a seven-character code."
        )
    }

    /**
     * The default-user activation code, organisation id, user id and device id follow the same
     * fetch-then-observe pattern. This class only exposes them as state and reads none of them
     * itself.
     */
    var defaultUserActivationCode by mutableStateOf(
        fetchDefaultUserActivationCode()
    )
        private set
    private fun fetchDefaultUserActivationCode(): String {
        return configurationManager.fetch(
            key = "onboarding-default-user-activation-code",
            default = "ACTIVATION_CODE_PLACEHOLDER"
        )
    }
    private val observeDefaultUserActivationCode = viewModelScope.launch {
        configurationManager.observe(
            key = "onboarding-default-user-activation-code",
            observer = { defaultUserActivationCode = it },
            default = "ACTIVATION_CODE_PLACEHOLDER"
        )
    }

    var defaultUserOrgId by mutableStateOf(
        fetchDefaultUserOrgId()
    )
        private set
    private fun fetchDefaultUserOrgId(): String {
        return configurationManager.fetch(
            key = "onboarding-default-user-org-id",
            default = "sample-org"
        )
    }
    private val observeDefaultUserOrgId = viewModelScope.launch {
        configurationManager.observe(
            key = "onboarding-default-user-org-id",
            observer = { defaultUserOrgId = it },
            default = "sample-org"
        )
    }

    var defaultUserUserId by mutableStateOf(
        fetchDefaultUserUserId()
    )
        private set
    private fun fetchDefaultUserUserId(): String {
        return configurationManager.fetch(
            key = "onboarding-default-user-user-id",
            default = "USER_ID_PLACEHOLDER"
        )
    }
    private val observeDefaultUserUserId = viewModelScope.launch {
        configurationManager.observe(
            key = "onboarding-default-user-user-id",
            observer = { defaultUserUserId = it },
            default = "USER_ID_PLACEHOLDER"
        )
    }

    var defaultUserDeviceId by mutableStateOf(
        fetchDefaultUserDeviceId()
    )
        private set
    private fun fetchDefaultUserDeviceId(): String {
        return configurationManager.fetch(
            key = "onboarding-default-user-device-id",
            default = "DEVICE_ID_PLACEHOLDER"
        )
    }
    private val observeDefaultUserDeviceId = viewModelScope.launch {
        configurationManager.observe(
            key = "onboarding-default-user-device-id",
            observer = { defaultUserDeviceId = it },
            default = "DEVICE_ID_PLACEHOLDER"
        )
    }

    /**
     * Returns at once and does its work in a viewModelScope coroutine. If the view model is
     * cleared before the coroutine runs, it is cancelled and neither callback is invoked by this
     * method. Both callbacks are passed to the repository unchanged, so the thread they run on and
     * how often they fire are set there.
     */
    internal fun callActivationService(
        activationCode: String,
        success: (String, String, String) -> Unit,
        failure: (Int, String) -> Unit
    ) {
        viewModelScope.launch {
            // The trace gives only a fixed redacted marker for the code, so the code itself is
            // never written to the recorder.
            onboardingAnalogueRecorder.trace(
                tag, "activate activation code",
                details = "isProduction:<true> activationCode:<redacted> "
            )
            // The first argument is always true here, which matches the isProduction value written
            // in the trace above.
            onboardingRepository.activate(true, activationCode, success, failure)
        }
    }

    /**
     * Checks run from top to bottom and the first match wins, so order decides the result. For
     * example, "ABC" with a message containing codeExpiredException gives the invalid-length text,
     * because 3 < 7 is checked first. "ABCDEFG" with codeAlreadyUsedException gives the
     * already-used text. A message containing both exception names gives the already-used text.
     * Matching uses case-sensitive substring contains. An empty message with a seven-character
     * code falls through to the something-went-wrong text. A code longer than seven characters
     * never triggers the length branch.
     */
    internal fun convertActivationStatusErrorCodeToMessage(activationCode: String, message: String): String {
        return when {
            activationCode.length < DEFAULT_LENGTH_OF_ACTIVATION_CODE -> {
                // When code does not have required length
                activationCodeInvalidLengthError
            }
            message.contains("codeAlreadyUsedException") -> {
                // When code has already been used
                activationCodeAlreadyUsedError
            }
            message.contains("codeExpiredException") -> {
                // When code has expired
                activationCodeExpiredError
            }
            message.contains("validationFailed") -> {
                // When code has failed validation
                activationCodeNotRecognisedError
            }
            else -> {
                // When an unknown error has occurred
                activationCodeSomethingWentWrongError
            }
        }
    }

    /**
     * Builds a new default Custom Tab intent on each call and launches the parsed address with the
     * given context. Uri.parse does not validate its input, so a malformed address fails only when
     * the tab or browser tries to open it.
     */
    internal fun openBrowserClient(context: Context, address: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(context, Uri.parse(address))
    }
}
