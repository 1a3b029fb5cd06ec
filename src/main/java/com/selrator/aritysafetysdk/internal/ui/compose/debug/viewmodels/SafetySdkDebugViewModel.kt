/*
 * Exposes an app bar title as LiveData. It is seeded from a one-off configuration fetch, then
 * updated whenever the configuration manager reports a new value for the same key. Both the fetch
 * and the observer fall back to "Safety".
 */
package com.selrator.aritysafetysdk.internal.ui.compose.debug.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

internal class SafetySdkDebugViewModel(private val configurationManager: ConfigurationManager) :
    ViewModel() {

    /**
     * Declared above the observer so it already exists before any observed value is written into
     * it.
     */
    private val _appBarTitle = MutableLiveData(fetchAppBarTitle())
    val appBarTitle: LiveData<String> = _appBarTitle

    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-safety-navigation-title",
            { _: String, value: String ->
                _appBarTitle.value = value
            },
            "Safety"
        )
    }

    private fun fetchAppBarTitle() =
        configurationManager.fetch(
            "language-safety-navigation-title",
            "Safety"
        )
}
