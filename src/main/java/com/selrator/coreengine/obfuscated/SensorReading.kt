/*
 * Holds one three-axis sensor sample with its sensor time and system timestamp, read-only;
 * SerializedName maps the private fields to the Gson keys axisX, axisY, axisZ, sensorTime and
 * systemTimeStamp.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

internal abstract class SensorReading(
    @SerializedName("axisX") private val xAxis: Float,
    @SerializedName("axisY") private val yAxis: Float,
    @SerializedName("axisZ") private val zAxis: Float,
    @SerializedName("sensorTime") private val sensorTime: Long,
    @SerializedName("systemTimeStamp") private val systemTimeStamp: Long
) {
    fun getSensorTime(): Long {
        return sensorTime
    }

    fun getSystemTimeStamp(): Long {
        return systemTimeStamp
    }

    fun getXAxis(): Float {
        return xAxis
    }

    fun getYAxis(): Float {
        return yAxis
    }

    fun getZAxis(): Float {
        return zAxis
    }
}
