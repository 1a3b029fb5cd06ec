/*
 * Holds the state that drives onboarding navigation. Three boolean flags are read once from the
 * configuration manager and then kept current by observers launched in viewModelScope. The SDK
 * level starts at the device's value and is replaced by each value the repository's flow emits.
 * initPermissionList uses that level to build a queue of needed permissions, which
 * mapPermissionToScreenAndRemovePermissionFromList drains from the front, returning one navigation
 * callback per permission. Separate handlers move the NavController from welcome to terms of
 * service and then to the primer.
 */
package com.selrator.arityonboardingsdk.internal.ui.navigation.viewmodels

import android.content.Context
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.enums.PermissionType
import com.selrator.arityonboardingsdk.internal.library.PermissionHelper
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

internal class NavigationViewModel(
    private val configurationManager: ConfigurationManager,
    private val onboardingRepository: OnboardingRepository
) : ViewModel() {

    private val tag = this.javaClass.simpleName

    /**
     * Compose state, so screens reading it recompose on change; the synchronous fetch gives a
     * value before the observer first reports.
     */
    var outgoingPhoneCallEventsDisplayed: Boolean by mutableStateOf(
        fetchOutgoingPhoneCallEventsDisplayed()
    )

    /**
     * Tied to viewModelScope, so observation stops when the view model is cleared; key and default
     * must stay identical to the matching fetch function.
     */
    private val observeOutgoingPhoneCallEventsDisplayed = viewModelScope.launch {
        configurationManager.observe(
            key = "trips-outgoing-phone-call-events-displayed",
            observer = { _, update ->
                outgoingPhoneCallEventsDisplayed = update
            },
            defaultValue = false
        )
    }

    var incomingPhoneCallEventsDisplayed: Boolean by mutableStateOf(
        fetchIncomingPhoneCallEventsDisplayed()
    )

    private val observeIncomingPhoneCallEventsDisplayed = viewModelScope.launch {
        configurationManager.observe(
            key = "trips-incoming-phone-call-events-displayed",
            observer = { _, update ->
                incomingPhoneCallEventsDisplayed = update
            },
            defaultValue = false
        )
    }

    var safetyFeatureEnabled: Boolean by mutableStateOf(
        fetchSafetyFeatureEnabled()
    )

    private val observeSafetyFeatureEnabled =
        viewModelScope.launch {
            configurationManager.observe(
                key = "safety-feature-enabled",
                observer = { _, update ->
                    safetyFeatureEnabled = update
                },
                defaultValue = false
            )
        }

    /**
     * Starts at the running device's level and is overwritten by every emission of sdkVersionFlow.
     */
    var sdkVersion: Int by mutableStateOf(Build.VERSION.SDK_INT)

    private val observeSdkVersion = viewModelScope.launch {
        onboardingRepository.sdkVersionFlow
            .collect { version ->
                sdkVersion = version
            }
    }

    /**
     * Queue of permissions still to present, filled by initPermissionList and consumed from index
     * 0.
     */
    var permissionList: MutableList<PermissionType> = mutableListOf()

    private fun fetchOutgoingPhoneCallEventsDisplayed(): Boolean {
        return configurationManager.fetch("trips-outgoing-phone-call-events-displayed", false)
    }

    private fun fetchIncomingPhoneCallEventsDisplayed(): Boolean {
        return configurationManager.fetch("trips-incoming-phone-call-events-displayed", false)
    }

    private fun fetchSafetyFeatureEnabled(): Boolean {
        return configurationManager.fetch("safety-feature-enabled", false)
    }

    /**
     * Reads sdkVersion at call time, so if the flow has not emitted yet the device level decides
     * the permission set; the whole list is replaced, discarding any remaining entries.
     */
    internal fun initPermissionList(context: Context) {
        val permissionHelper = PermissionHelper()
        permissionList = permissionHelper.filterPermissionNeededArray(
            permissions = permissionHelper.createPermissionArray(sdkVersion),
            context = context
        ).toMutableList()
    }

    internal fun mapPermissionToScreenAndRemovePermissionFromList(
        navigateToActivityRecognitionPermissionScreen: () -> Unit,
        navigateToLocationPermissionScreen: () -> Unit,
        navigateToBackgroundLocationPermissionScreen: () -> Unit,
        navigateToNotificationScreen: () -> Unit,
        navigateToBatteryOptimizationScreen: () -> Unit,
        navigateToPhonePermissionScreen: () -> Unit
    ): () -> Unit {
        // first() throws NoSuchElementException on an empty list, so initPermissionList must have
        // run and callers must check for remaining entries before each call; e.g.
        // [FOREGROUND_LOCATION, BACKGROUND_LOCATION] returns the location callback and leaves
        // [BACKGROUND_LOCATION].
        val permission = permissionList.first()
        // The when has no else branch, so a new PermissionType value needs its own branch here;
        // the callback is returned, not invoked, leaving the caller to trigger navigation.
        val screen = when (permission) {
            PermissionType.ACTIVITY_RECOGNITION -> navigateToActivityRecognitionPermissionScreen
            PermissionType.FOREGROUND_LOCATION -> navigateToLocationPermissionScreen
            PermissionType.BACKGROUND_LOCATION -> navigateToBackgroundLocationPermissionScreen
            PermissionType.NOTIFICATION_PERMISSION -> navigateToNotificationScreen
            PermissionType.CALL_PHONE_PERMISSION -> navigateToPhonePermissionScreen
            PermissionType.BATTERY_OPTIMIZATION -> navigateToBatteryOptimizationScreen
        }
        removeFirstPermissionFromPermissionList()
        return screen
    }

    private fun removeFirstPermissionFromPermissionList() {
        if (permissionList.isNotEmpty()) {
            permissionList.removeAt(0)
        }
    }

    fun handleNavigateFromWelcomeScreen(
        controller: NavController,
        onboardingAnalogueRecorder: OnboardingAnalogueRecorder
    ) {
        // The terms of service come between welcome and the primer; accepting them goes on to
        // the primer through handleGoToPrimerScreen.
        controller.navigate(OnboardingScreens.TOS_SCREEN.route) {
            // Prevents a second terms screen from stacking if this handler fires again while it is
            // on top.
            launchSingleTop = true
        }
    }

    fun handleGoToPrimerScreen(
        controller: NavController,
        onboardingAnalogueRecorder: OnboardingAnalogueRecorder
    ) {
        // Logged under the class's simple name before navigating.
        onboardingAnalogueRecorder.trace(
            tag,
            message = "GoToPrimer"
        )

        controller.navigate(OnboardingScreens.PRIMER_SCREEN.route) {
            launchSingleTop = true
            // Removing the terms screen from the back stack means pressing back on the primer
            // cannot return to terms.
            popUpTo(OnboardingScreens.TOS_SCREEN.route) { inclusive = true }
        }
    }

    fun locationOnlyCheck() {
    }
}
