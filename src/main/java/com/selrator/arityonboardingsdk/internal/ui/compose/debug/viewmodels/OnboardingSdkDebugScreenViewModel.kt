package com.selrator.arityonboardingsdk.internal.ui.compose.debug.viewmodels

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View Model for the Onboarding SDK debug screen
 */
@ExcludeClassFromJacocoGeneratedReport
internal class OnboardingSdkDebugScreenViewModel(
    private val configurationManager: ConfigurationManager,
    private val repository: OnboardingRepository,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    /**
     * Title to be displayed on the Home screen
     */
    private val _appBarTitle = MutableLiveData(fetchAppBarTitle())
    /**
     * The LiveData starts from a synchronous fetch, so the title is set before the observer below
     * delivers anything.
     */
    val appBarTitle: LiveData<String> = _appBarTitle

    /**
     * Observe changes to the [String] value stored under "language-home-navigation-title"
     * to be used as the title that is displayed at the top of the Home Screen.
     *
     * This updates the [appBarTitle] variable when a new value emits.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-home-navigation-title",
            { _, newValue -> _appBarTitle.value = newValue },
            "language-home-navigation-title"
        )
    }

    /**
     * Each state property must be declared before the coroutine that writes it. The coroutines
     * below start while the constructor runs, and viewModelScope uses Dispatchers.Main.immediate,
     * so a body can run before later properties exist. Until the fetch completes, the screen shows
     * an empty string.
     */
    var orgId by mutableStateOf("")
        private set
    /**
     * Fetches the ID of the Organization from the assembled app.
     */
    private val observeOrgId = viewModelScope.launch {
        orgId = onboardingManager.fetchOrgIdFromAssembledApp()
    }


    var userId by mutableStateOf("")
        private set

    /**
     * Fetches the ID of the User from the assembled app.
     */
    private val observeUserId = viewModelScope.launch {
        userId = onboardingManager.fetchUserIdFromAssembledApp()
    }


    var deviceId by mutableStateOf("")
        private set

    /**
     * Fetches the ID of the registered Device from the assembled app.
     */
    private val observeDeviceId = viewModelScope.launch {
        deviceId = onboardingManager.fetchDeviceIdFromAssembledApp()
    }

    var token by mutableStateOf("")
        private set
    private val observeToken =
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled when the ViewModel is cleared.
            // Each emission overwrites the Compose state and triggers recomposition.
            repository.tokenFlow.collect {
                token = it
            }
        }

    var activationCode by mutableStateOf("")
        private set

    /**
     * Observes the activation code
     */
    private val observeActivationCode = viewModelScope.launch {
        // activationCode is assigned inside the callback, so it updates whenever
        // fetchActivationCode invokes it.
        onboardingManager.fetchActivationCode {
            activationCode = it
        }
    }

    var sdkOptedIn by mutableStateOf(false)
        private set
    /**
     * Observes value to determine if SDK Opt-In is complete
     */
    private val observeSdkOptedIn = viewModelScope.launch {
        repository.sdkOptedInFlow.collect { sdkOptedIn = it }
    }

    var termsOfServiceAccepted by mutableStateOf(false)
        private set

    /**
     * Observes value to determine if the User has Accepted the Terms of Use
     */
    private val observeTermsOfServiceAccepted = viewModelScope.launch {
        repository.termsOfServiceAcceptedFlow.collect {
            termsOfServiceAccepted = it
        }
    }

    var permissionsFlowComplete by mutableStateOf(false)
        private set

    /**
     * Observe to determine if the Permission Screens flow is complete.
     */
    private val observePermissionsFlowComplete: Job = viewModelScope.launch {
        repository.permissionsFlowCompleteFlow.collect { permissionsFlowComplete = it }
    }


    var orgIconChangeFlowComplete by mutableStateOf(false)
        private set

    private val observeOrgIconChangeFlowComplete = viewModelScope.launch {
        repository.orgIconChangeCompleteFlow.collect { orgIconChangeFlowComplete = it }
    }

    /**
     * Starts at the device's API level and is replaced once sdkVersionFlow emits. This lets the
     * value be overridden without changing the device.
     */
    var sdkVersion by mutableStateOf(Build.VERSION.SDK_INT)
        private set

    private val observeSDKVersion =
        viewModelScope.launch {
            repository.sdkVersionFlow.collect {
                sdkVersion = it
            }
        }

    var activationCodeAccepted by mutableStateOf(false)
        private set

    private val observeActivationCodeAccepted =
        viewModelScope.launch {
            repository.activationCodeAcceptedFlow.collect {
                activationCodeAccepted = it
            }
        }

    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            "language-home-navigation-title",
            "language-home-navigation-title"
        )
    }

    /**
     * Only writes to the repository. sdkOptedIn changes when sdkOptedInFlow emits the stored
     * value, so the screen reflects what was persisted. The returned Job lets callers wait for the
     * write. The other update functions work the same way.
     */
    fun updateSdkOptedIn(updatedValue: Boolean) = viewModelScope.launch {
        repository.sdkOptedIn(updatedValue)
    }

    fun updateTermsOfServiceAccepted(updatedValue: Boolean) = viewModelScope.launch {
        repository.termsOfServiceAccepted(updatedValue)
    }

    fun updatePermissionsFlowComplete(updatedValue: Boolean) = viewModelScope.launch {
        repository.permissionsFlowComplete(updatedValue)
    }

    fun updateOrgIconChangeFlowComplete(updatedValue: Boolean) = viewModelScope.launch {
        repository.orgIconChangeComplete(updatedValue)
    }

    fun updateSDKVersion(updatedValue: Int) = viewModelScope.launch {
        repository.sdkVersion(updatedValue)
    }

    fun updateActivationCodeAccepted(updatedValue: Boolean) = viewModelScope.launch {
        repository.activationCodeAccepted(updatedValue)
    }

}
