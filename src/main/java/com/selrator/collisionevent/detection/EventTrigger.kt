/*
 * Records the thresholds, timestamp, speed and position at which an event triggered, along with
 * its acceleration and location samples.
 */
package com.selrator.collisionevent.detection

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

data class EventTrigger(
    val accelThreshold: Float,
    val speedThreshold: Float,
    val eventTimestamp: Long,
    val eventSpeed: Float,
    val eventLatitude: Double,
    val eventLongitude: Double,
    val eventAccelData: List<SensorData>,
    val eventLocData: List<LocationData>
)
