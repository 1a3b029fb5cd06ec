/*
 * Supplies the Welcome screen's text, logo and terms-of-service values, reading strings from
 * configurationManager by key with a fallback default and the logo ids from onboardingManager. The
 * link and its label are Compose state: each is seeded by a one-time fetch when the view model is
 * built, then kept current by an observer launched in viewModelScope, so the UI recomposes when
 * configuration changes. Other strings are fetched fresh on each call. Logo ids come from
 * orgInformationModel, which holds a default until fetchOrgInformation stores the manager's
 * result, so that call should come before fetchLogoId.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.welcome.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.external.models.OnboardingOrgInformationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Class for holding business logic and current state of Welcome screen backing properties
 *
 */

internal class WelcomeScreenViewModel(
        private val configurationManager: ConfigurationManager,
        private val onboardingManager: OnboardingManager
) : ViewModel() {

    /**
     * Starts as a default-constructed model; only fetchOrgInformation replaces it.
     */
    private var orgInformationModel: OnboardingOrgInformationModel = OnboardingOrgInformationModel()

    var natGenTosButtonLink by mutableStateOf(fetchBodyLink())
        private set

    /**
     * Runs after the initializer above has read the starting value, and each observed value
     * overwrites it.
     */
    private val observeBodyLink = viewModelScope.launch {
        configurationManager.observe("company-terms-of-service-url", { _, value ->
            natGenTosButtonLink = value
        }, "Example Insurance Terms of Service"
        )
    }

    var natGenToSButtonText by mutableStateOf(fetchNatGenToSButtonText())
        private set

    /**
     * Same pattern for the label, observing the key fetchNatGenToSButtonText reads.
     */
    private val observeNatGenToSButtonText = viewModelScope.launch {
        configurationManager.observe("language-onboarding-welcome-body-link", { _, value ->
            natGenToSButtonText = value
        }, "Example Insurance Terms of Service"
        )
    }

    /**
     * runBlocking makes the calling thread wait until the block finishes.
     */
    fun fetchOrgInformation() {
        runBlocking {
            onboardingManager.fetchOrgInformation {
                orgInformationModel = it
            }
        }
    }

    /**
     * Before fetchOrgInformation stores a model, this returns the default model's ids.
     */
    fun fetchLogoId(isDarkMode: Boolean): Int {
        return if (isDarkMode) {
            orgInformationModel.darkModeLogoId
        } else {
            orgInformationModel.lightModeLogoId
        }
    }

    fun fetchTitle(): String {
        return configurationManager.fetch(
                "language-onboarding-welcome-title",
                "Welcome!"
        )
    }

    fun fetchMigrationTitle(): String {
        return configurationManager.fetch(
                "language-onboarding-welcome-title-migration",
                "Welcome back!"
        )
    }

    fun fetchBody(): String {
        return configurationManager.fetch(
                "language-onboarding-welcome-body",
                "Welcome to Example Drive App!\n\nIn addition to earning rewards as you drive, this app will help you better understand the trips you\u2019re taking. \n\nIt\u2019s easy to use \u2013 just let the app run in the background and we\u2019ll keep track of your trips for you.\n\nBefore we get started, please read and accept the Terms of Service."
        )
    }

    /**
     * Falls back to an empty string when the key is unset.
     */
    fun fetchMigrationContentBody(): String {
        return configurationManager.fetch(
                "language-onboarding-welcome-body-migration",
                ""
        )
    }

    fun fetchButtonText(): String {
        return configurationManager.fetch(
                "language-onboarding-welcome-secondary-button",
                "Agree"
        )
    }

    /**
     * Only seeds the state property; later values arrive through the observer.
     */
    private fun fetchBodyLink(): String {
        return configurationManager.fetch(
                "company-terms-of-service-url",
                "Example Insurance Terms of Service"
        )
    }

    private fun fetchNatGenToSButtonText(): String {
        return configurationManager.fetch(
                "language-onboarding-welcome-body-link",
                "Example Insurance Terms of Service"
        )
    }
}
