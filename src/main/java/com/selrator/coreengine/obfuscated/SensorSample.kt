/*
 * Base for timestamped pressure readings, where Gson reads and writes receivedTime under the
 * systemTimeStamp key.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

internal abstract class SensorSample(
    @SerializedName("sensorTime")
    val sensorTime: Long,
    @SerializedName("pressure")
    val pressure: Float,
    @SerializedName("systemTimeStamp")
    val receivedTime: Long
)
