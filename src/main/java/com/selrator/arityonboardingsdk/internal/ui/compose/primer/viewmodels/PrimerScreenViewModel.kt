/*
 * Exposes the onboarding primer screen's text, image and privacy links as Compose-observable
 * values backed by configuration entries. Each value is seeded at construction by a synchronous
 * fetch of a key with a hardcoded or SDK default. An observer then keeps it current, and its
 * callback writes the private setter, which updates a mutableStateOf so reading composables
 * recompose. Text observers are registered inside coroutines on viewModelScope, while the two URL
 * observers are registered directly from their fetch helpers during field initialization. Several
 * properties read the same key, so they differ only while that key falls back to its default.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.primer.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.R
import com.selrator.arityonboardingsdk.internal.defaults.OnboardingSdkDefaults
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * All configuration reads and subscriptions go through the injected ConfigurationManager. Because
 * the constructor takes an argument, creating this ViewModel needs a factory that supplies it.
 */
class PrimerScreenViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    ////////////////////////////////////////////////////////////////
    // PrimerScreenTitle
    //
    private val titleState = mutableStateOf(fetchTitle())
    /**
     * Reads go through titleState so Compose tracks them. The setter is private, so only the
     * configuration observer below changes the value.
     */
    var title: String
        get() = titleState.value
        private set(value) {
            titleState.value = value
        }

    /**
     * Declared after titleState because Kotlin initializes properties in declaration order, and
     * titleState must exist if the coroutine starts at once and the observer fires. The returned
     * Job is kept but never read. It is cancelled along with viewModelScope when the ViewModel is
     * cleared.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-onboarding-terms-of-service-title",
            observer = { _, value -> title = value },
            defaultValue = "Let's Get Set Up")
    }
    /**
     * Uses the same key and default as the observer above, so the initial value matches what the
     * observer reports when nothing is configured.
     */
    private fun fetchTitle() =
        configurationManager.fetch(
            key = "language-onboarding-terms-of-service-title",
            defaultValue = "Let's Get Set Up")

    /**
     * Not configuration-driven: the drawable is picked from the caller's flag, so true gives the
     * dark image and false the light one. Nothing is cached, so each call reflects the flag passed
     * at that moment.
     */
    fun fetchImageRef(isDarkMode: Boolean) =
        if (isDarkMode)
            R.drawable.ic_getsetup_dark
        else
            R.drawable.ic_getsetup_light

    ////////////////////////////////////////////////////////////////
    // PrimerScreenBody
    //
    private val bodyState = mutableStateOf(fetchBody())
    /**
     * Follows the same pattern as title; each observer callback replaces the whole body string.
     */
    var body: String
        get() = bodyState.value
        private set(value) {
            bodyState.value = value
        }

    /**
     * In the default text, each line break is written as a double backslash before n, so the
     * string holds a literal backslash followed by n rather than a newline character.
     */
    private val observeBody = viewModelScope.launch {
        configurationManager.observe(
            key = "language-onboarding-terms-of-service-body",
            observer = { _, value -> body = value },
            defaultValue = "For SafeRoute to work we\u2019ll need to enable a few permissions.\\n\\nBy tapping \u201cContinue\u201d, you are agreeing to share your precise geolocation and driving data with Sample Insurer and Telemetrix\u00ae, a Sample Insurer affiliate, so that they can generate insights about your driving and use those insights as described in each of their privacy statements.\\n\\nLearn more about how Sample Insurer and Telemetrix each collects and uses your data:")
    }
    private fun fetchBody() =
        configurationManager.fetch(
            key = "language-onboarding-terms-of-service-body",
            defaultValue = "For SafeRoute to work we\u2019ll need to enable a few permissions.\\n\\nBy tapping \u201cContinue\u201d, you are agreeing to share your precise geolocation and driving data with Sample Insurer and Telemetrix\u00ae, a Sample Insurer affiliate, so that they can generate insights about your driving and use those insights as described in each of their privacy statements.\\n\\nLearn more about how Sample Insurer and Telemetrix each collects and uses your data:")

    ////////////////////////////////////////////////////////////////
    // PrimerPrimaryButtonText
    //
    private val buttonTextState = mutableStateOf(fetchButtonText())
    /**
     * Shares the button-label key with natGenButtonText and natGenPrimaryButtonText. With nothing
     * configured, this one reads CONTINUE while the other two read Agree. Once the key has a
     * value, all three receive that same value.
     */
    var buttonText: String
        get() = buttonTextState.value
        private set(value) {
            buttonTextState.value = value
        }

    private val observeButtonText = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-primer-button-label",
            observer = { _, value -> buttonText = value },
            defaultValue = "CONTINUE")
    }
    private fun fetchButtonText() =
        configurationManager.fetch(
            key = "language-on-boarding-primer-button-label",
            defaultValue = "CONTINUE")

    ////////////////////////////////////////////////////////////////
    // Primer agree button text
    //
    private val natGenButtonTextState = mutableStateOf(fetchNatGenButtonText())
    var natGenButtonText: String
        get() = natGenButtonTextState.value
        private set(value) {
            natGenButtonTextState.value = value
        }

    /**
     * Subscribes to the same key as buttonText but with a different default. Every configured
     * update therefore overwrites this property with the value buttonText also gets.
     */
    private val observeNatGenButtonText = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-primer-button-label",
            observer = { _, value -> natGenButtonText = value },
            defaultValue = "Agree")
    }
    private fun fetchNatGenButtonText() =
        configurationManager.fetch(
            key = "language-on-boarding-primer-button-label",
            defaultValue = "Agree")

    ////////////////////////////////////////////////////////////////
    // Primer first privacy statement link text
    //
    private val natGenPrivacyStatementLinkTextState =
        mutableStateOf(fetchNatGenPrivacyStatementLinkText())
    /**
     * This link label and natGenPrivacyPolicyUrl use separate keys and observers, so a
     * configuration change to one leaves the other unchanged.
     */
    var natGenPrivacyStatementLinkText: String
        get() = natGenPrivacyStatementLinkTextState.value
        private set(value) {
            natGenPrivacyStatementLinkTextState.value = value
        }

    private val observeNatGenPrivacyStatementLinkText = viewModelScope.launch {
        configurationManager.observe(
            key = "language-onboarding-terms-of-service-nat-gen-privacy-statement",
            observer = { _, value -> natGenPrivacyStatementLinkText = value },
            defaultValue = "Sample Insurer Privacy Statement")
    }

    private fun fetchNatGenPrivacyStatementLinkText() =
        configurationManager.fetch(
            key = "language-onboarding-terms-of-service-nat-gen-privacy-statement",
            defaultValue = "Sample Insurer Privacy Statement")
    ////////////////////////////////////////////////////////////////
    // Primer second privacy statement link text
    //
    private val arityPrivacyStatementLinkTextState =
        mutableStateOf(fetchArityPrivacyStatementLinkText())
    /**
     * Updated independently of arityPrivacyPolicyUrl; each has its own key and observer.
     */
    var arityPrivacyStatementLinkText: String
        get() = arityPrivacyStatementLinkTextState.value
        private set(value) {
            arityPrivacyStatementLinkTextState.value = value
        }

    private val observeArityPrivacyStatementLinkText = viewModelScope.launch {
        configurationManager.observe(
            key = "language-onboarding-terms-of-service-arity-privacy-statement",
            observer = { _, value -> arityPrivacyStatementLinkText = value },
            defaultValue = "Telemetrix Privacy Statement")
    }

    private fun fetchArityPrivacyStatementLinkText() =
        configurationManager.fetch(
            key = "language-onboarding-terms-of-service-arity-privacy-statement",
            defaultValue = "Telemetrix Privacy Statement")

    ////////////////////////////////////////////////////////////////
    // PrimerPrimaryButtonText
    //
    private val natGenPrimaryButtonTextState = mutableStateOf(fetchNatGenPrimaryButtonText())
    /**
     * Uses the same key and the same Agree default as natGenButtonText, so the two start equal and
     * receive the same updates.
     */
    var natGenPrimaryButtonText: String
        get() = natGenPrimaryButtonTextState.value
        private set(value) {
            natGenPrimaryButtonTextState.value = value
        }

    private val observeNatGenPrimaryButtonText = viewModelScope.launch {
        configurationManager.observe(
            key = "language-on-boarding-primer-button-label",
            observer = { _, value -> natGenPrimaryButtonText = value },
            defaultValue = "Agree")
    }
    private fun fetchNatGenPrimaryButtonText() =
        configurationManager.fetch(
            key = "language-on-boarding-primer-button-label",
            defaultValue = "Agree")

    ////////////////////////////////////////////////////////////////
    // Primer company privacy policy URL
    //
    private val natGenPrivacyPolicyUrlState = mutableStateOf(fetchNatGenPrivacyPolicyUrl())
    /**
     * Unlike the text fields, its observer is not launched in a coroutine. It is registered from
     * inside fetchNatGenPrivacyPolicyUrl while natGenPrivacyPolicyUrlState is still being
     * initialized.
     */
    var natGenPrivacyPolicyUrl: String
        get() = natGenPrivacyPolicyUrlState.value
        private set(value) {
            natGenPrivacyPolicyUrlState.value = value
        }

    /**
     * Registers the observer first, then returns the fetched value, which becomes the state's
     * initial value. The default comes from the SDK's non-language URL defaults, looked up by the
     * same key string.
     */
    private fun fetchNatGenPrivacyPolicyUrl(): String {
        observeNatGenPrivacyPolicyUrl()
        return configurationManager.fetch(
            key = "company-privacy-policy-url",
            defaultValue = OnboardingSdkDefaults.NonLanguage.Strings.url("company-privacy-policy-url"))
    }
    /**
     * Called once, synchronously on the constructing thread. Its callback writes through the
     * private setter into natGenPrivacyPolicyUrlState.
     */
    private fun observeNatGenPrivacyPolicyUrl() {
        configurationManager.observe(
            key = "company-privacy-policy-url",
            observer = { _, value -> natGenPrivacyPolicyUrl = value },
            defaultValue = OnboardingSdkDefaults.NonLanguage.Strings.url("company-privacy-policy-url"))
    }

    ////////////////////////////////////////////////////////////////
    // Primer SDK privacy policy URL
    //
    private val arityPrivacyPolicyUrlState = mutableStateOf(fetchArityPrivacyPolicyUrl())
    var arityPrivacyPolicyUrl: String
        get() = arityPrivacyPolicyUrlState.value
        private set(value) {
            arityPrivacyPolicyUrlState.value = value
        }

    /**
     * Keeps the same order as the company URL: observe, then fetch, both on
     * arity-privacy-policy-url, with the default taken from the SDK defaults for that key.
     */
    private fun fetchArityPrivacyPolicyUrl(): String {
        observeArityPrivacyPolicyUrl()
        return configurationManager.fetch(
            key = "arity-privacy-policy-url",
            defaultValue = OnboardingSdkDefaults.NonLanguage.Strings.url("arity-privacy-policy-url"))
    }
    /**
     * Registered once, during construction of arityPrivacyPolicyUrlState. It is not launched in
     * viewModelScope and no Job is held for it.
     */
    private fun observeArityPrivacyPolicyUrl() {
        configurationManager.observe(
            key = "arity-privacy-policy-url",
            observer = { _, value -> arityPrivacyPolicyUrl = value },
            defaultValue = OnboardingSdkDefaults.NonLanguage.Strings.url("arity-privacy-policy-url"))
    }
}
