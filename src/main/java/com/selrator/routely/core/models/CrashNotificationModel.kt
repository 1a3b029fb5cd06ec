/*
 * Crash notification data for one trip; location and times are optional, and emergencyNumbers can
 * be reassigned.
 */
package com.selrator.routely.core.models

data class CrashNotificationModel(
    val tripId : String,
    val latitude : Double?,
    val longitude : Double?,
    val crashEventStartTime: Long?,
    val notificationStartTime: Long?,
    var emergencyNumbers: ArrayList<String>?
)
