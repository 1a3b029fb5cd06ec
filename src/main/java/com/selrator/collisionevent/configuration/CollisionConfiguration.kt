package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

/**
 * CollisionConfiguration: The initial internal configuration model that specifies internal
 * settings for the collision event code
 */
@Serializable
public data class CollisionConfiguration(
    /**
     * Threshold in G's for triggering on acceleration data
     */
    public val accelerationMagnitudeThresholdGs: Float = 1.7f,
    public val minimumSpeedThresholdMPH: Float = 25f,
    public val maximumSpeedThresholdMPH: Float = 120f,
    public val sensorWindowDurationSeconds: Float = 0.2f,
    public val minimumPointsInSensorWindow: Int = 4,
    public val minimumPointsInDecelerationWindow: Int = 5,
    public val sensorWindowStrideLengthSeconds: Float = 0.1f,
    public val locationWindowLookBackPeriodSeconds: Float = 4.5f,
    public val locationWindowLookForwardPeriodSeconds: Float = 5f,
    public val locationWindowDurationSeconds: Float = 60f,
    public val postEventSensorWindowDurationSeconds: Float = 20f,
    public val postEventPayloadWindowDurationSeconds: Float = 90f,
    public val sensorSampleHistoryDurationSeconds: Float = 60f,
    public val maximumAccelerometerSampleRate: Int = 50,
    public val maximumGyroscopeSampleRate: Int = 50,
    public val maximumBarometerSampleRate: Int = 50,
    public val maximumLocationSampleRate: Int = 1,
    public val maximumSimultaneousEvents: Int = 1,
    public val collUploadThreshold: Float = 2f,
    public val modelParameters: List<ModelParameters> = listOf(ModelParameters()),
    public val decelerationParameters: DecelerationParameters = DecelerationParameters(),
    public val payloadPercentSample: Float = -1f,
    public val dataCollectionSpeedMPH: Float = 15f
) {
    /**
     * Accel sample period in seconds
     */
    public val accelSamplePeriod: Double
        get() = 1 / maximumAccelerometerSampleRate.toDouble()

    /**
     * Gyro sample period in seconds
     */
    public val gyroSamplePeriod: Double
        get() = 1 / maximumGyroscopeSampleRate.toDouble()

    /**
     * Baro sample period in seconds
     */
    public val baroSamplePeriod: Double
        get() = 1 / maximumBarometerSampleRate.toDouble()

    /**
     * Location sample period in seconds
     */
    public val locationSamplePeriod: Double
        get() = 1 / maximumLocationSampleRate.toDouble()
}
