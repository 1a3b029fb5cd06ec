package com.selrator.commonevent.util

import android.hardware.Sensor
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData

/**
 * Placeholder samples set -1 in every value field, so consumers can recognise and skip them. Only
 * sensor and sensorTime tell them apart, and a notification's action is empty. sensorTime also
 * defaults to -1, which TimestampUtil passes through as -1 instead of computing an offset. Pass a
 * real sensorTime to keep the placeholder aligned in time with real samples in the same window.
 * Each call returns a new object.
 */
object SensorDataUtil {
    /**
     * Creates a default gyroscope sensor sample that should be ignored during analysis, calculation,
     * and/or model inference.
     */
    fun defaultGyroSample(sensorTime: Long = -1L) =
        SensorData(
            xAxis = -1f,
            yAxis = -1f,
            zAxis = -1f,
            sensorTime = sensorTime,
            timeReceived = -1L,
            sensorType = Sensor.TYPE_GYROSCOPE
        )

    /**
     * Creates a default gravity sensor sample that should be ignored during analysis, calculation,
     * and/or model inference.
     */
    fun defaultGravSample(sensorTime: Long = -1L) =
        SensorData(
            xAxis = -1f,
            yAxis = -1f,
            zAxis = -1f,
            sensorTime = sensorTime,
            timeReceived = -1L,
            sensorType = Sensor.TYPE_GRAVITY
        )

    /**
     * Creates a default Barometer sample that should be ignored during analysis, calculation, and/or
     * model inference.
     */
    fun defaultBaroSample(sensorTime: Long = -1L) =
        SensorData(
            xAxis = -1f,
            yAxis = -1f,
            zAxis = -1f,
            sensorTime = sensorTime,
            timeReceived = -1L,
            sensorType = Sensor.TYPE_PRESSURE
        )

    /**
     * Creates a default Accelerometer sample that should be ignored during analysis, calculation, and/or
     * model inference.
     */
    fun defaultAccelSample(sensorTime: Long = -1L) =
        SensorData(
            xAxis = -1f,
            yAxis = -1f,
            zAxis = -1f,
            sensorTime = sensorTime,
            timeReceived = -1L,
            sensorType = Sensor.TYPE_ACCELEROMETER
        )

    /**
     * Creates a default GPS sample that should be ignored during analysis, calculation, and/or
     * model inference.
     */
    fun defaultGpsSample(sensorTime: Long = -1L) =
        LocationData(
            latitude = -1.0,
            longitude = -1.0,
            accuracy = -1.0f,
            speed = -1.0f,
            verticalAccuracy = -1.0f,
            altitude = -1.0,
            bearing = -1.0f,
            sensorTime = sensorTime,
            gpsTimestamp = -1L,
            timeReceived = -1L
        )

    /**
     * Creates a default System Notification sample that should be ignored during analysis,
     * calculation, and/or model inference.
     */
    fun defaultSysNotifSample(sensorTime: Long = -1L) =
        NotificationData(
            notificationName = "",
            sensorTime = sensorTime,
            timeReceived = -1L
        )
}
