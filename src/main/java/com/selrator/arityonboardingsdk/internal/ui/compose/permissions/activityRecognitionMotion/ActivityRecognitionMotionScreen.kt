/*
 * Shows the physical activity permission step and asks for the activity recognition permission.
 * Create builds a content model from the view model's texts and from an image picked for the
 * current theme. Display wraps that model in the shared permission screen, together with a
 * launcher for the system permission dialog. Whatever the user answers, the setup model's continue
 * callback moves onboarding on, and the screen-created event is recorded once through
 * composeCounter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.PermissionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screencontent.ActivityRecognitionMotionScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screensetup.ActivityRecognitionMotionScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.viewmodels.ActivityRecognitionMotionScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.arityonboardingsdk.internal.enums.PermissionType
import com.selrator.routely.core.models.CoreAppModel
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
        // Rebuilt on each composition, so a theme change swaps the image.
        val contentModel = ActivityRecognitionMotionScreenContentModel(
            imageResId = viewModel.fetchImage(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText
        )
        Display(setupModel, contentModel, navController)

        // A plain field rather than Compose state: raising it causes no recomposition, and since
        // it is never reset, the event is recorded only the first time this screen object is
        // composed.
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
        // The user's answer to the system dialog, granted or not, moves on to the next step.
        val permissionLauncher = RequestPermissions().PermissionLauncher(
            onPermissionResolved = setupModel.continueCallback
        )
        // The shared scaffold installs detectSetupTaps as its gesture block only in non-release
        // builds; release builds ignore it.
        PermissionScreen(
            onboardingManager, coreAppModel, viewCreator, navController,
            debugGestures = { detectSetupTaps(setupModel) },
            viewCreatorModel = ActivityRecognitionMotionScreenViewCreatorModelGenerator().generate(contentModel) {
                // The button asks for a single permission, the activity recognition one, through
                // the launcher built above.
                permissionLauncher.launch(arrayOf(PermissionType.ACTIVITY_RECOGNITION.permission))
            }
        )
    }
}
