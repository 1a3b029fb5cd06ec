/*
 * Runs one pass of the incorrect-settings check when WorkManager fires it. It asks MoreManager
 * whether app diagnostics are okay and traces the answer. When they are not okay, it posts the
 * "routely_incorrect_settings" notification. Any exception becomes a failure result, with its
 * message placed in the output data.
 */
package com.selrator.routely.workers.incorrectsettings

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IncorrectSettingsWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), KoinComponent {
    /**
     * The dependencies are resolved by Koin lazily on first access inside doWork. A missing
     * definition therefore throws inside the try block and ends up as a failure result.
     */
    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
    private val notificationContentGenerator: NotificationContentGenerator by inject()
    private val moreManager: MoreManager by inject()
    private val notificationGenerator: NotificationGenerator by inject()
    private val tag = javaClass.name

    @Suppress("TooGenericExceptionCaught")
    override fun doWork(): Result {
        return try {

            val appDiagnosticsOkay = moreManager.appDiagnosticsOkay()

            baseAnalogueRecorder.trace(
                tag, "worker executing", "App Diagnostics Okay",
                appDiagnosticsOkay.toString()
            )

            if (!appDiagnosticsOkay) {
                // The same key selects both the notification and its content. The empty map
                // supplies no substitution values.
                notificationGenerator.generate(
                    "routely_incorrect_settings",
                    notificationContentGenerator.generateNotificationContent(
                        "routely_incorrect_settings",
                        hashMapOf()
                    )
                )
            }

            // Success is returned whether or not a notification was posted.
            Result.success()
        } catch (ex: Exception) {
            // The "message" entry may be null when the exception carries no message.
            Result.failure(
                workDataOf("message" to ex.message)
            )
        }
    }
}
