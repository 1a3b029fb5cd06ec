/*
 * Holds sensor readings as string lists, one per source, serialized by kotlinx.serialization as
 * memsData under the keys location, acceleration, gravity, gyroscope and barometer.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("memsData")
data class MemsSensorDataCsv constructor(
    @SerialName("location")
    val memsLocation: List<String>,
    @SerialName("acceleration")
    val memsAccelerometerData: List<String>,
    @SerialName("gravity")
    val memsGravityData: List<String>,
    @SerialName("gyroscope")
    val memsGyroDta: List<String>,
    @SerialName("barometer")
    val memsPressureData: List<String>,
    val motion: List<String>
) {}
