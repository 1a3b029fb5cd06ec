/*
 * Holds Compose state for the home SDK debug screen: the app bar title from configuration and four
 * card flags from the repository. Each property starts from a default, and a coroutine launched in
 * viewModelScope during construction writes every new value into it, so composables reading it
 * recompose. The collectors are cancelled when the ViewModel is cleared.
 */
package com.selrator.arityhomesdk.internal.ui.compose.debug.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityhomesdk.internal.repository.HomeRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

class HomeSdkDebugViewModel(
    private val configurationManager: ConfigurationManager,
    private val homeRepository: HomeRepository,
) : ViewModel() {

    /**
     * Seeded synchronously through fetchAppBarTitle, with the same key and "Home" fallback as the
     * observer below, so the title is set before any config callback arrives.
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())

    /**
     * Each configuration callback for the key overwrites appBarTitle with the new value; the key
     * argument is ignored.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-home-navigation-title",
            { _: String, value: String -> appBarTitle = value },
            "Home"
        )
    }

    /**
     * Stays false until the repository flow first emits.
     */
    var dismissedFirstTripCardFlow by mutableStateOf(false)

    private val observeFirstTripCardFlow = viewModelScope.launch {
        homeRepository.dismissedFirstTripCardFlow.collect {
            dismissedFirstTripCardFlow = it

        }
    }

    var dismissedScoreReadyCardFlow by mutableStateOf(false)

    private val observeScoreReadyCardFlow = viewModelScope.launch {
        homeRepository.dismissedScoreReadyCardFlow.collect {
            dismissedScoreReadyCardFlow = it

        }
    }

    var displayBadgeEarnedCardFlow by mutableStateOf(false)

    private val observeBadgeEarnedCardFlow = viewModelScope.launch {
        homeRepository.displayBadgeEarnedCardFlow.collect {
            displayBadgeEarnedCardFlow = it

        }
    }

    /**
     * Mirrors the repository's dismissed flag for the initial SDK warning card.
     */
    var hasSeenInitialSDKWarningCardFlow by mutableStateOf(false)

    private val observeHasSeenInitialSDKWarningCardFlow = viewModelScope.launch {
        homeRepository.hasDismissedInitialSDKWarningCardFlow.collect {
            hasSeenInitialSDKWarningCardFlow = it

        }
    }

    /**-----------------------------------------------------------------------**\
     * App Bar Properties
    \**-----------------------------------------------------------------------**/
    private fun fetchAppBarTitle(): String =
        configurationManager.fetch(
            "language-home-navigation-title",
            "Home"
        )
}
