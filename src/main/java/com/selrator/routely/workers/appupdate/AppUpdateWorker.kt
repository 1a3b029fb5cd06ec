/*
 * Runs as a background job that checks for an app update and may generate a notification about it.
 * doWork prepares the in-app updater, then reads a configuration flag. If the flag is true, it
 * asks the updater for update information and passes onUpdateAvailable as the callback. An
 * available update leads to a priority check, and only the high-priority branch generates a
 * notification. Dependencies come from Koin through KoinComponent.
 */
package com.selrator.routely.workers.appupdate

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.selrator.routely.inappupdate.InAppUpdater
import com.selrator.routely.inappupdate.models.UpdateInfoModel
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppUpdateWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {

    /**
     * Koin's inject delegates are lazy, so these dependencies are resolved on first access inside
     * doWork, not when the worker is constructed.
     */
    private val configurationManager: ConfigurationManager by inject()
    private val notificationContentGenerator: NotificationContentGenerator by inject()
    private val inAppUpdater: InAppUpdater by inject()
    private val notificationGenerator: NotificationGenerator by inject()

    override fun doWork(): Result {
        return try {
            // Setup runs even when the notification flag is false.
            inAppUpdater.setup()
            if (configurationManager.fetch(
                    key = "in-app-update-notification-enabled",
                    defaultValue = false
                )
            )
                inAppUpdater.retrieveUpdateInformation(
                    onUpdateInformationRetrieved = ::onUpdateAvailable,
                    context = appContext
                )
            // Success does not depend on whether an update was found or a notification was
            // generated.
            Result.success()
        } catch (e: Exception) {
            // Exceptions thrown by setup, the flag fetch or the retrieval call end here, and the
            // exception's message is kept under the "message" key of the output data.
            val output = workDataOf("message" to e.message)
            Result.failure(output)
        }
    }

    /**
     * Results that report no available update are ignored.
     */
    private fun onUpdateAvailable(updateInfoModel: UpdateInfoModel) {
        if (updateInfoModel.isUpdateAvailable) {
            sendNotificationBasedOnPriority()
        }
    }

    /**
     * Medium and low priority get empty callbacks, so nothing happens for them. The same category
     * string is used for both the notification category and the content request, along with an
     * empty argument map.
     */
    private fun sendNotificationBasedOnPriority() {
        inAppUpdater.tryDetermineNotificationBehaviourByPriority(
            onHighPriority = {
                notificationGenerator.generate(
                    notificationCategory = "routely-update-available",
                    notificationContentModel = notificationContentGenerator.generateNotificationContent(
                        "routely-update-available",
                        hashMapOf()
                    )
                )
            },
            onMediumPriority = {

            },
            onLowPriority = {

            },
            context = appContext
        )
    }
}
