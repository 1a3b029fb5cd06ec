/*
 * Builds and posts Android notifications from a NotificationContentModel, and can turn them into
 * crash alerts with action buttons. generate gets a builder from createNotificationBuilder, posts
 * it under the model's notificationId, and then passes the current time and the category to
 * NotificationDispatchChecker. Every crash button and the crash tap target come from
 * getPendingIntentForCrashDetectionActivity, which opens CrashDetectionActivity above the hub's
 * safety screen and carries the crash data as intent extras.
 */
package com.selrator.routely.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionActivity
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionViewModel
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.core.models.CrashNotificationModel
import com.selrator.routely.models.NotificationContentModel
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routelytoolkitui.external.enums.CrashNotificationActionType

class NotificationGenerator internal constructor(
    private val context: Context,
    private val crashDetectionViewModel: CrashDetectionViewModel,
    private val deepLinkIntentCreator: DeepLinkIntentCreator,
    private val notificationDispatchChecker: NotificationDispatchChecker
) {

    /**
     * notificationCategory is used only for the dispatch checker; the channel comes from the
     * content model. Posting with an id that is already showing replaces that notification, and
     * the timestamp is recorded only after notify returns.
     */
    fun generate(
        notificationCategory: String,
        notificationContentModel: NotificationContentModel,
        crashNotificationModel: CrashNotificationModel? = null
    ) {
        val builder = createNotificationBuilder(
            notificationContentModel,
            crashNotificationModel
        )

        NotificationManagerCompat.from(context).notify(
            notificationContentModel.notificationId,
            builder.build()
        )

        notificationDispatchChecker.updateMinimumTimestampToBeReachedBeforeSendingNotificationAgain(
            System.currentTimeMillis(), notificationCategory
        )
    }

    /**
     * Returns the builder without posting it. A null crashNotificationModel is allowed, and then
     * crash intents carry no extras.
     */
    fun createNotificationBuilder(
        notificationContentModel: NotificationContentModel,
        crashNotificationModel: CrashNotificationModel? = null
    ): NotificationCompat.Builder {

        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(notificationContentModel.body)

        // On Android 8 and later the channel id must name a channel already created on the device,
        // and that channel's importance overrides setPriority.
        val builder = NotificationCompat.Builder(
            context,
            notificationContentModel.channel
        )
            .setSmallIcon(notificationContentModel.icon)
            .setContentTitle(notificationContentModel.title)
            .setContentText(notificationContentModel.body)
            .setPriority(notificationContentModel.priority)
            .setAutoCancel(notificationContentModel.dismissOnClick)
            .setStyle(bigTextStyle)

        if (notificationContentModel.muteNotification) {
            builder.setSound(null)
        }

        // Buttons are added in a fixed order: call, then one of the two alert buttons, then the
        // safe confirmation. Each button's action ordinal is also its PendingIntent request code,
        // which keeps the buttons' intents apart.
        if (notificationContentModel.actionButton) {
            addActionButtonForCrashNotification(
                builder,
                0,
                crashDetectionViewModel.callEmergencyNumberText,
                crashNotificationModel,
                notificationContentModel.notificationId,
                CrashNotificationActionType.CALL_911.ordinal
            )

            // Only a model whose emergencyNumbers list exists and is empty takes this branch. A
            // null model or a null list falls to the else branch and gets the emergency-contacts
            // button.
            if(crashNotificationModel?.emergencyNumbers?.isEmpty() == true) {
                addActionButtonForCrashNotification(
                    builder,
                    0,
                    crashDetectionViewModel.textContactsText,
                    crashNotificationModel,
                    notificationContentModel.notificationId,
                    CrashNotificationActionType.ALERT_CONTACT_NUMBERS.ordinal
                )
            } else {
                addActionButtonForCrashNotification(
                    builder,
                    0,
                    crashDetectionViewModel.alertEmergencyContactsText,
                    crashNotificationModel,
                    notificationContentModel.notificationId,
                    CrashNotificationActionType.ALERT_EMERGENCY_NUMBERS.ordinal
                )
            }
            addActionButtonForCrashNotification(
                builder,
                0,
                crashDetectionViewModel.safeConfirmationText,
                crashNotificationModel,
                notificationContentModel.notificationId,
                CrashNotificationActionType.I_AM_OK.ordinal
            )
        }

        // NO_TARGET leaves the notification with no content intent. CRASH_DETECTION uses the crash
        // intent with the DEFAULT ordinal, and every other screen is resolved by
        // DeepLinkIntentCreator.
        if (notificationContentModel.deepLinkTarget != DeepLinkTargetScreen.NO_TARGET) {
            if (notificationContentModel.deepLinkTarget
                == DeepLinkTargetScreen.CRASH_DETECTION
            ) {
                builder.setContentIntent(
                    getPendingIntentForCrashDetectionActivity(
                        CrashNotificationActionType.DEFAULT.ordinal,
                        crashNotificationModel,
                        notificationContentModel.notificationId
                    )
                )
            } else {
                builder.setContentIntent(
                    deepLinkIntentCreator.pendingIntentToActivity(
                        notificationContentModel.deepLinkTarget,
                        crashNotificationModel
                    )
                )
            }
        }

        return builder
    }

    private fun addActionButtonForCrashNotification(
        builder: NotificationCompat.Builder,
        iconID: Int = 0, title: CharSequence,
        crashNotificationModel: CrashNotificationModel?,
        notificationId: Int,
        userActionClicked: Int
    ) {
        builder.addAction(
            iconID,
            title,
            getPendingIntentForCrashDetectionActivity(
                userActionClicked,
                crashNotificationModel,
                notificationId
            )
        )
    }

    /**
     * number is both the UserActionClicked extra and the request code. With FLAG_UPDATE_CURRENT, a
     * later call with the same number replaces the extras of a still-live PendingIntent, so
     * successive crash notifications share one intent per action. FLAG_ONE_SHOT lets each intent
     * be sent only once.
     */
    private fun getPendingIntentForCrashDetectionActivity(
        number: Int,
        crashNotificationModel: CrashNotificationModel?,
        notificationId: Int
    ): PendingIntent {
        val intent = Intent(context, CrashDetectionActivity::class.java)
        // TODO: Check if Intent extras needs to be set in case of Crash detected Model is null
        if (crashNotificationModel != null) {
            intent.putExtra("tripId", crashNotificationModel.tripId)
            intent.putExtra("latitude", crashNotificationModel.latitude)
            intent.putExtra("longitude", crashNotificationModel.longitude)
            intent.putExtra("crashEventStartTime", crashNotificationModel.crashEventStartTime)
            intent.putExtra(
                "collisionNotificationStartTime",
                crashNotificationModel.notificationStartTime
            )
            intent.putExtra(
                "UserActionClicked",
                number
            )
            intent.putExtra("NotificationId", notificationId)
            val arityContacts = (crashNotificationModel.emergencyNumbers)
            arityContacts?.let { intent.putStringArrayListExtra("EmergencyContacts", it) }
        }

        val stackBuilder = TaskStackBuilder.create(context)

        // Android 12 and later require an explicit mutability flag, so FLAG_MUTABLE is added only
        // there.
        val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        }

        // The hub, opened on its safety screen, sits below CrashDetectionActivity in the back
        // stack, so pressing back from the crash screen lands on the hub.
        stackBuilder.addNextIntent(
            HubActivity.getHubActivityIntent(
                context,
                DeepLinkTargetScreen.SAFETY.screenName
            )
        )

        stackBuilder.addNextIntent(intent)

        val pendingIntent: PendingIntent? = stackBuilder.getPendingIntent(number, flags)

        // If the stack builder yields no PendingIntent, this launches CrashDetectionActivity alone
        // with the same request code and flags, without the hub below it.
        return pendingIntent ?: PendingIntent.getActivity(context, number, intent, flags)
    }
}
