/*
 * Records a named notification event with sensor and receipt times.
 */
package com.selrator.commonevent.beans

data class NotificationData(val notificationName: String, override val sensorTime: Long, override val timeReceived: Long) : IBaseData
