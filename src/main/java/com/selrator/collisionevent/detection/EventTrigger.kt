package com.selrator.collisionevent.detection

data class EventTrigger(
    val accelThreshold: Float,
    val speedThreshold: Float,
    val eventTimestamp: Long,
    val eventSpeed: Float,
    val eventLatitude: Double,
    val eventLongitude: Double,
    val eventAccelData: List<MotionData>,
    val eventLocData: List<LocationData>
)
