package com.selrator.aritysafetysdk.internal.ui.navigation

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selrator.aritysafetysdk.internal.defaults.SafetySdkDefaults
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.CrashDetectionSafetyTipsScreen
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.CrashDetectionScreen
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.CrashDetectionSurveyScreen
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionSurveyViewModel
import com.selrator.routely.core.models.CoreAppModel
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.enums.CrashNotificationActionType

internal class CrashDetectionNavigation(
    private val applicationContext: Application,
    internal val crashDetectionScreen: CrashDetectionScreen,
    private val configurationManager: ConfigurationManager,
    internal val analogue: Analogue,
    private val coreAppModel: CoreAppModel,
    internal val crashDetectionSurveyScreen: CrashDetectionSurveyScreen,
    internal val crashDetectionSafetyTipsScreen: CrashDetectionSafetyTipsScreen,
    private val crashDetectionSurveyViewModel: CrashDetectionSurveyViewModel
) {
    /**
     * Held as Compose state but only set here from configuration; no code in this class assigns it
     * again.
     */
    private var crashDetectionTimerDefaultTimeout: Long by mutableLongStateOf(
        fetchCrashDetectionScreenTimeout()
    )

    /**
     * Reassigned on every composition of Create, so reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: NavController

    private fun fetchCrashDetectionScreenTimeout(): Long {
        // Passes the SDK countdown default as the fallback argument next to the configuration key.
        return configurationManager.fetch("language-safety-crash-detection-notification-countdown-time", SafetySdkDefaults.Language.CRASH_DETECTION_NOTIFICATION_COUNTDOWN_TIME)
    }

    @Composable
    fun Create(
        latitude: Double,
        longitude: Double,
        crashEventStartTime: Long,
        collisionNotificationStartTime: Long,
        notificationClickedTime: Long,
        userAlertedEmergencyContacts: Boolean,
        automaticallyAlertedEmergencyContacts: Boolean,
        userActionClicked: Int,
        notificationID: Int,
        emergencyContacts: ArrayList<String>?,
        handleExit: (String) -> Unit,
        handleGotoSafetyTab: () -> Unit,
        requestCallPhonePermission: () -> Unit,
        requestReadPhoneStatePermission: () -> Unit,
        startSMSForResult: ActivityResultLauncher<Intent>
    ) {
        // rememberNavController returns the same instance across recompositions, so navigation
        // state survives them.
        controller = rememberNavController()

        // Any tapped action other than DEFAULT dismisses the notification by its ID, using a null
        // tag.
        if (userActionClicked != CrashNotificationActionType.DEFAULT.ordinal) {
            val context = LocalContext.current
            NotificationManagerCompat.from(context).cancel(null, notificationID)
        }

        // Time elapsed between the collision notification and the user opening it
        val countDownPendingTime = notificationClickedTime - collisionNotificationStartTime
        // The threshold is the configured timeout rather than a fixed 90 seconds. Example: posted
        // at 1_000_000 ms, clicked at 1_060_000 ms gives 60_000; with a 90_000 timeout this is
        // true.
        val isUserOpenedNotificationBefore90Secs = countDownPendingTime < crashDetectionTimerDefaultTimeout
        val isUserOpenedNotificationAfter24Hours = countDownPendingTime >= SafetySdkDefaults.Language.TIME_24_HOURS_IN_MILLISECONDS
        // While the timeout is below 24 hours, exactly one of the three window flags is true.
        val isUserOpenedNotificationAfter90SecsBefore24Hours = !isUserOpenedNotificationBefore90Secs && !isUserOpenedNotificationAfter24Hours
        val startDestination: String
        when {
            userActionClicked == CrashNotificationActionType.I_AM_OK.ordinal -> {
                analogue.event("Crash Enriched Notification: Tapped I'm Ok")
                startDestination = crashDetectionSurveyScreen.route
            }
            isUserOpenedNotificationAfter24Hours -> {
                analogue.event("Crash Notification: Tapped Notification After 24 Hours")
                startDestination = crashDetectionSurveyScreen.route
            }
            else -> {
                startDestination = crashDetectionScreen.route
            }
        }

        // The cast holds because rememberNavController returns a NavHostController.
        NavHost(
            navController = controller as NavHostController,
            startDestination = startDestination,
        ) {
            composable(crashDetectionScreen.route) {
                crashDetectionScreen.Create(
                    latitude = latitude,
                    longitude = longitude,
                    crashEventStartTime = crashEventStartTime,
                    countDownPendingTime = countDownPendingTime,
                    userAlertedEmergencyContacts = userAlertedEmergencyContacts,
                    automaticallyAlertedEmergencyContacts = automaticallyAlertedEmergencyContacts,
                    userActionClicked = userActionClicked,
                    emergencyContacts = emergencyContacts,
                    isUserOpenedNotificationBefore90Secs = isUserOpenedNotificationBefore90Secs,
                    isUserOpenedNotificationAfter90SecsBefore24Hours = isUserOpenedNotificationAfter90SecsBefore24Hours,
                    handleExit = {
                        when (it) {
                            "CRASH_DETECTION_SCREEN_IAM_OK",
                            "CRASH_DETECTION_SCREEN_CLOSE_X_ICON" -> {
                                handleGoToSurveyScreen()
                            }
                            "CRASH_DETECTION_SURVEY_SCREEN_CLOSE_X_ICON" -> {
                                handleExit(it)
                            }
                        }
                    },
                    requestCallPhonePermission = requestCallPhonePermission,
                    requestReadPhoneStatePermission = requestReadPhoneStatePermission,
                    startSMSForResult = startSMSForResult
                )
            }
            composable(crashDetectionSurveyScreen.route) {
                val isCrashDetectionTimerElapsed =
                    (controller.visibleEntries.value.isNotEmpty()) && !isUserOpenedNotificationAfter24Hours && (userActionClicked != CrashNotificationActionType.I_AM_OK.ordinal)

                val hasNoEmergencyContacts = !(
                        ((!isUserOpenedNotificationAfter90SecsBefore24Hours && !isUserOpenedNotificationAfter24Hours) && (userActionClicked != CrashNotificationActionType.I_AM_OK.ordinal))
                                && (emergencyContacts != null && emergencyContacts.isNotEmpty())
                        )

                crashDetectionSurveyScreen.Create(
                    crashEventStartTime = crashEventStartTime,
                    showGoBackButton = isCrashDetectionTimerElapsed,
                    handleExit = {
                        when (it) {
                            "CRASH_DETECTION_SCREEN_IAM_OK",
                            "CRASH_DETECTION_SCREEN_CLOSE_X_ICON" -> {
                                handleGoToSurveyScreen()
                            }
                            "CRASH_DETECTION_SURVEY_SCREEN_CLOSE_X_ICON" -> {
                                analogue.event("I\u2019m OK Survey: Tapped X")
                                if (userActionClicked == CrashNotificationActionType.I_AM_OK.ordinal) {
                                    handleGoToSafetyTipsScreen()
                                } else {
                                    handleExit(it)
                                }
                            }
                        }
                    },
                    handleSubmit = {
                        eventsForSurveyOptionSelected(it)
                        analogue.event("I\u2019m OK Survey: Tapped Submit")
                        if (isUserOpenedNotificationAfter24Hours) {
                            // After 24 hours, submitting skips the safety tips and goes straight
                            // to the safety tab.
                            handleGotoSafetyTab()
                        } else {
                            handleGoToSafetyTipsScreen()
                        }
                    },
                    goBack = {
                        handleGoBack()
                    },
                    displayCancelIcon = hasNoEmergencyContacts
                )
            }
            composable(crashDetectionSafetyTipsScreen.route) {
                // Exit is passed through unchanged, "all set" opens the safety tab, and go back
                // logs an event before popping.
                crashDetectionSafetyTipsScreen.Create(
                    handleExit = {
                        handleExit(it)
                    },
                    handleAllSet = {
                        handleGotoSafetyTab()
                    },
                    goBack = {
                        analogue.event("I\u2019m OK Survey: Tapped Go Back")
                        handleGoBack()
                    }
                )
            }
        }
    }

    private fun handleGoToSurveyScreen() {
        // launchSingleTop stops a second survey entry from being pushed when the survey is already
        // on top, for example if both exit paths fire.
        controller.navigate(crashDetectionSurveyScreen.route) {
            launchSingleTop = true
        }
    }

    private fun handleGoToSafetyTipsScreen() {
        // launchSingleTop keeps a single safety-tips entry on top if submit and the close icon
        // both lead here.
        controller.navigate(crashDetectionSafetyTipsScreen.route) {
            launchSingleTop = true
        }
    }

    private fun handleGoBack() {
        // popBackStack returns false when nothing can be popped, and that result is ignored here.
        controller.popBackStack()
    }


    /**
     * Opens the system app-details settings for the package in coreAppModel.applicationID.
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the Application context, not an
     * Activity.
     */
    fun goToAppInfo() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("package:" + coreAppModel.applicationID)
        ContextCompat.startActivity(applicationContext, intent, null)
    }

    /**
     * Matches the chosen option against the view model's option strings by equality, so null or
     * any unmatched value is logged as "Was Not In Crash".
     */
    private fun eventsForSurveyOptionSelected(it: String?) {
        when (it) {
            crashDetectionSurveyViewModel.surveyOption1 -> analogue.event("I\u2019m OK Survey: Selected Received The Help I Need")
            crashDetectionSurveyViewModel.surveyOption2 -> analogue.event("I\u2019m OK Survey: Selected Don\u2019t Need Help")
            else -> analogue.event("I\u2019m OK Survey: Selected Was Not In Crash")
        }
    }
}
