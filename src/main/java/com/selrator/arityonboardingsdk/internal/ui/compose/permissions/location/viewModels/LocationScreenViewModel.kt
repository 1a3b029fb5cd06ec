/*
 * Exposes the location screen's title, body and button text as Compose state. Each value starts
 * from a synchronous configuration fetch with a built-in default, and an observer coroutine in
 * viewModelScope then updates it. The SDK version state follows the repository's sdkVersionFlow.
 * Image choice is delegated to LocationScreenViewModelLogic. All observer jobs end when
 * viewModelScope is cancelled.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels

import android.os.Build

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.arityonboardingsdk.internal.enums.PermissionType
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class LocationScreenViewModel(
    private val configurationManager: ConfigurationManager,
    private val repository: OnboardingRepository,
    private val locationScreenViewModelLogic: LocationScreenViewModelLogic
) : ViewModel() {
    /**
     * Each state property is declared before the job whose callback writes it, because
     * initializers run in order and a launched coroutine may write before a later property exists.
     */
    var title: String by mutableStateOf(fetchTitle())
        private set
    /**
     * The callback ignores its first argument and copies the new value into title; its default
     * matches fetchTitle.
     */
    private val observeTitle: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-on-boarding-location-title",
            {_,  value -> title = value},
            "Enable Location Access"
        )
    }

    var body: String by mutableStateOf(fetchBody())
        private set
    private val observeBody: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-on-boarding-location-body",
            {_,  value -> body = value},
            "Please select \"Precise\" and \"While using the app.\" This allows the app to access your current location."
        )
    }

    var buttonText: String by mutableStateOf(fetchButtonText())
        private set
    private val observeButtonText: Job = viewModelScope.launch {
        configurationManager.observe(
            "language-on-boarding-location-button-label-1",
            {_,  value -> buttonText = value},
            "Enable"
        )
    }

    var sdkVersion: Int by mutableStateOf(Build.VERSION.SDK_INT)
        private set
    private val observeSdkVersion: Job = viewModelScope.launch {
        // collect keeps running while the flow emits, so sdkVersion takes each new value until the
        // scope is cancelled.
        repository.sdkVersionFlow.collect {
            sdkVersion = it
        }
    }

    /**
     * Passes the device's API level and the dark-mode flag to the logic class, which returns a
     * drawable resource id.
     */
    fun fetchImageRef(isDarkMode: Boolean) : Int {
        return locationScreenViewModelLogic.getImageForSDKVersion(Build.VERSION.SDK_INT, isDarkMode)
    }

    private fun fetchTitle() : String {
        return configurationManager.fetch(
            key = "language-on-boarding-location-title",
            defaultValue = "Enable Location Access"
        )
    }

    private fun fetchBody() : String {
        return configurationManager.fetch(
            key = "language-on-boarding-location-body",
            defaultValue = "Please select \"Precise\" and \"While using the app.\" This allows the app to access your current location."
        )
    }

    private fun fetchButtonText() : String {
        return configurationManager.fetch(
            key = "language-on-boarding-location-button-label-1",
            defaultValue = "Enable"
        )
    }

    /**
     * Returns the permissions to request together for the given API level.
     */
    internal fun getPermissionList(sdkVersion: Int) : Array<String> {
        return if(sdkVersion == 29) {
            // On API 29 background location is requested together with foreground location
            arrayOf(
                PermissionType.FOREGROUND_LOCATION.permission,
                PermissionType.BACKGROUND_LOCATION.permission
            )
        } else{
            // Any other level, such as 28 or 33, gets only the foreground permission.
            arrayOf(
                PermissionType.FOREGROUND_LOCATION.permission,
            )
        }
    }
}
