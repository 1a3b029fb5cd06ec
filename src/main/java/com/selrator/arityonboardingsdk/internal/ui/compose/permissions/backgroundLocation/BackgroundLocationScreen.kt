/*
 * Shows the background location step, where the user can grant location all the time or defer it.
 * Create builds a content model from the view model's texts and its theme-dependent image. Display
 * puts that model into the shared permission screen with two actions. Continue hands the
 * background location permission, the permission launcher and the continue callback to
 * RequestPermissions.launchOpenAppSettings, while defer calls the continue callback directly. The
 * screen-created event is recorded once through composeCounter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.PermissionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.BackgroundLocationScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.models.screenSetup.BackgroundLocationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.backgroundLocation.viewModels.BackgroundLocationScreenViewModel
import android.app.Activity
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.arityonboardingsdk.internal.enums.PermissionType
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * The background location step: asks for location all the time, or lets the user defer it.
 */
internal class BackgroundLocationScreen(
    private val viewModel: BackgroundLocationScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    // Used so our analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: BackgroundLocationScreenSetupModel, navController: NavController) {
        // Rebuilt on each composition; the image follows the system dark theme.
        val contentModel = BackgroundLocationScreenContentModel(
            imageResId = viewModel.fetchImageRef(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.continueButtonText,
            deferButtonText = viewModel.deferButtonText
        )
        Display(setupModel, contentModel, navController)

        // Never reset, so the event is recorded only on the first composition of this screen
        // object, not on its recompositions.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Background Location: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: BackgroundLocationScreenSetupModel,
        contentModel: BackgroundLocationScreenContentModel,
        navController: NavController
    ) {
        // The context is cast to Activity when continue is tapped, so the screen must be hosted in
        // an Activity or the cast throws ClassCastException.
        val context = LocalContext.current
        // The user's answer to the system dialog, granted or not, moves on to the next step.
        val permissionLauncher = RequestPermissions().PermissionLauncher(
            onPermissionResolved = setupModel.continueCallback
        )
        // The gesture block builds a new ScaffoldTapDetector from the setup model each time it
        // starts and runs it on the pointer input scope; it is used only outside release builds.
        // Defer skips the request and calls the same continue callback that a resolved request
        // calls.
        PermissionScreen(
            onboardingManager, coreAppModel, viewCreator, navController,
            debugGestures = { ScaffoldTapDetector(setupModel).invoke(this) },
            viewCreatorModel = BackgroundLocationScreenViewCreatorModelGenerator().generate(
                contentModel,
                onContinue = {
                    RequestPermissions().launchOpenAppSettings(
                        context as Activity,
                        PermissionType.BACKGROUND_LOCATION.permission,
                        permissionLauncher,
                        onPermissionAlreadyGranted = setupModel.continueCallback
                    )
                },
                onDefer = setupModel.continueCallback
            )
        )
    }
}
