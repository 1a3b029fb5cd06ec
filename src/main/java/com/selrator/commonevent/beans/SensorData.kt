/*
 * Holds one three-axis sensor reading with its type and times.
 */
package com.selrator.commonevent.beans

import kotlin.math.sqrt

data class SensorData(
    val xAxis: Float,
    val yAxis: Float,
    val zAxis: Float,
    override val sensorTime: Long,
    override val timeReceived: Long,
    val sensorType: Int
) : IBaseData {
    /**
     * Euclidean length of the three axes, computed once at construction; for example, axes 3, 4, 0
     * give 5.
     */
    val magnitude: Float = sqrt(xAxis * xAxis + yAxis * yAxis + zAxis * zAxis)
}
