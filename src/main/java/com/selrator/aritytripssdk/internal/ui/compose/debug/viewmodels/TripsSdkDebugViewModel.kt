package com.selrator.aritytripssdk.internal.ui.compose.debug.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

@ExcludeClassFromJacocoGeneratedReport
internal class TripsSdkDebugViewModel(
    val configurationManager: ConfigurationManager,
    val tripsRepository: TripsRepository
) :
    ViewModel() {

    /**
     * The title is fixed and does not depend on configuration or trips.
     */
    fun fetchAppBarTitle(): String {
        return "Debug Screen"
    }

    /**
     * Launches a coroutine in the view model scope that asks the repository
     * to fetch all trips from the SDK.
     */
    internal fun tryUpdateAllTripsFromSDK() {
        // Runs in viewModelScope, so this returns before the fetch finishes and the fetch is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            tripsRepository.fetchAllTripsFromSDK()
        }
    }
}
