package com.selrator.commonevent.sensor

/**
 * Public facing enumeration to handle
 * the determination of which listener
 * to use.
 *
 */
enum class SensorType {

    /**
     * Accelerometer (Acceleration)
     *
     */
    ACCELEROMETER,

    /**
     * Gyroscope (Rotation)
     *
     */
    GYROSCOPE,

    /**
     * Gravity
     *
     */
    GRAVITY,

    /**
     * Barometer (Pressure)
     *
     */
    BAROMETER,

    /**
     * Location (Lat/Lon)
     *
     */
    LOCATION,

    /**
     * General System Notifications
     */
    SYSTEM_NOTIFICATION

}
