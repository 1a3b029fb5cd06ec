/*
 * Holds one timed location sample with its speed, accuracy and bearing.
 */
package com.selrator.routelytoolkitsdk.external.models

/**
 * Time is kept as a Long and as a string.
 */
data class ArityTripGeoPointModel(
    val time: Long = 0L,
    val timeString: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val speedMph: Double = 0.0,
    val accuracy:Double = 0.0,
    val bearing:Double = 0.0
)
