/*
 * Connects the safety SDK to the app. setup initialises the manager and registers a survey-close
 * callback that reopens the safety screen through HubActivity. start registers a
 * crash-notification callback, starts the manager, then installs a handler for remote composable
 * requests. Crash notifications are logged to analytics, turned into text by
 * NotificationContentGenerator and posted by NotificationGenerator.
 */
package com.selrator.routely.base.featuremodulestarters

import android.content.Context
import androidx.compose.runtime.Composable
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.external.enums.SafetyRemoteComposableType
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class SafetyFeatureModuleStarter(
    private val context: Context,
    private val safetyManager: SafetyManager,
    private val notificationContentGenerator: NotificationContentGenerator,
    private val notificationGenerator: NotificationGenerator,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val analogue: Analogue
) {

    private val tag = this::class.java.name

    /**
     * Starts as a lambda that ignores its tab index, so the field has a callable value before
     * setNavigationTabSwitch replaces it.
     */
    private var navigationTabSwitch: (Int) -> Unit = { _ -> }
    fun setNavigationTabSwitch(switchToTab: (Int) -> Unit) {
        navigationTabSwitch = switchToTab
    }

    fun setup() {
        baseAnalogueRecorder.trace(tag, "feature module setup safety")
        safetyManager.setup()
        safetyManager.setSurveyCloseEventCallback {
            // The callback may pass a null context, and then no activity is started; the lambda's
            // context shadows the constructor field.
            it?.let { context ->
                returnToSafetyScreen(context)
            }
        }
    }

    fun start() {
        // Each crash notification sends one analytics event, then posts a notification under the
        // fixed "crash-notification" category.
        safetyManager.sendCrashNotificationCallback { model: CrashNotificationModel ->
            analogue.event("Crash Notification: Notification Sent")
            handleSendCrashNotificationCallback(model, "crash-notification")
        }
        safetyManager.start()
        handleRequestsFromSafetyForComposableThatExistsInAnotherFeatureModule()
    }

    private fun handleRequestsFromSafetyForComposableThatExistsInAnotherFeatureModule() {
        // This is where requests for things like a Something went wrong remote composable
        // are handled
        safetyManager.setRequestedRemoteComposableHandler { requestedCode, _, _ ->
            handleDisplayRemoteComposable(requestedCode)
        }
    }


    @Composable
    private fun handleDisplayRemoteComposable(
        requestedCode: Int
    ) {
        // Only SOMETHING_WENT_WRONG is handled; any other code produces no composable.
        if (requestedCode == SafetyRemoteComposableType.SOMETHING_WENT_WRONG.code) {
            baseAnalogueRecorder.trace(
                tag,
                "coordinating remote composable request with drawer",
                "requested code",
                "SOMETHING_WENT_WRONG"
            )
            safetyManager.generateRemoteComposableForDisplay(
                SafetyRemoteComposableType.SOMETHING_WENT_WRONG
            )
        }
    }


    private fun handleSendCrashNotificationCallback(
        model: CrashNotificationModel? = null,
        notificationCategory: String
    ) {
        // Content is built from the category alone, with an empty parameter map.
        val contentString =
            notificationContentGenerator.generateNotificationContent(notificationCategory, hashMapOf())
        notificationGenerator.generate(notificationCategory, contentString, model)
    }

    private fun returnToSafetyScreen(context: Context) {
        // Starts the safety intent from the context the survey callback supplied.
        context.startActivity(HubActivity.getSafetyActivityIntent(context))
    }
}
