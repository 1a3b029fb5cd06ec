/*
 * Holds fixed settings for the app's notification channels: each nested object groups one
 * channel's ID, user-visible name, description and NotificationManager importance. The enclosing
 * class has no members of its own and only serves as a namespace for the objects.
 */
package com.selrator.routely.notifications.constants

import android.app.NotificationManager

class NotificationChannelConstants {

    object Default {
        const val DESCRIPTION = "Default"
        /**
         * Android fixes a channel's importance once the channel exists on a device, so editing an
         * IMPORTANCE value here does not change channels that were already created. The ID string
         * is what identifies the channel.
         */
        const val IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT
        const val ID = "DEFAULT"
        const val NAME = "Default"
    }

    object NotDriving {
        const val DESCRIPTION = "When the vehicle is not being driven"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
        const val ID = "NOT_DRIVING_CHANNEL_ID"
        const val NAME = "Not Driving"
    }

    object LateHours {
        const val DESCRIPTION = "When the notification is provided at night"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_LOW
        const val ID = "LATE_HOURS_CHANNEL_ID"
        const val NAME = "Late Hours"
    }

    object Driving {
        const val DESCRIPTION = "When the vehicle is being driven"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_LOW
        const val ID = "DRIVING_CHANNEL_ID"
        const val NAME = "Driving"
    }

    object DataLoading {
        const val DESCRIPTION = "When Data is loading"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
        const val ID = "DATA_LOADING_NOTIFICATION_ID"
        const val NAME = "Data Loading Notification"
    }

    object DataLoaded {
        const val DESCRIPTION = "When Data is loaded"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
        const val ID = "DATA_LOADED_NOTIFICATION_ID"
        const val NAME = "Data Loaded Notification"
    }

    object Safety {
        const val DESCRIPTION = "When crash is detected"
        const val IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
        /**
         * Despite the NOTIFICATION_ID wording, this is a channel ID, not a notification id.
         */
        const val ID = "CRASH_NOTIFICATION_ID"
        const val NAME = "Crash Notification"
    }
}
