/*
 * Holds a motion sensor stream as parallel arrays with one entry per sample: three axis values
 * plus sensor and system timestamps. A companion factory fills them from SensorData samples, and
 * equals and hashCode compare the arrays by content.
 */
package com.selrator.collisionevent.detection

import com.selrator.commonevent.beans.SensorData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.MotionData")
data class MotionData(
    private val axisX: FloatArray,
    private val axisY: FloatArray,
    private val axisZ: FloatArray,
    private val sensorTime: LongArray,
    private val systemTime: LongArray,
) {
    companion object {
        /**
         * Keeps input order, so index i in every array comes from the i-th sample; an empty list
         * yields five empty arrays.
         */
        fun fromSensorData(motionData: List<SensorData>): MotionData {
            val x = mutableListOf<Float>()
            val y = mutableListOf<Float>()
            val z = mutableListOf<Float>()
            val sensorTime = mutableListOf<Long>()
            val systemTime = mutableListOf<Long>()

            motionData.forEach {
                x += it.xAxis
                y += it.yAxis
                z += it.zAxis
                sensorTime += it.sensorTime
                systemTime += it.timeReceived
            }
            return MotionData(x.toFloatArray(), y.toFloatArray(), z.toFloatArray(), sensorTime.toLongArray(), systemTime.toLongArray())
        }
    }
    /**
     * Generated data class equality would compare the arrays by reference, so this compares their
     * contents; the class check rejects null and other types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as MotionData

        if (!axisX.contentEquals(other.axisX)) return false
        if (!axisY.contentEquals(other.axisY)) return false
        if (!axisZ.contentEquals(other.axisZ)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    /**
     * Folds each array's content hash with the factor 31, so instances that are equal by content
     * also hash alike.
     */
    override fun hashCode(): Int {
        var result = axisX.contentHashCode()
        result = 31 * result + axisY.contentHashCode()
        result = 31 * result + axisZ.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }
}
