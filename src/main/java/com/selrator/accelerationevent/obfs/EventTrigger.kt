/*
 * Holds one candidate event's peak and average acceleration, gyro and speed values, its check
 * flags and pass flag, start and end timestamps in two forms, and its speeds, coordinates and
 * distance.
 */
package com.selrator.accelerationevent.obfs

/**
 * Every field defaults to zero or false, so an empty instance can be created and filled in step by
 * step.
 */
data class EventTrigger(
    var maxSpeed: Float = 0F,
    var maxHAcc: Float = 0F,
    var avgAccel: Float = 0F,
    var f1Acc: Float = 0F,
    var f2Gyro: Float = 0F,
    var speedChange: Float = 0F,
    var passFlag: Boolean = false,
    var startTs: Long = 0,
    var endTs: Long = 0,
    var flagSpeed: Boolean = false,
    var flagHAcc: Boolean = false,
    var flagGpsAcc: Boolean = false,
    var flagGpsDec: Boolean = false,
    var flagMems: Boolean = false,
    var startTsEpoch: Long = 0,
    var endTsEpoch: Long = 0,
    var startSpeed: Float = 0F,
    var endSpeed: Float = 0F,
    var startLatitude: Double = 0.0,
    var endLatitude: Double = 0.0,
    var startLongitude: Double = 0.0,
    var endLongitude: Double = 0.0,
    var eventMilesDriven: Float = 0F,
    var avgHAcc: Float = 0F
)
