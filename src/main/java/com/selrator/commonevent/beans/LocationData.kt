/*
 * Holds one location fix plus its sensor and receipt times, filling the IBaseData timestamp
 * fields.
 */
package com.selrator.commonevent.beans

data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val verticalAccuracy: Float,
    val altitude: Double,
    val bearing: Float,
    override val sensorTime: Long,
    override val timeReceived: Long,
    val gpsTimestamp: Long
) : IBaseData
