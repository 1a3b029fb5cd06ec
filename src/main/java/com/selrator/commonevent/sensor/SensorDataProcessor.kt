package com.selrator.commonevent.sensor

import android.hardware.Sensor
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Responsible for handling system
 * sensor events and dispatching of the data processed
 * to their respective [ICommonEventSensorDataListener]
 * instances.
 *
 * @property accelDataScalar Scalar factor used to fine-tune the response going out to the system. (e.g. should magnitude be less / greater)
 * @property gyroDataScalar Scalar factor used to fine-tune the response going out to the system. (e.g. should magnitude be less / greater)
 * @property gravityDataScalar Scalar factor used to fine-tune the response going out to the system. (e.g. should magnitude be less / greater)
 * @property barometerDataScalar Scalar factor used to fine-tune the response going out to the system. (e.g. should magnitude be less / greater)
 * @property speedDataScalar Scalar factor used to fine-tune the response going out to the system. (e.g. should magnitude be less / greater)
 */
class SensorDataProcessor(
    private val accelDataScalar:Float=1.0F,
    private val gyroDataScalar:Float=1.0F,
    private val gravityDataScalar:Float=1.0F,
    private val barometerDataScalar:Float=1.0F,
    private val speedDataScalar:Float=1.0F
) {

    /**
     * Data receiver that handles the incoming sensor data.
     * Processes data from sensor data events then dispatches
     * the processed events to registered listeners.
     */
    val sensorDataReceiver = object:ICommonEventSensorReceiver{

        /**
         * [onCommonEvent] handler with the [eventInfo] data.
         * Dispatches the data to the [commonEventListeners].
         *
         * Listeners receive the data via the [ICommonEventSensorDataListener.onUpdate] call.
         */
        override fun onCommonEvent(eventInfo: EventInfo) {

            // The receiver object is built before the listener sets declared below are
            // initialized. This works only because the sets are read here, when a callback runs
            // after construction; a callback during construction would find them null.
            commonEventListeners.forEach {
                it.onUpdate(eventInfo)
            }

        }

        /**
         * [onLocationUpdate] handler with the [location] data.
         * Processes and dispatches the relevant data to the respective [locationListeners].
         *
         * Listeners receive the data via the [ICommonEventSensorDataListener.onUpdate] call.
         *
         * The [scaleLocationData] call is performed on the [location] before it gets dispatched
         * to the respective [locationListeners]
         */
        override fun onLocationUpdate(location: LocationData) {

            // The listener sets are CopyOnWriteArraySet, so each loop walks a snapshot. A listener
            // added or removed from inside onUpdate, or from another thread, takes effect from the
            // next event, and no ConcurrentModificationException is thrown.
            locationListeners.forEach {

                // scaleLocationData runs once per listener. With a speed factor other than 1.0,
                // every listener gets its own copy and none sees another's instance.
                it.onUpdate(
                    scaleLocationData(location)
                )

            }

        }

        /**
         * [onSensorEvent] handler with the [event] data.
         * Processes and dispatches the relevant data to the respective listeners.
         *
         * Listeners receive the data via the [ICommonEventSensorDataListener.onUpdate] call.
         *
         * The respective scaling call is performed on the [event] before it gets dispatched
         * to the respective listeners.
         */
        override fun onSensorEvent(event: SensorData) {

            // Events are matched on the Android Sensor type constants, not on SensorType. An event
            // of any other type reaches no listener and is dropped without a log.
            when(event.sensorType) {

                Sensor.TYPE_ACCELEROMETER -> {
                    accelerometerListeners.forEach {
                        it.onUpdate(
                            scaleAccelerometerData(event)
                        )
                    }
                }

                Sensor.TYPE_GYROSCOPE -> {
                    gyroscopeListeners.forEach {
                        it.onUpdate(
                            scaleGyroscopeData(event)
                        )
                    }
                }

                Sensor.TYPE_GRAVITY -> {
                    gravityListeners.forEach {
                        it.onUpdate(
                            scaleGravityData(event)
                        )
                    }
                }

                // Barometer listeners are fed by Sensor.TYPE_PRESSURE events.
                Sensor.TYPE_PRESSURE -> {
                    barometerListeners.forEach {
                        it.onUpdate(
                            scaleBarometerData(event)
                        )
                    }
                }

            }
        }

        /**
         * [onSystemNotification] handler with the [notification] data.
         * Dispatches the data to the respective [systemNotificationListeners].
         *
         * Listeners receive the data via the [ICommonEventSensorDataListener.onUpdate] call.
         */
        override fun onSystemNotification(notification: NotificationData) {

            // Notifications are passed through unchanged, since no scalar applies to them.
            systemNotificationListeners.forEach {

                it.onUpdate(
                    notification
                )

            }

        }

    }

    /**
     * Registers a listener for Accelerometer data.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForAccelerometerUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        // Adding a listener that is already registered, by equals, has no effect. Each listener
        // therefore receives an event once per dispatch however often it registered, and one
        // unregister call removes it.
        accelerometerListeners.add(sensorListener)
    }

    /**
     * Registers a listener for Barometer data.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForBarometerUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        barometerListeners.add(sensorListener)
    }

    /**
     * Registers a listener for common events.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForCommonEventUpdates(sensorListener:ICommonEventSensorDataListener<EventInfo>) {
        // Common events are passed on unscaled, and a duplicate registration has no effect, as
        // with the sensor sets.
        commonEventListeners.add(sensorListener)
    }

    /**
     * Registers a listener for Gravity data.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForGravityUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        gravityListeners.add(sensorListener)
    }

    /**
     * Registers a listener for Gyroscope data.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForGyroscopeUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        gyroscopeListeners.add(sensorListener)
    }

    /**
     * Registers a listener for Location data.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForLocationUpdates(sensorListener:ICommonEventSensorDataListener<LocationData>) {
        locationListeners.add(sensorListener)
    }

    /**
     * Registers a listener for System Notification data.
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun registerForSystemNotificationUpdates(sensorListener:ICommonEventSensorDataListener<NotificationData>) {
        systemNotificationListeners.add(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForAccelerometerUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromAccelerometerUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        // Removing a listener that is not registered does nothing.
        accelerometerListeners.remove(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForBarometerUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromBarometerUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        barometerListeners.remove(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForCommonEventUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromCommonEventUpdates(sensorListener:ICommonEventSensorDataListener<EventInfo>) {
        commonEventListeners.remove(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForGravityUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromGravityUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        gravityListeners.remove(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForGyroscopeUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromGyroscopeUpdates(sensorListener:ICommonEventSensorDataListener<SensorData>) {
        gyroscopeListeners.remove(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForLocationUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromLocationUpdates(sensorListener:ICommonEventSensorDataListener<LocationData>) {
        locationListeners.remove(sensorListener)
    }

    /**
     * Handles remove (un-registration) of the corresponding
     * [sensorListener] that is used to handle and respond to the
     * receptions of incoming sensor data events. This is to
     * remove the registration that was made previously from
     * [registerForSystemNotificationUpdates]
     *
     * @param sensorListener Listener that is used to handle any reception of data
     */
    fun unregisterFromSystemNotificationUpdates(sensorListener:ICommonEventSensorDataListener<NotificationData>) {
        systemNotificationListeners.remove(sensorListener)
    }

    /**
     * Scales incoming [sensorData] (raw sensor data) on all three axes
     * before it gets dispatched.
     *
     * @param sensorData Raw accelerometer data
     * @return Scaled [SensorData]
     */
    private fun scaleAccelerometerData(sensorData: SensorData):SensorData {

        // A factor of exactly 1.0F returns the same instance unchanged, so listeners may receive
        // the very object passed to onSensorEvent; any other factor yields a copy. With a factor
        // of 2.0, x = 1.5, y = -0.5, z = 9.8 becomes 3.0, -1.0, 19.6, and a factor of 0.0 turns
        // every axis to 0.0.
        if(accelDataScalar==1.0F)
            return sensorData

        // The copy changes only the three axes, and every other field, such as sensorType, is
        // carried over as it is.
        return sensorData.copy(
            xAxis = sensorData.xAxis * accelDataScalar,
            yAxis = sensorData.yAxis * accelDataScalar,
            zAxis = sensorData.zAxis * accelDataScalar
        )

    }

    /**
     * Scales incoming [sensorData] (raw sensor data) on the x axis only
     * before it gets dispatched.
     *
     * @param sensorData Raw barometer data
     * @return Scaled [SensorData]
     */
    private fun scaleBarometerData(sensorData: SensorData):SensorData {

        // Only xAxis is scaled here, and y and z pass through unchanged. With a factor of 0.5, x =
        // 1013.0 becomes 506.5.
        if(barometerDataScalar==1.0F)
            return sensorData

        return sensorData.copy(
            xAxis = sensorData.xAxis * barometerDataScalar
        )

    }

    /**
     * Scales incoming [sensorData] (raw sensor data) on all three axes
     * before it gets dispatched.
     *
     * @param sensorData Raw gravity data
     * @return Scaled [SensorData]
     */
    private fun scaleGravityData(sensorData: SensorData):SensorData {

        // This follows the accelerometer rule: a factor of exactly 1.0F returns the input
        // instance, otherwise all three axes are multiplied and the other fields are copied.
        if(gravityDataScalar==1.0F)
            return sensorData

        return sensorData.copy(
            xAxis = sensorData.xAxis * gravityDataScalar,
            yAxis = sensorData.yAxis * gravityDataScalar,
            zAxis = sensorData.zAxis * gravityDataScalar
            )

    }

    /**
     * Scales incoming [sensorData] (raw sensor data) on all three axes
     * before it gets dispatched.
     *
     * @param sensorData Raw gyroscope data
     * @return Scaled [SensorData]
     */
    private fun scaleGyroscopeData(sensorData: SensorData):SensorData {

        // This follows the accelerometer rule: a factor of exactly 1.0F returns the input
        // instance, otherwise all three axes are multiplied and the other fields are copied.
        if(gyroDataScalar==1.0F)
            return sensorData

        return sensorData.copy(
            xAxis = sensorData.xAxis * gyroDataScalar,
            yAxis = sensorData.yAxis * gyroDataScalar,
            zAxis = sensorData.zAxis * gyroDataScalar
        )

    }

    /**
     * Scales the speed of incoming [location] (raw sensor data)
     * before it gets dispatched.
     *
     * @param location Raw location data
     * @return Scaled [LocationData]
     */
    private fun scaleLocationData(location: LocationData):LocationData {

        // Only speed is scaled, and every other location field is copied as it is. With a factor
        // of 2.0, a speed of 10.0 becomes 20.0, and an exact 1.0F returns the same instance.
        if(speedDataScalar == 1.0F)
            return location

        return location.copy(
            speed = location.speed * speedDataScalar
        )

    }

    /**
     * Stores listeners that are subscribed to
     * location updates
     *
     */
    private val locationListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<LocationData>> =
        CopyOnWriteArraySet()

    /**
     * Stores listeners that are subscribed to
     * accelerometer updates
     *
     */
    private val accelerometerListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<SensorData>> =
        CopyOnWriteArraySet()

    /**
     * Stores listeners that are subscribed to
     * gyroscope updates
     *
     */
    private val gyroscopeListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<SensorData>> =
        CopyOnWriteArraySet()

    /**
     * Stores listeners that are subscribed to
     * gravity updates
     *
     */
    private val gravityListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<SensorData>> =
        CopyOnWriteArraySet()

    /**
     * Stores listeners that are subscribed to
     * barometer updates
     *
     */
    private val barometerListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<SensorData>> =
        CopyOnWriteArraySet()

    /**
     * Stores listeners that are subscribed to
     * common event updates
     *
     */
    private val commonEventListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<EventInfo>> =
        CopyOnWriteArraySet()

    /**
     * Stores listeners that are subscribed to
     * system notification updates
     *
     */
    private val systemNotificationListeners:CopyOnWriteArraySet<ICommonEventSensorDataListener<NotificationData>> =
        CopyOnWriteArraySet()

    companion object{
        /**
         * Number indicating the Maximum Sensor Sample Rate.
         */
        const val MAXIMUM_SENSOR_SAMPLE_RATE = 25
    }

}
