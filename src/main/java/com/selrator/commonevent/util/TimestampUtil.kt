package com.selrator.commonevent.util

import com.selrator.commonevent.beans.IBaseData

object TimestampUtil {
    private fun toRelativeValues(
        sensorData: List<IBaseData>,
        referenceTimestamp: Long,
        scalar: Float
    ): MutableList<Float> {
        val output = mutableListOf<Float>()
        sensorData.forEach {
            // A sensorTime of -1 marks a placeholder and maps to -1. For example, time 5000,
            // reference 2000 and scalar 0.001 give 3.0.
            val relativeValue =
                if (it.sensorTime != -1L) (it.sensorTime - referenceTimestamp) * scalar else -1f
            output += relativeValue
        }
        return output
    }

    /**
     * Relativizes timestamps against the provided reference timestamp and gives the results as a
     * FloatArray.
     */
    fun relativizeAsFloatArray(
        sensorData: List<IBaseData>,
        referenceTimestamp: Long,
        scalar: Float = 1.0f
    ): FloatArray = toRelativeValues(sensorData, referenceTimestamp, scalar).toFloatArray()

    /**
     * Relativizes timestamps against the provided reference timestamp and gives the results as a
     * LongArray.
     */
    fun relativizeAsLongArray(
        sensorData: List<IBaseData>,
        referenceTimestamp: Long,
        scalar: Float = 1.0f
    ): LongArray =
        sensorData.map {
            if (it.sensorTime != -1L) ((it.sensorTime - referenceTimestamp) * scalar.toDouble()).toLong() else -1L
        }.toLongArray()
}
