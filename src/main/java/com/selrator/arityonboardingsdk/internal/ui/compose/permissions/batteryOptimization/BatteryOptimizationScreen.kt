package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.BatteryOptimizationScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.models.screenSetup.BatteryOptimizationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization.viewModels.BatteryOptimizationScreenViewModel
import android.app.Activity
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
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
        val contentModel = BatteryOptimizationScreenContentModel(
            imageResId = viewModel.fetchImage(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText
        )
        Display(setupModel, contentModel, navController)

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
        // Back goes to the stop callback instead of popping the back stack.
        BackHandler(true) {
            onboardingManager.stopCallback(navController)
        }
        val context = LocalContext.current
        // The user's answer to the system dialog, exempt or not, moves on to the next step.
        val activityLauncher = RequestPermissions().ActivityLauncher(
            onPermissionResolved = setupModel.continueCallback
        )
        Scaffold(
            modifier = if (coreAppModel.buildType == BuildType.RELEASE) {
                Modifier
            } else {
                // Non-release builds open the debug screen on a long press
                Modifier.pointerInput(Unit) {
                    detectBatteryOptimizationTapGestures(setupModel)
                }
            }
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            Column(Modifier.fillMaxSize()) {
                viewCreator.Create(
                    viewCreatorModelGenerator.generate(contentModel) {
                        RequestPermissions().launchIgnoreBatteryOptimizationActivity(
                            context as Activity,
                            activityLauncher,
                            onAlreadyIgnored = setupModel.continueCallback
                        )
                    }
                )
            }
        }
    }
}
