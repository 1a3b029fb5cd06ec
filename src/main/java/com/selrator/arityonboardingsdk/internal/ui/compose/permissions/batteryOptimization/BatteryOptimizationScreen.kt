/*
 * Shows the battery optimization step, which asks for the app to be exempted. Unlike the other
 * permission screens, its view creator model generator is injected rather than created during
 * composition. Display builds an activity result launcher whose result calls the continue
 * callback. The button passes the Activity, that launcher and the continue callback to
 * RequestPermissions.launchIgnoreBatteryOptimizationActivity, and the screen-created event is
 * recorded once through composeCounter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.PermissionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.BatteryOptimizationScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.BatteryOptimizationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.viewModels.BatteryOptimizationScreenViewModel
import android.app.Activity
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * The battery optimisation step, the last of the permissions: asks to be exempt from battery optimisation.
 */
internal class BatteryOptimizationScreen(
    private val viewModel: BatteryOptimizationScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val viewCreatorModelGenerator: BatteryOptimizationScreenViewCreatorModelGenerator,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    // Used so our analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: BatteryOptimizationScreenSetupModel, navController: NavController) {
        // Rebuilt on each composition, so the image follows the current theme.
        val contentModel = BatteryOptimizationScreenContentModel(
            imageResId = viewModel.fetchImage(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText
        )
        Display(setupModel, contentModel, navController)

        // Never reset, so the event is recorded only on the first composition of this screen
        // object.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Battery Optimization: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: BatteryOptimizationScreenSetupModel,
        contentModel: BatteryOptimizationScreenContentModel,
        navController: NavController
    ) {
        // Cast to Activity only when the button is tapped; a context that is not an Activity makes
        // the cast throw ClassCastException.
        val context = LocalContext.current
        // The user's answer to the system dialog, exempt or not, moves on to the next step.
        val activityLauncher = RequestPermissions().ActivityLauncher(
            onPermissionResolved = setupModel.continueCallback
        )
        // The shared scaffold installs detectBatteryOptimizationTapGestures as its gesture block
        // only outside release builds.
        PermissionScreen(
            onboardingManager, coreAppModel, viewCreator, navController,
            debugGestures = { detectBatteryOptimizationTapGestures(setupModel) },
            viewCreatorModel = viewCreatorModelGenerator.generate(contentModel) {
                // The continue callback is wired in twice, as onAlreadyIgnored and inside the
                // launcher's result handler, so both routes lead to the same next step.
                RequestPermissions().launchIgnoreBatteryOptimizationActivity(
                    context as Activity,
                    activityLauncher,
                    onAlreadyIgnored = setupModel.continueCallback
                )
            }
        )
    }
}
