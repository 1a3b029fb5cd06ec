/*
 * Exposes label strings from ConfigurationManager as Compose state, each read by key with a
 * built-in fallback. Each property is initialised by a helper call; most helpers register an
 * observe callback on the same key and fallback before calling fetch, so later configuration
 * changes overwrite the state and recompose its readers. Properties initialise in declaration
 * order while the ViewModel is constructed.
 */
package com.selrator.aritymoresdk.internal.ui.compose.about.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * The manager is used during construction, because every property initialiser calls into it.
 */
internal class AboutViewModel(private val configurationManager: ConfigurationManager) :
    ViewModel() {

    /**
     * The initial value comes from fetchAppBarTitle, which registers no observer; the launched job
     * below handles updates for this key instead.
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set

    /**
     * Runs after appBarTitle already holds its initial value, and registers the observer from a
     * coroutine in viewModelScope. The callback keeps only its second argument, the value.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-more-menu-about",
            { _, value -> appBarTitle = value },
            "About"
        )
    }

    var versionTitle by mutableStateOf(fetchVersionTitle())
        private set

    var buildTitle by mutableStateOf(fetchBuildTitle())
        private set

    var activationCodeTitle by mutableStateOf(fetchActivationCodeTitle())
        private set

    var descriptionTitle by mutableStateOf(fetchDescriptionTitle())
        private set

    var description by mutableStateOf(fetchDescription())
        private set

    var programName by mutableStateOf(fetchCompany())
        private set

    /**
     * Reads the key with "About" as the fallback given to fetch, the same fallback the appBarTitle
     * observer uses.
     */
    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            "language-more-menu-about",
            "About"
        )
    }

    /**
     * Registers the observer before reading, so updates are wired by the time versionTitle gets
     * its first value; the helpers below follow the same observe-then-fetch order.
     */
    private fun fetchVersionTitle(): String {
        observeVersionTitle()
        return configurationManager.fetch(
            "language-more-about-version-number",
            "Version"
        )
    }

    /**
     * Uses the same key and fallback as fetchVersionTitle; the callback writes through the private
     * setter.
     */
    private fun observeVersionTitle() {
        configurationManager.observe(
            "language-more-about-version-number",
            { _, v -> versionTitle = v },
            "Version"
        )
    }

    private fun fetchBuildTitle(): String {
        observeBuildTitle()
        return configurationManager.fetch(
            "language-more-about-build",
            "Build"
        )
    }

    private fun observeBuildTitle() {
        configurationManager.observe(
            "language-more-about-build",
            { _, v ->
                buildTitle = v
            },
            "Build"
        )
    }

    private fun fetchActivationCodeTitle(): String {
        observeActivationCodeTitle()
        return configurationManager.fetch(
            "language-more-about-activation-code",
            "Activation Code"
        )
    }

    private fun observeActivationCodeTitle() {
        configurationManager.observe(
            "language-more-about-activation-code",
            { _, v ->
                activationCodeTitle = v
            },
            "Activation Code"
        )
    }

    private fun fetchDescriptionTitle(): String {
        observeDescriptionTitle()
        return configurationManager.fetch(
            "language-more-about-description-title",
            "Description"
        )
    }

    private fun observeDescriptionTitle() {
        configurationManager.observe(
            "language-more-about-description-title",
            { _, v ->
                descriptionTitle = v
            },
            "Description"
        )
    }

    /**
     * Fetch and observe pass the same fallback sentence, so a change to one must be made in both.
     */
    private fun fetchDescription(): String {
        observeDescription()
        return configurationManager.fetch(
            "language-more-about-description-subtitle",
            "brings together data from your trips to provide insights into your driving."
        )
    }

    private fun observeDescription() {
        configurationManager.observe(
            "language-more-about-description-subtitle",
            { _, v ->
                description = v
            },
            "brings together data from your trips to provide insights into your driving."
        )
    }

    /**
     * Unlike the label helpers, this one falls back to an empty string, so programName starts
     * empty when nothing is configured.
     */
    private fun fetchCompany(): String {
        observeCompany()
        return configurationManager.fetch(
            "company-program-name",
            ""
        )
    }

    private fun observeCompany() {
        configurationManager.observe(
            "company-program-name",
            { _, v ->
                programName = v
            },
            ""
        )
    }
}
