/*
 * Exposes the Terms of Service URL and the screen's display strings as Compose state, read from
 * ConfigurationManager by configuration key with a built-in fallback text. Each value is set once
 * by a synchronous fetch while the object is built, then replaced whenever the observe callback
 * for the same key fires. Each observe call runs in a coroutine launched in viewModelScope, so
 * those listeners stop when the view model is cleared. Composables read the properties; only this
 * class writes them.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * configurationManager is the only data source. Because it is a constructor property, it is set
 * before any property initializer below runs, so those initializers can call the private fetch
 * functions safely.
 */
internal class TermsOfServiceScreenViewModel(
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Seeding from fetch gives the first composition a real value before any observe callback
     * runs. mutableStateOf makes a later assignment recompose whatever read this property.
     */
    var termsOfServiceUrl by mutableStateOf(fetchTermsOfServiceURL())
        private set

    /**
     * viewModelScope launches on Dispatchers.Main.immediate, so the body may start at once during
     * construction. The state property therefore has to be declared above its Job: a callback
     * fired that early would otherwise write through a delegate that has not been initialized yet.
     */
    private val observeTermsOfServiceURL: Job = viewModelScope.launch {
        // The callback ignores its first argument and keeps only the new value. The last argument,
        // an empty string, matches the fallback in fetchTermsOfServiceURL, so the seeded and
        // observed paths use the same default.
        configurationManager.observe(
            "company-terms-of-service-url", { _, newConfig ->
                termsOfServiceUrl = newConfig
            }, ""
        )
    }

    var disagree by mutableStateOf(fetchDisagree())
        private set

    /**
     * The key and the "DISAGREE" fallback repeat those in fetchDisagree. If one is changed without
     * the other, the initial value and the observed values come from different settings.
     */
    private val observeDisagree: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-secondary-button",
            { _, newConfig -> disagree = newConfig }, "DISAGREE"
        )
    }

    var agree by mutableStateOf(fetchAgree())
        private set

    private val observeAgree: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-primary-button",
            { _, newConfig ->
                agree = newConfig
            }, "AGREE"
        )
    }

    var disagreePopupTitle by mutableStateOf(fetchDisagreePopupTitle())
        private set

    /**
     * The popup title, body and two popup buttons each follow the same pattern: a state property
     * seeded by its fetch function, then a listener on the identical key.
     */
    private val observeDisagreePopupTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-disagree-popup-title",
            { _, newConfig ->
                disagreePopupTitle = newConfig
            }, "Sorry"
        )
    }

    var disagreePopupBody by mutableStateOf(fetchDisagreePopupBody())
        private set

    private val observeDisagreePopupBody: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-disagree-popup-body",
            { _, newConfig ->
                disagreePopupBody = newConfig
            }, "To use our app, you have to agree to our Terms of service."
        )
    }

    var disagreePopupSecondaryButton by mutableStateOf(fetchDisagreePopupSecondaryButton())
        private set

    private val observeDisagreePopupSecondaryButton: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-disagree-popup-secondary-button",
            { _, newConfig ->
                disagreePopupSecondaryButton = newConfig
            },
            "Close App"
        )
    }

    var disagreePopupPrimaryButton by mutableStateOf(fetchDisagreePopupPrimaryButton())
        private set

    private val observeDisagreePopupPrimaryButton: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-disagree-popup-primary-button",
            { _, newConfig ->
                disagreePopupPrimaryButton = newConfig
            },
            "Read Terms"
        )
    }

    /**
     * Unlike the other keys, this one does not use the onboarding terms-of-service prefix. The
     * toolbar title therefore follows whatever value is stored under that separate key.
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set

    private val observeAppBarTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-more-menu-terms-of-service",
            { _, newConfig ->
                appBarTitle = newConfig
            },
            "Terms of Service"
        )
    }

    var tryAgainLater by mutableStateOf(fetchTryAgainLater())
        private set

    private val observeTryAgainLater: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-try-again",
            { _, newConfig ->
                tryAgainLater = newConfig
            },
            "Try Again Later"
        )
    }

    var errorMessage by mutableStateOf(fetchErrorMessage())
        private set

    /**
     * This is the last listener. Property initializers run in declaration order, so all ten
     * fetches and launches finish in the order written before the constructor returns.
     */
    private val observeErrorMessage: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-terms-of-service-error-message",
            { _, newConfig ->
                errorMessage = newConfig
            },
            "There was an error retrieving the Terms of Service. Please try again later."
        )
    }


    /**
     * Fetches TOS URL Configuration from ConfigurationManager.
     *
     */
    private fun fetchTermsOfServiceURL(): String {
        // This is the only fetch with an empty-string fallback. The others fall back to readable
        // English text.
        return configurationManager.fetch("company-terms-of-service-url", "")
    }

    /**
     * Fetches Disagree button Configuration from ConfigurationManager.
     *
     */
    private fun fetchDisagree(): String {
        // The secondary button label is the one shown for disagreeing, and the primary button
        // label, in fetchAgree, is the one for agreeing.
        return configurationManager.fetch("language-onboarding-terms-of-service-secondary-button", "DISAGREE")
    }

    /**
     * Fetches Agree button Configuration from ConfigurationManager.
     *
     */
    private fun fetchAgree(): String {
        return configurationManager.fetch("language-onboarding-terms-of-service-primary-button", "AGREE")
    }

    /**
     * Fetches Disagree popup title Configuration from ConfigurationManager.
     *
     */
    private fun fetchDisagreePopupTitle(): String {
        return configurationManager.fetch("language-onboarding-terms-of-service-disagree-popup-title", "Sorry")
    }

    /**
     * Fetches Disagree popup body text Configuration from ConfigurationManager.
     *
     */
    private fun fetchDisagreePopupBody(): String {
        // The key and fallback here must stay identical to the ones passed to observe for
        // disagreePopupBody.
        return configurationManager.fetch(
            "language-onboarding-terms-of-service-disagree-popup-body",
            "To use our app, you have to agree to our Terms of service."
        )
    }

    /**
     * Fetches Disagree popup secondary button Configuration from ConfigurationManager.
     *
     */
    private fun fetchDisagreePopupSecondaryButton(): String {
        return configurationManager.fetch(
            "language-onboarding-terms-of-service-disagree-popup-secondary-button",
            "Close App"
        )
    }

    /**
     * Fetches Disagree popup primary button Configuration from ConfigurationManager.
     *
     */
    private fun fetchDisagreePopupPrimaryButton(): String {
        return configurationManager.fetch(
            "language-onboarding-terms-of-service-disagree-popup-primary-button",
            "Read Terms"
        )
    }

    /**
     * Fetches title of toolbar for Terms of Service screen Configuration from ConfigurationManager.
     *
     */
    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch("language-more-menu-terms-of-service", "Terms of Service")
    }

    /**
     * Fetches text for try again prompt Configuration from ConfigurationManager.
     *
     */
    private fun fetchTryAgainLater(): String {
        return configurationManager.fetch("language-onboarding-terms-of-service-try-again", "Try Again Later")
    }

    /**
     * Fetches text for error message Configuration from ConfigurationManager.
     *
     */
    private fun fetchErrorMessage(): String {
        // The fallback sentence is duplicated in the observe call for errorMessage. Edit both
        // copies together so that one message is used before and after the first update.
        return configurationManager.fetch(
            "language-onboarding-terms-of-service-error-message",
            "There was an error retrieving the Terms of Service. Please try again later."
        )
    }
}
