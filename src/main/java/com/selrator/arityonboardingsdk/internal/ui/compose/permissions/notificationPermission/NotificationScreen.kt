/*
 * Shows the notification permission step and asks to post notifications. Create builds a content
 * model from the view model's texts and its theme-dependent image. Display puts that model into
 * the shared permission screen with a launcher for the system dialog. When the dialog resolves,
 * PermissionHelper checks the permission again against the setup model's context, and only a held
 * permission starts the app's messaging through the onboarding manager. The screen-created event
 * is recorded once through composeCounter.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.analogueRecorder.OnboardingAnalogueRecorder
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.PermissionScreen
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.models.screenContent.NotificationScreenContentModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.models.screenSetup.NotificationScreenSetupModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.viewModels.NotificationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.primer.RequestPermissions
import com.selrator.arityonboardingsdk.internal.enums.PermissionType
import com.selrator.arityonboardingsdk.internal.library.PermissionHelper
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitui.external.ViewCreator

/**
 * The notification permission step: explains why and asks to post notifications.
 */
internal class NotificationScreen(
    private val viewModel: NotificationScreenViewModel,
    private val onboardingAnalogueRecorder: OnboardingAnalogueRecorder,
    private val onboardingManager: OnboardingManager,
    private val coreAppModel: CoreAppModel,
    private val viewCreator: ViewCreator
) {
    // Used so our analogue string is only sent once per display.
    var composeCounter: Int = 0

    @Composable
    fun Create(setupModel: NotificationScreenSetupModel, navController: NavController) {
        val contentModel = NotificationScreenContentModel(
            imageResId = viewModel.fetchImageRef(isSystemInDarkTheme()),
            title = viewModel.title,
            body = viewModel.body,
            buttonText = viewModel.buttonText
        )
        Display(setupModel, contentModel, navController)

        // Never reset, so the event is recorded only on the first composition of this screen
        // object.
        if (composeCounter == 0) {
            onboardingAnalogueRecorder.simpleEvent("Onboarding Notification: Created Screen")
            composeCounter++
        }
    }

    @Composable
    private fun Display(
        setupModel: NotificationScreenSetupModel,
        contentModel: NotificationScreenContentModel,
        navController: NavController
    ) {
        // The user's answer to the system dialog, granted or not, moves on to the next step; once
        // notifications may be posted, the app's messaging starts.
        val permissionLauncher = RequestPermissions().PermissionLauncher(
            onPermissionResolved = {
                if (PermissionHelper().hasPermission(PermissionType.NOTIFICATION_PERMISSION.permission, setupModel.context)) {
                    // Runs before the continue callback, so messaging starts before onboarding
                    // moves on; a refused permission skips it and goes straight to continue.
                    onboardingManager.startMessagingCallback()
                }
                setupModel.continueCallback()
            }
        )
        // As on the location screen, the gesture block handles only a long press, which calls the
        // debug callback, and it is installed only outside release builds.
        PermissionScreen(
            onboardingManager, coreAppModel, viewCreator, navController,
            debugGestures = { detectTapGestures(onLongPress = { setupModel.debugCallback(0) }) },
            viewCreatorModel = NotificationScreenViewCreatorModelGenerator().generate(contentModel) {
                // A single-entry array holding only the notification permission is sent to the
                // launcher.
                permissionLauncher.launch(arrayOf(PermissionType.NOTIFICATION_PERMISSION.permission))
            }
        )
    }
}
