package com.selrator.routely.analogue.analogueRecorder.properties

import android.app.NotificationManager
import android.content.Context
import java.util.HashMap

/**
 * Record Notification Characteristics for Amplitude custom properties.
 */
class NotificationStatusAnalogueRecorder(
    private val context: Context
) {

    /**
     * Resolved once at construction. The cast throws if the service lookup returns null.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Current DND (Do not disturb) interruption filter, read at each use
     */
    val currentInterruptionFilter get() = notificationManager.currentInterruptionFilter

    /**
     * Based on an Int value that indicates a certain type of DND status, returns a current reason.
     *
     * @return a readable reason based on current DND status
     */
    fun mapIntToReason(filterNum: Int?): String {
        // Null, 0 and any other value give DND_STATUS_UNKNOWN.
        return when (filterNum) {
            NotificationManager.INTERRUPTION_FILTER_ALL -> "DND_OFF"
            NotificationManager.INTERRUPTION_FILTER_PRIORITY -> "DND_ON_PRIORITY_ONLY"
            NotificationManager.INTERRUPTION_FILTER_NONE -> "DND_ON_TOTAL_SILENCE"
            NotificationManager.INTERRUPTION_FILTER_ALARMS -> "DND_ON_ALARMS_ONLY"
            else -> "DND_STATUS_UNKNOWN"
        }
    }

    /**
     * Map holding the current status of DND and current state of user notifications.
     *
     */
    private fun notificationStatusHashMap(): HashMap<String, Any> {
        val notificationStatus = HashMap<String, Any>()
        // The filter and the two flags below are queried on every call.
        notificationStatus["Current Interruption Filter Number"] =
            currentInterruptionFilter
        notificationStatus["Description"] =
            mapIntToReason(currentInterruptionFilter)
        notificationStatus["Notifications Enabled"] =
            notificationManager.areNotificationsEnabled()
        notificationStatus["Notifications Paused"] =
            notificationManager.areNotificationsPaused()
        return notificationStatus
    }

    /**
     * @return A Map holding the current status of DND and current state of user notifications
     */
    fun getCurrentNotificationStatus(): HashMap<String, Any> = notificationStatusHashMap()

}
