/*
 * Holds a notification name with its elapsed-realtime nanoseconds and epoch timestamp.
 */
package com.selrator.coreengine.obfuscated

data class SystemNotificationData(
    val notificationName: String,
    val elapsedRealtimeNanos: Long,
    val timestampEpoch: Long,
)
