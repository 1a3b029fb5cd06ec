/*
 * Abstract GPS point holding position, speed, accuracy, altitude, bearing and timing values. Under
 * Gson, latitude, longitude, gpsTime, elapsedRealtimeNanos and adjustedSpeed are transient and
 * left out, while the rest use gps-prefixed names. adjustedSpeed is derived once from speed at
 * construction through GeoUtils.toMph.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

abstract class GpsLocation(
    @Transient @get:JvmName("getLatitude2") val latitude: Double,
    @Transient @get:JvmName("getLongitude2") val longitude: Double,
    @SerializedName("gpsSpeed") val speed: Float,
    @SerializedName("gpsAccuracy") val accuracy: Float,
    @SerializedName("verticalAccuracy") val verticalAccuracy: Float,
    @SerializedName("gpsAltitude") val altitude: Double,
    @SerializedName("gpsBearing") val bearing: Float,
    @Transient val gpsTime: Long,
    @Transient val elapsedRealtimeNanos: Long,
    @SerializedName("gpsTimeReceived") val timeReceived: Long,
) : LocationState() {
    @Transient
    val adjustedSpeed = GeoUtils.INSTANCE.toMph(speed)

    // Implemented by GpsFix, the point the engine records.
    abstract fun isValid(): Boolean

    abstract fun setForcedFix(forced: Boolean)
}
