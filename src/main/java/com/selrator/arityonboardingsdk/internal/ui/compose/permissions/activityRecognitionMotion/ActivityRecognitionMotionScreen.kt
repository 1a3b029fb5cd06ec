package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion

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
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screencontent.ActivityRecognitionMotionScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screensetup.ActivityRecognitionMotionScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.viewmodels.ActivityRecognitionMotionScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.arityonboardingsdk.internal.enums.PermissionType
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * The physical activity permission step: explains why and asks for activity recognition.
 */
internal class ActivityRecognitionMotionScreen(
    private val viewModel: ActivityRecognitionMotionScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    // Used so our analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: ActivityRecognitionMotionScreenSetupModel, navController: NavController) {
        val contentModel = ActivityRecognitionMotionScreenContentModel(
            imageResId = viewModel.fetchImage(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText
        )
        Display(setupModel, contentModel, navController)

        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Activity Recognition: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: ActivityRecognitionMotionScreenSetupModel,
        contentModel: ActivityRecognitionMotionScreenContentModel,
        navController: NavController
    ) {
        // Back goes to the stop callback instead of popping the back stack.
        BackHandler(true) {
            onboardingManager.stopCallback(navController)
        }
        val context = LocalContext.current
        // The user's answer to the system dialog, granted or not, moves on to the next step.
        val permissionLauncher = RequestPermissions().PermissionLauncher(
            onPermissionResolved = setupModel.continueCallback
        )
        Scaffold(
            modifier = if (coreAppModel.buildType == BuildType.RELEASE) {
                Modifier
            } else {
                // Non-release builds open the debug screen on a long press
                Modifier.pointerInput(Unit) {
                    detectSetupTaps(setupModel)
                }
            }
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {
            Column(Modifier.fillMaxSize()) {
                viewCreator.Create(
                    ActivityRecognitionMotionScreenViewCreatorModelGenerator().generate(contentModel) {
                        permissionLauncher.launch(arrayOf(PermissionType.ACTIVITY_RECOGNITION.permission))
                    }
                )
            }
        }
    }
}
