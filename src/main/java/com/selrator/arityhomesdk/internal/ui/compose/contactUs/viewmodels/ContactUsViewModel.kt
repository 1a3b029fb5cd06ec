/*
 * Holds the contact-us app bar title as Compose state. The title is read from the
 * language-common-contact-us entry, with Contact Us as the fallback. Building the initial value
 * also registers an observer, which replaces the title on each later update.
 */
package com.selrator.arityhomesdk.internal.ui.compose.contactUs.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class ContactUsViewModel(private val configurationManager: ConfigurationManager) :
    ViewModel() {
    var appBarTitle: String by mutableStateOf(
        fetchAppBarTitle()
    )

    /**
     * One-off get from ConfigurationManager
     */
    private fun fetchAppBarTitle(): String {
        val title = configurationManager.fetch<String>(
            "language-common-contact-us",
            "Contact Us"
        )
        // The fetch runs only in the appBarTitle initializer, so the observer is registered once,
        // during construction.
        observeAppBarTitle()
        return title
    }

    private fun observeAppBarTitle() {
        configurationManager.observe(
            "language-common-contact-us",
            { _: String, value: String ->
                appBarTitle = value
            },
            "Contact Us"
        )
    }
}
