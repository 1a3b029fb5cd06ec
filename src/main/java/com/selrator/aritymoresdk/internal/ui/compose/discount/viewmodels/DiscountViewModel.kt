/*
 * Supplies the discount screen's title, text and theme-dependent image id from a
 * ConfigurationManager. Title and text are Compose state, so composables that read them recompose
 * when they change. Each one starts with the value fetched when the view model is built, which
 * falls back to a built-in English string. An observer registered during that fetch then writes
 * any later values delivered for the same key. The image id is not state: callers pass the
 * dark-mode flag on each call.
 */
package com.selrator.aritymoresdk.internal.ui.compose.discount.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.selrator.aritymoresdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class DiscountViewModel(val configurationManager: ConfigurationManager) : ViewModel() {
    /**
     * Set by fetchAppBarTitle, which also registers the observer. The private setter leaves that
     * observer as the only writer.
     */
    var appBarTitle: String by mutableStateOf(fetchAppBarTitle())
        private set

    /**
     * Set up in the same way as appBarTitle, under its own key and fallback text.
     */
    var discountText: String by mutableStateOf(fetchDiscountText())
        private set

    private fun fetchAppBarTitle(): String {
        observeAppBarTitle()
        return configurationManager.fetch("language-common-discount", "Your Discount")
    }

    private fun observeAppBarTitle() {
        configurationManager.observe("language-common-discount",{ _, value ->
            appBarTitle = value
        }, defaultValue = "Your Discount")
    }
    fun fetchDiscountImageId(isDarkMode: Boolean): Int {
        return when (isDarkMode) {
            true -> R.drawable.ic_discount_dark
            false -> R.drawable.ic_discount_light
        }
    }

    private fun fetchDiscountText(): String {
        observeDiscountText()
        return configurationManager.fetch("language-more-discount-text", "Good news! You're earning a discount on your policy by enrolling all drivers and using Routely. Contact your insurance agent to learn more")
    }

    private fun observeDiscountText() {
        configurationManager.observe("language-more-discount-text",{ _, v->
            discountText = v
        }, defaultValue = "Good news! You're earning a discount on your policy by enrolling all drivers and using Routely. Contact your insurance agent to learn more")
    }
}
