/*
 * Builds the notifications for two driving engine states, standing by and recording a trip. Each
 * method fetches content by a body key with an empty argument map, passes that model to the
 * notification generator's builder and builds a new Notification on every call, so the methods
 * share no state.
 */
package com.selrator.routely.base.commonsdk

import android.app.Notification
import com.selrator.routely.notifications.NotificationContentGenerator
import com.selrator.routely.notifications.NotificationGenerator

class EngineNotifications(private val notificationContentGenerator: NotificationContentGenerator, private val notificationGenerator: NotificationGenerator) {
    fun engineNotificationStandingBy(): Notification {
        val model =
            notificationContentGenerator.generateNotificationContent(
                "notification-driving-engine-standing-by-body",
                hashMapOf()
            )
        return notificationGenerator
            .createNotificationBuilder(model)
            .build()
    }

    fun engineNotificationRecording(): Notification {
        val model =
            notificationContentGenerator.generateNotificationContent(
                "notification-driving-engine-recording-trip-body",
                hashMapOf()
            )
        return notificationGenerator
            .createNotificationBuilder(model)
            .build()
    }
}
