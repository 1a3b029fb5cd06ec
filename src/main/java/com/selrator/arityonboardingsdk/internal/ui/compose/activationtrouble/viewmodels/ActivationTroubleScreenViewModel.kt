/*
 * Exposes screen text and a logo choice as Compose-observable state. Construction blocks while org
 * information is fetched, then seeds title and body from a one-time configuration read. It also
 * launches viewModelScope coroutines that overwrite title and body when their keys change. Each
 * fetch and observe pair shares one key and default.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activationtrouble.viewmodels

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

class ActivationTroubleScreenViewModel(
    private val configurationManager: ConfigurationManager,
    private val onboardingManager: OnboardingManager
)
    : ViewModel() {

    /**
     * Starts as a default instance so fetchLogoId always has a model to read; the fetch callback
     * in init replaces it.
     */
    internal var orgInformationModel: OnboardingOrgInformationModel =
        OnboardingOrgInformationModel()

    init {
        // runBlocking holds the constructing thread until fetchOrgInformation returns; declared
        // before title and body, this block runs before their initializers.
        runBlocking {
            onboardingManager.fetchOrgInformation {
                orgInformationModel = it
            }
        }
    }

    var title by mutableStateOf(fetchTitle())
        private set
    /**
     * Cancelled with viewModelScope when the ViewModel is cleared; each delivered value replaces
     * title, which recomposes anything reading it.
     */
    private val observeTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-activation-trouble-title",
            observer = { _, value ->
                title = value
            },
            defaultValue = "Having trouble? We can help."
        )
    }

    var body by mutableStateOf(fetchBody())
        private set
    private val observeBody = viewModelScope.launch {
        configurationManager.observe(
            "language-onboarding-activation-trouble-body",
            observer = { _, value ->
                body = value
            },
            defaultValue = "To locate your seven-character Activation Code, search for a text message or email from your insurance company.\n\nCan\u2019t find your code or have questions about your program? Please contact your insurance provider."
        )
    }

    /**
     * For example, isDarkMode = true returns the org model's dark-mode logo id.
     */
    fun fetchLogoId(isDarkMode: Boolean) : Int {
        return if (isDarkMode) {
            orgInformationModel.preActivationDarkModeLogoId
        } else {
            orgInformationModel.preActivationLightModeLogoId
        }
    }

    private fun fetchTitle(): String {
        return configurationManager.fetch(
            "language-onboarding-activation-trouble-title",
            defaultValue = "Having trouble? We can help."
        )
    }

    private fun fetchBody(): String {
        return configurationManager.fetch(
            "language-onboarding-activation-trouble-body",
            defaultValue = "To locate your seven-character Activation Code, search for a text message or email from your insurance company.\n\nCan\u2019t find your code or have questions about your program? Please contact your insurance provider."
        )
    }

}
