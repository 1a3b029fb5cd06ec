/*
 * Connects a SensorDataProcessor to subclasses through overridable hooks. startCollector registers
 * one listener for each requested sensor type, and each listener forwards its updates to the
 * matching on...Change hook. stopCollector unregisters the listeners for the set recorded at start
 * and then empties every window. The six window queues are shared with subclasses, which fill and
 * read them from their hooks. The base class itself only clears them. Start must come before stop,
 * because stop acts only on the recorded set.
 */
package com.selrator.commonevent.data

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.logger.CommonEventLogger
import com.selrator.commonevent.sensor.ICommonEventSensorDataListener
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet
import java.util.concurrent.ConcurrentLinkedQueue

abstract class BaseCollector(private val sensorDataProcessor: SensorDataProcessor, protected val commonEventLogger: CommonEventLogger) {
    /**
     * These are per-stream sample windows, protected so subclass hooks can append and trim them.
     * Concurrent queues let a window be copied or cleared while another caller is appending to it.
     */
    protected val accelWindow = ConcurrentLinkedQueue<SensorData>()
    protected val gyroWindow = ConcurrentLinkedQueue<SensorData>()
    protected val gravWindow = ConcurrentLinkedQueue<SensorData>()
    protected val baroWindow = ConcurrentLinkedQueue<SensorData>()
    protected val locationWindow = ConcurrentLinkedQueue<LocationData>()
    protected val sysNotifWindow = ConcurrentLinkedQueue<NotificationData>()

    /**
     * This records which listeners the latest startCollector attached, so stopCollector
     * unregisters exactly those. It is empty before the first start and after each stop.
     */
    private var registeredSensorTypes = EnumSet.noneOf(SensorType::class.java)

    /**
     * This is called only from stopCollector, so samples buffered in one session do not carry over
     * into the next.
     */
    private fun clearWindows() {
        accelWindow.clear()
        gyroWindow.clear()
        gravWindow.clear()
        baroWindow.clear()
        locationWindow.clear()
        sysNotifWindow.clear()
    }

    /**
     * A second call without a stop in between replaces the recorded set. A later stop then
     * unregisters only the types from the latest call.
     */
    internal fun startCollector(sensorTypes: EnumSet<SensorType>) {
        // The passed set is copied, so the clear at stop leaves the caller's set untouched.
        registeredSensorTypes = EnumSet.copyOf(sensorTypes)
        // An EnumSet holds no duplicates, so each listener is registered at most once per call.
        for (sensorType in sensorTypes) {
            when (sensorType) {
                SensorType.ACCELEROMETER -> {
                    sensorDataProcessor.registerForAccelerometerUpdates(accelListener)
                }
                SensorType.GYROSCOPE -> {
                    sensorDataProcessor.registerForGyroscopeUpdates(gyroListener)
                }
                SensorType.GRAVITY -> {
                    sensorDataProcessor.registerForGravityUpdates(gravListener)
                }
                SensorType.BAROMETER -> {
                    sensorDataProcessor.registerForBarometerUpdates(baroListener)
                }
                SensorType.LOCATION -> {
                    sensorDataProcessor.registerForLocationUpdates(locationListener)
                }
                SensorType.SYSTEM_NOTIFICATION -> {
                    sensorDataProcessor.registerForSystemNotificationUpdates(sysNotifListener)
                }
                else -> {
                    // A type outside these six registers nothing and is only logged. It still
                    // stays in the recorded set, so stopCollector logs it again.
                    commonEventLogger.log("COMMON_EVENT_BASE_COLLECTOR", "startCollector", "Unhandled Sensor Type: ${sensorType.name}")
                }
            }
        }

    }

    /**
     * The listeners are unregistered first, then the recorded set is cleared, and the windows are
     * emptied last, after the unregister calls.
     */
    internal fun stopCollector() {
        for (sensorType in registeredSensorTypes) {
            when (sensorType) {
                SensorType.ACCELEROMETER -> {
                    sensorDataProcessor.unregisterFromAccelerometerUpdates(accelListener)
                }
                SensorType.GYROSCOPE -> {
                    sensorDataProcessor.unregisterFromGyroscopeUpdates(gyroListener)
                }
                SensorType.GRAVITY -> {
                    sensorDataProcessor.unregisterFromGravityUpdates(gravListener)
                }
                SensorType.BAROMETER -> {
                    sensorDataProcessor.unregisterFromBarometerUpdates(baroListener)
                }
                SensorType.LOCATION -> {
                    sensorDataProcessor.unregisterFromLocationUpdates(locationListener)
                }
                SensorType.SYSTEM_NOTIFICATION -> {
                    sensorDataProcessor.unregisterFromSystemNotificationUpdates(sysNotifListener)
                }
                else -> {
                    commonEventLogger.log("COMMON_EVENT_BASE_COLLECTOR", "stopCollector", "Unhandled sensor type: ${sensorType.name}")
                }
            }
        }
        // Clearing the set makes a repeated stop skip every unregister call.
        registeredSensorTypes.clear()
        clearWindows()
    }

    /**
     * Each stream keeps one listener object in a field, so the same reference is passed to both
     * the register and unregister calls.
     */
    private val accelListener = object : ICommonEventSensorDataListener<SensorData> {
        override fun onUpdate(t: SensorData) {
            onAccelChange(t)
        }
    }

    private val gyroListener = object : ICommonEventSensorDataListener<SensorData> {
        override fun onUpdate(t: SensorData) {
            onGyroChange(t)
        }
    }

    private val gravListener = object : ICommonEventSensorDataListener<SensorData> {
        override fun onUpdate(t: SensorData) {
            onGravChange(t)
        }
    }

    private val baroListener = object : ICommonEventSensorDataListener<SensorData> {
        override fun onUpdate(t: SensorData) {
            onBaroChange(t)
        }
    }

    private val locationListener = object : ICommonEventSensorDataListener<LocationData> {
        override fun onUpdate(t: LocationData) {
            onLocationChange(t)
        }
    }

    private val sysNotifListener = object : ICommonEventSensorDataListener<NotificationData> {
        override fun onUpdate(t: NotificationData) {
            onSystemNotificationChange(t)
        }
    }

    /**
     * The default hooks do nothing, so a subclass overrides only the streams it uses. Samples from
     * a registered type whose hook is not overridden are dropped.
     */
    protected open fun onAccelChange(sensorData: SensorData) {

    }

    protected open fun onGyroChange(sensorData: SensorData) {

    }

    protected open fun onGravChange(sensorData: SensorData) {

    }

    protected open fun onBaroChange(sensorData: SensorData) {

    }

    protected open fun onLocationChange(locationData: LocationData) {

    }

    protected open fun onSystemNotificationChange(systemNotificationData: NotificationData) {

    }

    companion object {

    }
}
