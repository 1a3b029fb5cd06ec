package com.selrator.appex.provider

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.selrator.appex.R

/**
 * Object which is responsible for visualizing notifications showed to the user as part of background
 * processing.
 *
 * As part of the method [createNotificationBuilder], a standard Android notification channel will be created.
 *
 * This default should work in the majority of cases without further customization if your requirement is that
 * notifications should not play any sound when shown to the user.
 *
 * - [createCurrentLocationNotificationBuilder] as part of fetching the current location.
 * - [createTripDetectedNotificationBuilder] as part of the detection of a potential trip.
 * - [createTripRecordingNotificationBuilder] as part of active recording of a potential trip.
 *
 */

class DefaultNotificationProvider(private val applicationContext: Context) {


    /**
     * Returns an unbuilt builder, so callers can still adjust it before building.
     */
    internal fun createNotificationBuilder(
        iconResId: Int,
        largeIconResId: Int,
        title: String,
        content: String,
        channelId: String,
        channelName: String
    ): NotificationCompat.Builder {
        // Tapping the notification opens the app's launch activity. When the package has no launch
        // intent, no tap action is set.
        return NotificationCompat.Builder(
            applicationContext,
            channelId
        ).also { builder ->
            @SuppressLint("QueryPermissionsNeeded")
            applicationContext.packageManager.getLaunchIntentForPackage(
                applicationContext.applicationInfo.packageName
            )?.let {
                // Request code 0 and the same launch intent give all three notifications one
                // shared PendingIntent; FLAG_UPDATE_CURRENT refreshes it rather than adding
                // another.
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext,
                        0,
                        it,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            // The application label must be a string resource; a literal label gives labelRes 0
            // and getString throws.
            val applicationName =
                applicationContext.getString(applicationContext.applicationInfo.labelRes)
            // All three channels join this one group. Repeating the creation with the same id is
            // harmless.
            NotificationChannelGroup("trip_services", "Trip Detection & Recording Services").also { notificationChannelGroup ->
                NotificationManagerCompat.from(applicationContext)
                    .createNotificationChannelGroup(notificationChannelGroup)
                // After a channel exists, Android keeps the user's importance and sound settings.
                // Editing them here does not affect installs where the channel id was already
                // created.
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                ).also {
                    it.group = notificationChannelGroup.id
                    // A silent channel, plus setSilent below, means neither the channel nor this
                    // notification plays sound.
                    it.setSound(null, null)
                    NotificationManagerCompat.from(applicationContext)
                        .createNotificationChannel(it)
                }
            }
            builder.apply {
                setSmallIcon(iconResId)
                setLargeIcon(
                    BitmapFactory.decodeResource(applicationContext.resources, largeIconResId)
                )
                setContentTitle(title)
                // E.g. an app named "Maps" shows "Maps is recording your trip".
                setContentText("$applicationName $content")
                setSilent(true)
                // Ongoing, so the user cannot swipe the notification away while the work runs.
                setOngoing(true)
            }
        }
    }



    fun createCurrentLocationNotificationBuilder() =
        createNotificationBuilder(
            iconResId = R.drawable.ic_location,
            largeIconResId = R.drawable.ic_location,
            title = "Location",
            content = "Fetching current location",
            channelId = "current_location",
            channelName = "Fetch current location foreground service"
        )

    fun createTripDetectedNotificationBuilder() =
        createNotificationBuilder(
            iconResId = R.drawable.ic_trip_detect,
            largeIconResId = R.drawable.ic_trip_detect_large,
            title = "Detecting a trip",
            content = "is detecting a trip",
            channelId = "trip_detection",
            channelName = "Trip Detection Foreground Service"
        )


    fun createTripRecordingNotificationBuilder() =
        createNotificationBuilder(
            iconResId = R.drawable.ic_driving_ongoing,
            largeIconResId = R.drawable.ic_driving_ongoing_large,
            title = "Trip in progress",
            content = "is recording your trip",
            channelId = "trip_recording",
            channelName = "Trip Recording Foreground Service"
        )


}
