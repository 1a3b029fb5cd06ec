/*
 * Holds the text, numbers and colours the activation screen shows, and starts the activation call.
 * Organisation details are loaded once, blocking, while the instance is built. After that, most
 * labels get a Compose MutableState seeded from configurationManager.fetch with a built-in
 * default, plus a viewModelScope coroutine that calls configurationManager.observe and writes each
 * new value through the property setter, so composables reading the property recompose. Kotlin
 * runs field initializers and the init block top to bottom, so each state field must stay above
 * the Job that writes to it. A submitted code goes through callActivationService to the
 * repository, and a failure message can be mapped to a configured error text with
 * convertActivationStatusErrorCodeToMessage.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.external.models.OnboardingOrgInformationModel
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Takes its four collaborators through the constructor and never builds them itself. Because most
 * field initializers call configurationManager, constructing the instance reads configuration for
 * every label before any composable can use it.
 */
class ActivationScreenViewModel(
    private val configurationManager: ConfigurationManager,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val onboardingRepository: OnboardingRepository

) : ViewModel() {

    /**
     * javaClass.name gives the fully qualified name, which is unnamed.ActivationScreenViewModel
     * since the class is final. It is used only as the trace tag in callActivationService.
     */
    private val tag = this.javaClass.name

    /**
     * Starts as a default-constructed model and is replaced inside init when fetchOrgInformation
     * hands a model to its callback; if the callback never runs, this default instance stays. It
     * is a plain var, not Compose state, so replacing it later does not recompose anything that
     * already read it.
     */
    internal var orgInformationModel = OnboardingOrgInformationModel()

    companion object {
        // Fallback activation code length, used for both the first fetch and the observer when
        // configuration has no value for the length key.
        private const val DEFAULT_CODE_LENGTH = 7
    }

    /**
     * This block must stay below the orgInformationModel field. Initializers run in order, so a
     * field declared after it would reset the loaded model to a fresh default. Every state field
     * below also waits for runBlocking to return.
     */
    init {
        // Organisation info is loaded synchronously before the screen state is built
        runBlocking { onboardingManager.fetchOrgInformation { orgInformationModel = it } }
    }

    /**
     * Picks one of the organisation model's two pre-activation logo ids: true gives the dark-mode
     * id, false the light-mode id. It reads orgInformationModel on every call, so it returns
     * whatever model init stored.
     */
    fun fetchLogoId(isDarkMode: Boolean): Int {
        return if (isDarkMode) orgInformationModel.preActivationDarkModeLogoId else
        orgInformationModel.preActivationLightModeLogoId
    }
    /**
     * Seeded synchronously with fetch so the first composition has a value at once; the observer
     * Job only replaces it later. This field must precede observeTitle. viewModelScope dispatches
     * on the main dispatcher's immediate variant, so a launch from the main thread starts its body
     * at once. An observer firing then would write into a state field that is still null.
     */
    private val titleState: MutableState<String> = mutableStateOf(fetchTitle())

    /**
     * Reads go straight to titleState, so a composable that reads title subscribes to it. The
     * internal setter lets other code in this module override the text as well as the observer.
     */
    var title: String
        get() = titleState.value
        internal set(value) {
            titleState.value = value
        }

    /**
     * Returns the configured string for the title key, or the default when there is none.
     * observeTitle repeats the same key and default, so a change to either must be copied to the
     * other.
     */
    private fun fetchTitle() =
        configurationManager.fetch(
            key = "language-activation-title",
            defaultValue = "Let's get started!"
        )

    /**
     * Keeps title in step with later configuration changes. The observer ignores its first
     * argument and assigns the value through the setter, which updates titleState. The Job is
     * stored but never cancelled here; coroutines in viewModelScope are cancelled when the
     * ViewModel is cleared.
     */
    private val observeTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-title",
            observer = { _, value -> title = value },
            defaultValue = "Let's get started!"
        )
    }

    /**
     * Same seed-then-observe arrangement as the title, under the language-activation-subtitle key.
     */
    private val subtitleState: MutableState<String> = mutableStateOf(fetchSubtitle())

    var subtitle: String
        get() = subtitleState.value
        internal set(value) {
            subtitleState.value = value
        }

    private fun fetchSubtitle() =
        configurationManager.fetch(
            key = "language-activation-subtitle",
            defaultValue = "Enter your activation code"
        )

    /**
     * Uses the same key and default as fetchSubtitle, so a configured subtitle supplies both the
     * first value and later updates.
     */
    private val observeSubtitle: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-subtitle",
            observer = { _, value -> subtitle = value },
            defaultValue = "Enter your activation code"
        )
    }

    /**
     * Placeholder for the code field. Its default shows the code format as seven capital letters,
     * the same length as DEFAULT_CODE_LENGTH.
     */
    private val activationCodePlaceholderMessageState: MutableState<String> =
        mutableStateOf(fetchActivationCodePlaceholderMessage())

    var activationCodePlaceholderMessage: String
        get() = activationCodePlaceholderMessageState.value
        internal set(value) {
            activationCodePlaceholderMessageState.value = value
        }

    private fun fetchActivationCodePlaceholderMessage() =
        configurationManager.fetch(
            key = "language-activation-placeholder-message",
            defaultValue = "e.g. ABCDEFG"
        )

    /**
     * The observer writes through the internal setter, the same path other module code can use, so
     * whichever writes last decides the text shown.
     */
    private val observeActivationCodePlaceholderMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-placeholder-message",
            observer = { _, value -> activationCodePlaceholderMessage = value },
            defaultValue = "e.g. ABCDEFG"
        )
    }

    /**
     * The four form-field placeholder states are seeded here from their language-activation keys.
     * Their observers are declared further down, after all four state fields.
     */
    private val firstNamePlaceholderMessageState: MutableState<String> =
        mutableStateOf(fetchFirstNamePlaceholderMessage())

    var firstNamePlaceholderMessage: String
        get() = firstNamePlaceholderMessageState.value
        internal set(value) {
            firstNamePlaceholderMessageState.value = value
        }

    private fun fetchFirstNamePlaceholderMessage() =
        configurationManager.fetch(
            key = "language-activation-first-name-placeholder-message",
            defaultValue = "First name"
        )
    private val lastnamePlaceholderMessageState: MutableState<String> =
        mutableStateOf(fetchLastnamePlaceholderMessage())

    var lastnamePlaceholderMessage: String
        get() = lastnamePlaceholderMessageState.value
        internal set(value) {
            lastnamePlaceholderMessageState.value = value
        }

    private fun fetchLastnamePlaceholderMessage() =
        configurationManager.fetch(
            key = "language-activation-last-name-placeholder-message",
            defaultValue = "Last name"
        )

    /**
     * Seeded from the email placeholder key with the default "Email"; the confirm field below
     * keeps separate state so its text can differ.
     */
    private val emailAddressPlaceholderMessageState: MutableState<String> =
        mutableStateOf(fetchEmailAddressPlaceholderMessage())

    var emailAddressPlaceholderMessage: String
        get() = emailAddressPlaceholderMessageState.value
        internal set(value) {
            emailAddressPlaceholderMessageState.value = value
        }

    private fun fetchEmailAddressPlaceholderMessage() =
        configurationManager.fetch(
            key = "language-activation-email-placeholder-message",
            defaultValue = "Email"
        )

    /**
     * Has its own key and default, "Confirm Email", so it can be configured apart from the email
     * placeholder.
     */
    private val confirmEmailAddressPlaceholderMessageState: MutableState<String> =
        mutableStateOf(fetchConfirmEmailAddressPlaceholderMessage())

    var confirmEmailAddressPlaceholderMessage: String
        get() = confirmEmailAddressPlaceholderMessageState.value
        internal set(value) {
            confirmEmailAddressPlaceholderMessageState.value = value
        }

    private fun fetchConfirmEmailAddressPlaceholderMessage() =
        configurationManager.fetch(
            key = "language-activation-confirm-email-placeholder-message",
            defaultValue = "Confirm Email"
        )

    private val observeFirstNamePlaceholderMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "First name",
            observer = { _, value -> firstNamePlaceholderMessage = value },
            defaultValue = "First name"
        )
    }

    private val observeLastNamePlaceholderMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "Last name",
            observer = { _, value -> lastnamePlaceholderMessage = value },
            defaultValue = "Last name"
        )
    }

    private val observeEmailAddressPlaceholderMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "Email",
            observer = { _, value -> emailAddressPlaceholderMessage = value },
            defaultValue = "Email"
        )
    }

    private val observeConfirmEmailAddressPlaceholderMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "Email",
            observer = { _, value -> confirmEmailAddressPlaceholderMessage = value },
            defaultValue = "Confirm Email"
        )
    }

    /**
     * Label for the submit button. Its setter is internal like the labels above, whereas the FAQ
     * texts below have private setters that only their observers use.
     */
    private val primaryButtonState: MutableState<String> = mutableStateOf(fetchPrimaryButton())

    var primaryButton: String
        get() = primaryButtonState.value
        internal set(value) {
            primaryButtonState.value = value
        }

    private fun fetchPrimaryButton() =
        configurationManager.fetch(
            key = "language-activation-primary-button",
            defaultValue = "Submit"
        )

    private val observePrimaryButton: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-primary-button",
            observer = { _, value -> primaryButton = value },
            defaultValue = "Submit"
        )
    }

    /**
     * Text of the help prompt, paired with one key shared by its fetch and its observer.
     */
    private val helpMessageState: MutableState<String> = mutableStateOf(fetchHelpMessage())

    var helpMessage: String
        get() = helpMessageState.value
        internal set(value) {
            helpMessageState.value = value
        }

    private fun fetchHelpMessage() =
        configurationManager.fetch(
            key = "language-activation-help-message",
            defaultValue = "Need help with your code?"
        )

    private val observeHelpMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-help-message",
            observer = { _, value -> helpMessage = value },
            defaultValue = "Need help with your code?"
        )
    }

    private val faqTitleState: MutableState<String> = mutableStateOf(fetchFaqTitle())

    /**
     * The setter is private, so outside this class the FAQ title can change only through the
     * configuration observer.
     */
    var faqTitle: String
        get() = faqTitleState.value
        private set(value) {
            faqTitleState.value = value
        }

    private fun fetchFaqTitle() =
        configurationManager.fetch(
            key = "language-activation-faq-title",
            defaultValue = "How do I get activated?"
        )

    private val observeFaqTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-title",
            observer = { _, value -> faqTitle = value },
            defaultValue = "How do I get activated?"
        )
    }

    /**
     * The four question-and-answer pairs that follow each keep their own state, fetch and observer
     * under numbered language-activation-faq keys.
     */
    private val faqQuestion1State: MutableState<String> = mutableStateOf(fetchFaqQuestion1())

    var faqQuestion1: String
        get() = faqQuestion1State.value
        private set(value) {
            faqQuestion1State.value = value
        }

    private fun fetchFaqQuestion1() =
        configurationManager.fetch(
            key = "language-activation-faq-question-1",
            defaultValue = "Why isn’t my code working?"
        )

    private val observeFaqQuestion1: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-1",
            observer = { _, value -> faqQuestion1 = value },
            defaultValue = "Why isn’t my code working?"
        )
    }

    private val faqAnswer1State: MutableState<String> = mutableStateOf(fetchAnswer1())

    var faqAnswer1: String
        get() = faqAnswer1State.value
        private set(value) {
            faqAnswer1State.value = value
        }

    /**
     * In source the default is written with a doubled backslash before n. Kotlin stores that as a
     * backslash followed by the letter n, not a line break. A configured value replaces the whole
     * string as given.
     */
    private fun fetchAnswer1() =
        configurationManager.fetch(
            key = "language-activation-faq-answer-1",
            defaultValue = "If your code is not working it may be for one of these reasons and you will " +
                "need to reach out to your insurance provider for a new code:\\n\\n" +
                "• Your code may have already been used or has expired.\\n" +
                "• If you’ve recently switched to a new phone, your old code is no longer valid.\\n" +
                "• Reinstalling the app will invalidate your existing code."
        )

    /**
     * Repeats the fetch default word for word. Editing one copy without the other gives one
     * fallback for the first read and another for the observer.
     */
    private val observeFaqAnswer1: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-1",
            observer = { _, value -> faqAnswer1 = value },
            defaultValue =
            "If your code is not working it may be for one of these reasons and you will " +
                "need to reach out to your insurance provider for a new code:\\n\\n" +
                "• Your code may have already been used or has expired.\\n" +
                "• If you’ve recently switched to a new phone, your old code is no longer valid.\\n" +
                "• Reinstalling the app will invalidate your existing code."
        )
    }

    private val faqQuestion2State: MutableState<String> = mutableStateOf(fetchFaqQuestion2())

    var faqQuestion2: String
        get() = faqQuestion2State.value
        private set(value) {
            faqQuestion2State.value = value
        }

    private fun fetchFaqQuestion2() =
        configurationManager.fetch(
            key = "language-activation-faq-question-2",
            defaultValue = "How do I get a new activation code?"
        )

    private val observeFaqQuestion2: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-2",
            observer = { _, value -> faqQuestion2 = value },
            defaultValue = "How do I get a new activation code?"
        )
    }

    private val faqAnswer2State: MutableState<String> = mutableStateOf(fetchFaqAnswer2())

    var faqAnswer2: String
        get() = faqAnswer2State.value
        private set(value) {
            faqAnswer2State.value = value
        }

    /**
     * The default is a single sentence with no escape sequences, unlike the first and third
     * answers.
     */
    private fun fetchFaqAnswer2() =
        configurationManager.fetch(
            key = "language-activation-faq-answer-2",
            defaultValue = "If you need a new activation code, reach out to your insurance provider by email or phone."
        )

    private val observeFaqAnswer2: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-2",
            observer = { _, value -> faqAnswer2 = value },
            defaultValue = "If you need a new activation code, reach out to your insurance provider by email or phone."
        )
    }

    private val faqQuestion3State: MutableState<String> = mutableStateOf(fetchFaqQuestion3())

    var faqQuestion3: String
        get() = faqQuestion3State.value
        private set(value) {
            faqQuestion3State.value = value
        }

    private fun fetchFaqQuestion3() =
        configurationManager.fetch(
            key = "language-activation-faq-question-3",
            defaultValue = "Where do I get my activation code?"
        )

    private val observeFaqQuestion3: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-3",
            observer = { _, value -> faqQuestion3 = value },
            defaultValue = "Where do I get my activation code?"
        )
    }

    private val faqAnswer3State: MutableState<String> = mutableStateOf(fetchFaqAnswer3())

    var faqAnswer3: String
        get() = faqAnswer3State.value
        private set(value) {
            faqAnswer3State.value = value
        }

    /**
     * Uses the same backslash-and-n sequence as the first answer, here to separate two paragraphs.
     */
    private fun fetchFaqAnswer3() =
        configurationManager.fetch(
            key = "language-activation-faq-answer-3",
            defaultValue = "To locate your seven-character activation code, search your text messages or email " +
                "inbox from your insurance provider.\\n\\nStill can’t find your code? Please contact your insurance provider."
        )

    private val observeFaqAnswer3: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-3",
            observer = { _, value -> faqAnswer3 = value },
            defaultValue = "To locate your seven-character activation code, search your text messages or email " +
                "inbox from your insurance provider.\\n\\nStill can’t find your code? Please contact your insurance provider."
        )
    }

    private val faqQuestion4State: MutableState<String> = mutableStateOf(fetchFaqQuestion4())

    var faqQuestion4: String
        get() = faqQuestion4State.value
        private set(value) {
            faqQuestion4State.value = value
        }

    private fun fetchFaqQuestion4() =
        configurationManager.fetch(
            key = "language-activation-faq-question-4",
            defaultValue = "What does my activation code look like?"
        )

    private val observeFaqQuestion4: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-question-4",
            observer = { _, value -> faqQuestion4 = value },
            defaultValue = "What does my activation code look like?"
        )
    }

    private val faqAnswer4State: MutableState<String> = mutableStateOf(fetchFaqAnswer4())

    var faqAnswer4: String
        get() = faqAnswer4State.value
        private set(value) {
            faqAnswer4State.value = value
        }

    /**
     * The default describes the code as seven uppercase letters. Changing the length configuration
     * does not rewrite this text.
     */
    private fun fetchFaqAnswer4() =
        configurationManager.fetch(
            key = "language-activation-faq-answer-4",
            defaultValue = "The activation code is seven-characters long, consisting of uppercase letters (e.g., ABCDEFG)"
        )

    private val observeFaqAnswer4: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-faq-answer-4",
            observer = { _, value -> faqAnswer4 = value },
            defaultValue = "The activation code is seven-characters long, consisting of uppercase letters (e.g., ABCDEFG)"
        )
    }

    private val faqInfoTitleState: MutableState<String> = mutableStateOf(fetchFaqInfoTitle())

    var faqInfoTitle: String
        get() = faqInfoTitleState.value
        private set(value) {
            faqInfoTitleState.value = value
        }

    /**
     * The info title and the two subtitles below use keys under language-trip-faq rather than
     * language-activation. The key strings here must match those entries exactly.
     */
    private fun fetchFaqInfoTitle() =
        configurationManager.fetch(
            key = "language-trip-faq-info-title",
            defaultValue = "Need more information?"
        )

    private val observeFaqInfoTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-faq-info-title",
            observer = { _, value -> faqInfoTitle = value },
            defaultValue = "Need more information?"
        )
    }

    private val faqInfoSubtitle1State: MutableState<String> = mutableStateOf(fetchFaqInfoSubtitle1())

    var faqInfoSubtitle1: String
        get() = faqInfoSubtitle1State.value
        private set(value) {
            faqInfoSubtitle1State.value = value
        }

    private fun fetchFaqInfoSubtitle1() =
        configurationManager.fetch(
            key = "language-trip-faq-info-subtitle-1",
            defaultValue = "For more information and troubleshooting tips, please visit our FAQ below:"
        )

    private val observeFaqInfoSubtitle1: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-faq-info-subtitle-1",
            observer = { _, value -> faqInfoSubtitle1 = value },
            defaultValue = "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    }

    private val faqInfoSubtitle2State: MutableState<String> = mutableStateOf(fetchFaqInfoSubtitle2())

    var faqInfoSubtitle2: String
        get() = faqInfoSubtitle2State.value
        private set(value) {
            faqInfoSubtitle2State.value = value
        }

    private fun fetchFaqInfoSubtitle2() =
        configurationManager.fetch(
            key = "language-trip-faq-info-subtitle-2",
            defaultValue = "Frequently Asked Questions"
        )

    private val observeFaqInfoSubtitle2: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-faq-info-subtitle-2",
            observer = { _, value -> faqInfoSubtitle2 = value },
            defaultValue = "Frequently Asked Questions"
        )
    }

    /**
     * The link is kept as a plain string. openBrowserClient is the method here that opens an
     * address, and it parses the string only at that point.
     */
    private val faqLinkState: MutableState<String> = mutableStateOf(fetchFaqLink())

    var faqLink: String
        get() = faqLinkState.value
        internal set(value) {
            faqLinkState.value = value
        }

    private fun fetchFaqLink() =
        configurationManager.fetch(
            key = "company-faq-url",
            defaultValue = "https://www.faq-portal.example/info/"
        )

    private val observeFaqLink: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "company-faq-url",
            observer = { _, value -> faqLink = value },
            defaultValue = "https://www.faq-portal.example/info/"
        )
    }

    /**
     * Returns a colour string for the FAQ drop-down arrow, chosen by mode. It has no state or
     * observer, so each call reads configuration afresh, and a change does not by itself cause
     * recomposition. Turning the string into a colour is left to the caller.
     */
    internal fun fetchFAQDropDownArrow(isDarkMode: Boolean) = if (isDarkMode) {
        configurationManager.fetch(
            key = "colour-dark-secondary-text",
            defaultValue = "#FFFDD3BA")
    } else {
        configurationManager.fetch(
            key = "colour-light-secondary-text",
            defaultValue = "#FF022C45")
    }

    /**
     * This error text and the three after it are what convertActivationStatusErrorCodeToMessage
     * can return. Each is read at the moment that method runs, so the returned string is the value
     * current then.
     */
    private val activationCodeNotRecognisedErrorState: MutableState<String> =
        mutableStateOf(fetchActivationCodeNotRecognisedError())

    var activationCodeNotRecognisedError: String
        get() = activationCodeNotRecognisedErrorState.value
        internal set(value) {
            activationCodeNotRecognisedErrorState.value = value
        }

    private fun fetchActivationCodeNotRecognisedError() =
        configurationManager.fetch(
            key = "language-activation-error-message-code-not-recognized",
            defaultValue = "Code not recognized. Please contact your insurance company."
        )

    private val observeActivationCodeNotRecognisedError: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-code-not-recognized",
            observer = { _, value -> activationCodeNotRecognisedError = value },
            defaultValue = "Code not recognized. Please contact your insurance company."
        )
    }

    /**
     * Chosen when the failure message contains codeAlreadyUsedException.
     */
    private val activationCodeAlreadyUsedErrorState: MutableState<String> =
        mutableStateOf(fetchActivationCodeAlreadyUsedError())

    var activationCodeAlreadyUsedError: String
        get() = activationCodeAlreadyUsedErrorState.value
        internal set(value) {
            activationCodeAlreadyUsedErrorState.value = value
        }

    private fun fetchActivationCodeAlreadyUsedError() =
        configurationManager.fetch(
            key = "language-activation-error-message-code-already-used",
            defaultValue = "Code has already been used. Please contact your insurance provider."
        )

    private val observeActivationCodeAlreadyUsedError: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-code-already-used",
            observer = { _, value -> activationCodeAlreadyUsedError = value },
            defaultValue = "Code has already been used. Please contact your insurance provider."
        )
    }

    /**
     * Chosen when the failure message contains codeExpiredException but not
     * codeAlreadyUsedException.
     */
    private val activationCodeExpiredErrorState: MutableState<String> =
        mutableStateOf(fetchActivationCodeExpiredError())

    var activationCodeExpiredError: String
        get() = activationCodeExpiredErrorState.value
        internal set(value) {
            activationCodeExpiredErrorState.value = value
        }

    private fun fetchActivationCodeExpiredError() =
        configurationManager.fetch(
            key = "language-activation-error-message-code-expired",
            defaultValue = "Code has expired. Please contact your insurance provider."
        )

    private val observeErrorCodeExpired: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-code-expired",
            observer = { _, value -> activationCodeExpiredError = value },
            defaultValue = "Code has expired. Please contact your insurance provider."
        )
    }

    /**
     * Chosen when the failure message matches none of the other branches.
     */
    private val activationCodeSomethingWentWrongErrorState: MutableState<String> =
        mutableStateOf(fetchActivationCodeSomethingWentWrongError())

    var activationCodeSomethingWentWrongError: String
        get() = activationCodeSomethingWentWrongErrorState.value
        internal set(value) {
            activationCodeSomethingWentWrongErrorState.value = value
        }

    private fun fetchActivationCodeSomethingWentWrongError() =
        configurationManager.fetch(
            key = "language-activation-error-message-something-went-wrong",
            defaultValue = "Something went wrong. Please try again."
        )

    private val observeActivationCodeSomethingWentWrongError: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-error-message-something-went-wrong",
            observer = { _, value -> activationCodeSomethingWentWrongError = value },
            defaultValue = "Something went wrong. Please try again."
        )
    }
    /**
     * Banner text shown with the activation screen, read from the
     * language-activation-powered-by-arity-logo-text key.
     */
    private val poweredByArityBannerState: MutableState<String> =
        mutableStateOf(fetchPoweredByArityBanner())
    var poweredByArityBanner: String
        get() = poweredByArityBannerState.value
        internal set(value) {
            poweredByArityBannerState.value = value
        }

    private fun fetchPoweredByArityBanner() =
        configurationManager.fetch(
            key = "language-activation-powered-by-arity-logo-text",
            defaultValue = "Powered by Examplesoft®"
        )

    private val observePoweredByArityBanner: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-powered-by-arity-logo-text",
            observer = { _, value -> poweredByArityBanner = value },
            defaultValue = "Powered by Examplesoft®"
        )
    }
    /**
     * Reads and observes the same key and default as the banner above, so both fields hold the
     * same text unless one is set directly.
     */
    private val activationCodePoweredByArityState: MutableState<String> =
        mutableStateOf(fetchActivationCodePoweredByArity())
    var activationCodePoweredByArity: String
        get() = activationCodePoweredByArityState.value
        internal set(value) {
            activationCodePoweredByArityState.value = value
        }

    private fun fetchActivationCodePoweredByArity() =
        configurationManager.fetch(
            key = "language-activation-powered-by-arity-logo-text",
            defaultValue = "Powered by Examplesoft®"
        )

    private val observeActivationCodePoweredByArity: Job = viewModelScope.launch {
        configurationManager.observe(
            key = "language-activation-powered-by-arity-logo-text",
            observer = { _, value -> activationCodePoweredByArity = value },
            defaultValue = "Powered by Examplesoft®"
        )
    }
    /**
     * Holds an Int. The declared MutableState<Int> type-checks only because fetch, given an Int
     * default, returns an Int.
     */
    private val lengthOfActivationCodeState: MutableState<Int> =
        mutableStateOf(fetchCodeLength())

    var lengthOfActivationCode: Int
        get() = lengthOfActivationCodeState.value
        internal set(value) {
            lengthOfActivationCodeState.value = value
        }

    private fun fetchCodeLength() =
        configurationManager.fetch(key = "onboarding-length-of-activation-code", defaultValue = DEFAULT_CODE_LENGTH)

    /**
     * Passes key, observer and default positionally, in the same order the named calls above use.
     */
    private val observeCodeLength: Job = viewModelScope.launch {
        configurationManager.observe("onboarding-length-of-activation-code", { _, value -> lengthOfActivationCode = value }, DEFAULT_CODE_LENGTH)
    }
    private val activationCodeInvalidLengthErrorState: MutableState<String> =
        mutableStateOf(fetchActivationCodeInvalidLengthError())
    /**
     * Returned by convertActivationStatusErrorCodeToMessage when the submitted code is too short.
     */
    var activationCodeInvalidLengthError: String
        get() = activationCodeInvalidLengthErrorState.value
        internal set(value) {
            activationCodeInvalidLengthErrorState.value = value
        }

    private fun fetchActivationCodeInvalidLengthError(): String =
        configurationManager.fetch(key = "Code is not a valid length. \nEnter a seven-character code.", defaultValue = "Code is not a valid length. \nEnter a seven-character code.")

    private val observeActivationCodeInvalidLengthError: Job = viewModelScope.launch {
        configurationManager.observe(key = "Code is not a valid length. \nEnter a seven-character code.", observer = { _, value -> activationCodeInvalidLengthError = value }, defaultValue = "Code is not a valid length. \nEnter a seven-character code.")
    }

    /**
     * Returns at once; the trace and the repository call run in a coroutine on viewModelScope.
     * They are cancelled if the ViewModel is cleared first or while suspended. success and failure
     * are passed to activate unchanged, so activate decides when and on which thread they run.
     * failure receives an Int and a String.
     */
    internal fun callActivationService(activationCode: String,
                              buildFlavor: String,
                              success: (String, String, String, String) -> Unit,
                              failure: (Int, String) -> Unit) {
        viewModelScope.launch {
            // Runs before activate, so the attempt is recorded even when activation then fails.
            onboardingAnalogueRecorder.trace(
                tag = tag,
                message = "activate activation code",
                key = "isProduction:<true> "

            )

            onboardingRepository.activate(true, activationCode, buildFlavor, success, failure)
        }
    }

    /**
     * Maps a failed activation to one of the configured error texts. The when takes the first true
     * branch from the top, so the length check beats any message content: a six-character code
     * gives the invalid-length text even if message mentions codeExpiredException. The other
     * branches test case-sensitive substrings. For example, a seven-character code with the
     * message "error: codeExpiredException" gives activationCodeExpiredError. A message matching
     * nothing, including an empty one, falls to the something-went-wrong text.
     */
    internal fun convertActivationStatusErrorCodeToMessage(activationCode: String, message: String): String {
        return when {
            activationCode.length < 7 -> {
                activationCodeInvalidLengthError
            }
            // Tested before the expired case, so a message naming both exceptions gets the
            // already-used text.
            message.contains("codeAlreadyUsedException") -> {
                activationCodeAlreadyUsedError
            }
            message.contains("codeExpiredException") -> {
                activationCodeExpiredError
            }
            message.contains("validationFailed") -> {
                activationCodeNotRecognisedError
            }
            else -> {
                // Fallback for any message not matched above.
                activationCodeSomethingWentWrongError
            }
        }
    }
    /**
     * Opens address in a Custom Tab with default styling. Uri.parse does not validate the string,
     * so a malformed address reaches launchUrl as is. launchUrl starts an activity, so context
     * should be one that can start activities, such as an Activity. A device with nothing to
     * handle the link raises ActivityNotFoundException.
     */
    internal fun openBrowserClient(context: Context, address: String) {
        CustomTabsIntent.Builder().build().apply {
            launchUrl(context, Uri.parse(address))
        }
    }
}
