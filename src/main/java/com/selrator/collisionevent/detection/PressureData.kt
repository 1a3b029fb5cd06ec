/*
 * Holds barometer readings as three parallel primitive arrays and serializes them under a fixed
 * payload name. fromBaroData fills them from SensorData samples, and equals and hashCode compare
 * the contents of the arrays.
 */
package com.selrator.collisionevent.detection

import com.selrator.commonevent.beans.SensorData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.collisionevent.beans.payload.PressureData")
data class PressureData(
    val pressure: FloatArray,
    val sensorTime: LongArray,
    val systemTime: LongArray
) {

    /**
     * A data class compares array properties by reference. This override compares their contents,
     * so two instances with equal readings are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PressureData

        if (!pressure.contentEquals(other.pressure)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three content hashes with a multiplier of 31, in the same order as equals,
        // so equal instances hash alike.
        var result = pressure.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object {
        /**
         * Index i in each array comes from the same sample: pressure from xAxis and system time
         * from timeReceived. An empty list gives three empty arrays.
         */
        fun fromBaroData(baroData: List<SensorData>): PressureData {
            val pressures = ArrayList<Float>()
            val senTimes = ArrayList<Long>()
            val sysTimes = ArrayList<Long>()
            for (collData in baroData) {
                pressures.add(collData.xAxis)
                senTimes.add(collData.sensorTime)
                sysTimes.add(collData.timeReceived)
            }
            return PressureData(
                pressures.toFloatArray(),
                senTimes.toLongArray(),
                sysTimes.toLongArray()
            )
        }
    }
}
