/*
 * Registers a fixed set of seven notification channels with the system NotificationManager, each
 * with an id, a user-visible name, a description and an importance level. create() is the only
 * entry point and sends every channel through createChannel, which builds a NotificationChannel
 * and submits it. The id strings here must match the channel names that notifications are posted
 * with.
 */
package com.selrator.routely.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

class NotificationChannelCreator(private val context: Context) {
    /**
     * Run this before posting to any of these ids, because a notification sent to an unregistered
     * channel is not shown on Android 8 and later.
     */
    fun create() {
        createChannel(
            "DRIVING_CHANNEL_ID",
            "Driving",
            "When the vehicle is being driven",
            NotificationManager.IMPORTANCE_LOW
        )
        createChannel(
            "NOT_DRIVING_CHANNEL_ID",
            "Not Driving",
            "When the vehicle is not being driven",
            NotificationManager.IMPORTANCE_HIGH
        )
        createChannel(
            "DEFAULT",
            "Default",
            "Default",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        createChannel(
            "LATE_HOURS_CHANNEL_ID",
            "Late Hours",
            "When the notification is provided at night",
            NotificationManager.IMPORTANCE_LOW
        )
        createChannel(
            "CRASH_NOTIFICATION_ID",
            "Crash Notification",
            "When crash is detected",
            NotificationManager.IMPORTANCE_HIGH
        )
        createChannel(
            "DATA_LOADING_NOTIFICATION_ID",
            "Data Loading Notification",
            "When Data is loading",
            NotificationManager.IMPORTANCE_HIGH
        )
        createChannel(
            "DATA_LOADED_NOTIFICATION_ID",
            "Data Loaded Notification",
            "When Data is loaded",
            NotificationManager.IMPORTANCE_HIGH
        )
    }

    private fun createChannel(id: String, name: String, description: String, importance: Int) {
        val channel = NotificationChannel(id, name, importance)
        channel.description = description
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Recreating an existing id can update its name and description but keeps the importance
        // first set, so changing a level here does not affect channels already installed.
        notificationManager.createNotificationChannel(channel)
    }
}
