package com.selrator.routelytoolkitsdk.external.models

/**
 * Model for speed limit
 *
 * - Parameters:
 *   - timestamp: time of the geo point
 *   - longitude : longitude of the geo point
 *   - latitude : latitude of the geo point
 *   - speedLimit: speed limit of the geo point
 */
data class ArityContextualSpeedGeoPointModel(
    val timestamp: Long = 0,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val speedLimit: Int = 0
)
