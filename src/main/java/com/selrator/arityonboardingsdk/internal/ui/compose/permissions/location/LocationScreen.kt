/*
 * Shows the location permission step and asks for the permissions the view model lists for the
 * device's SDK version. Create builds a content model from the view model's texts and its
 * theme-dependent image. Display puts that model into the shared permission screen with a launcher
 * whose result, granted or not, calls the continue callback. The screen-created event is recorded
 * once through composeCounter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.PermissionScreen

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.LocationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels.LocationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * The location permission step: explains why and asks for precise location.
 */
internal class LocationScreen(
    private val viewModel: LocationScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    // Used so our analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: LocationScreenSetupModel, navController: NavController) {
        val contentModel = LocationScreenContentModel(
            imageResId = viewModel.fetchImageRef(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText
        )
        Display(setupModel, contentModel, navController)

        // Never reset, so the event is recorded only on the first composition of this screen
        // object.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Location: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: LocationScreenSetupModel,
        contentModel: LocationScreenContentModel,
        navController: NavController
    ) {
        // The user's answer to the system dialog, granted or not, moves on to the next step.
        val permissionLauncher = RequestPermissions().PermissionLauncher(
            onPermissionResolved = setupModel.continueCallback
        )
        // The gesture block reacts only to a long press, which calls the debug callback; plain
        // taps do nothing, and the block is installed only outside release builds.
        PermissionScreen(
            onboardingManager, coreAppModel, viewCreator, navController,
            debugGestures = { detectTapGestures(onLongPress = { setupModel.debugCallback(0) }) },
            viewCreatorModel = LocationScreenViewCreatorModelGenerator().generate(contentModel) {
                // The list is fetched at tap time from the view model's sdkVersion, so the request
                // can hold more than one permission, and all of them go out in a single launch.
                permissionLauncher.launch(viewModel.getPermissionList(viewModel.sdkVersion))
            }
        )
    }
}
