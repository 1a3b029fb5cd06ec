package com.selrator.commonevent.sensor

/**
 * Interface class that the SDK uses in order to
 * enable the bi-directional (two-way) communication
 * between owner of the [ICommonEventSensorReceiver]
 * and the SDK.
 */
interface ICommonEventSensorDataRequestor {

    /**
     * Opts-in for Accelerometer data [SensorType.ACCELEROMETER]
     * at the requested sampling period
     *
     * @param sensorReceiver Receiver that gets the data
     * @param samplingPeriodUs Sampling period in Microseconds (us)
     */
    fun registerForAccelerometerData(sensorReceiver:ICommonEventSensorReceiver, samplingPeriodUs:Int)

    /**
     * Opts-in for Barometer data [SensorType.BAROMETER]
     * at the requested sampling period
     *
     * @param sensorReceiver Receiver that gets the data
     * @param samplingPeriodUs Sampling period in Microseconds (us)
     */
    fun registerForBarometerData(sensorReceiver:ICommonEventSensorReceiver, samplingPeriodUs:Int)

    /**
     * Opts-in for Gravity data [SensorType.GRAVITY]
     * at the requested sampling period
     *
     * @param sensorReceiver Receiver that gets the data
     * @param samplingPeriodUs Sampling period in Microseconds (us)
     */
    fun registerForGravityData(sensorReceiver:ICommonEventSensorReceiver, samplingPeriodUs:Int)

    /**
     * Opts-in for Gyroscope data [SensorType.GYROSCOPE]
     * at the requested sampling period
     *
     * @param sensorReceiver Receiver that gets the data
     * @param samplingPeriodUs Sampling period in Microseconds (us)
     */
    fun registerForGyroscopeData(sensorReceiver:ICommonEventSensorReceiver, samplingPeriodUs:Int)

    /**
     * Opts-in for Location data [SensorType.LOCATION]
     * at the requested sampling period
     *
     * @param sensorReceiver Receiver that gets the data
     * @param samplingPeriodUs Sampling period in Microseconds (us)
     */
    fun registerForLocationData(sensorReceiver:ICommonEventSensorReceiver, samplingPeriodUs:Int)

    /**
     * Opts-in for System Notification data [SensorType.SYSTEM_NOTIFICATION]
     *
     * @param sensorReceiver Receiver that gets the data
     */
    fun registerForSystemNotificationData(sensorReceiver:ICommonEventSensorReceiver)

    /**
     * Opts-out for Accelerometer data [SensorType.ACCELEROMETER]
     *
     * @param sensorReceiver Receiver that was registered before
     */
    fun unregisterFromAccelerometerData(sensorReceiver:ICommonEventSensorReceiver)

    /**
     * Opts-out for Barometer data [SensorType.BAROMETER]
     *
     * @param sensorReceiver Receiver that was registered before
     */
    fun unregisterFromBarometerData(sensorReceiver:ICommonEventSensorReceiver)

    /**
     * Opts-out for Gravity data [SensorType.GRAVITY]
     *
     * @param sensorReceiver Receiver that was registered before
     */
    fun unregisterFromGravityData(sensorReceiver:ICommonEventSensorReceiver)

    /**
     * Opts-out for Gyroscope data [SensorType.GYROSCOPE]
     *
     * @param sensorReceiver Receiver that was registered before
     */
    fun unregisterFromGyroscopeData(sensorReceiver:ICommonEventSensorReceiver)

    /**
     * Opts-out for Location data [SensorType.LOCATION]
     *
     * @param sensorReceiver Receiver that was registered before
     */
    fun unregisterFromLocationData(sensorReceiver:ICommonEventSensorReceiver)

    /**
     * Opts-out for System Notification data [SensorType.SYSTEM_NOTIFICATION]
     *
     * @param sensorReceiver Receiver that was registered before
     */
    fun unregisterFromSystemNotificationData(sensorReceiver:ICommonEventSensorReceiver)

}
