/*
 * Provides an event-detector base that registers for sensors through BaseCollector and lets
 * samples be injected straight into the hooks, with gravity routed as well. On stop it asks the
 * subclass whether an event is still being evaluated and logs an interruption before
 * unregistering.
 */
package com.selrator.commonevent.data

import android.hardware.Sensor
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.logger.CommonEventLogger
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet

abstract class CommonEventDetector(sensorDataProcessor: SensorDataProcessor, commonEventLogger: CommonEventLogger) : BaseCollector(sensorDataProcessor, commonEventLogger) {

    internal fun injectLocationData(locationData: LocationData) {
        onLocationChange(locationData)
    }

    internal fun injectSensorData(sensorData: SensorData) {
        when (sensorData.sensorType) {
            Sensor.TYPE_ACCELEROMETER -> {
                onAccelChange(sensorData)
            }
            Sensor.TYPE_GYROSCOPE -> {
                onGyroChange(sensorData)
            }
            Sensor.TYPE_GRAVITY -> {
                onGravChange(sensorData)
            }
            Sensor.TYPE_PRESSURE -> {
                onBaroChange(sensorData)
            }
            else -> {
                commonEventLogger.log("COMMON_EVENT_DTCTR", "injectSensorData", "unknown sensorType")
            }
        }
    }

    internal fun injectSystemNotificationData(notificationData: NotificationData) {
        onSystemNotificationChange(notificationData)
    }

    open fun startEventDetector(sensorTypes: EnumSet<SensorType>) {
        startCollector(sensorTypes)
    }

    /**
     * Subclasses report whether an evaluation is underway. This is consulted only by
     * stopEventDetector.
     */
    abstract fun eventInProgress() : Boolean

    open fun stopEventDetector() {
        // This is queried before stopCollector clears the windows, so an implementation that reads
        // them still sees the data. The result only decides whether to log and never blocks the
        // stop.
        if (eventInProgress()) {
            commonEventLogger.log("COMMON_EVENT_DTCTR", "stopEventDetector", "Event detector evaluation is interrupted due to trip termination.")
        }
        stopCollector()
    }



    companion object {

    }
}
