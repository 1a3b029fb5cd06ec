/*
 * Extends the base collector with direct injection of samples and with post-event capture. Each
 * startPostEventDataCollection call copies the current windows into new queues and appends them to
 * one queue of captures per stream. The add...PostEvent methods then append a sample to every open
 * capture, peek returns the oldest capture, and stopPostEventDataCollection drops the oldest, in
 * first-in, first-out order. Notifications have no post-event queue.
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
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

abstract class CommonDataCollector(sensorDataProcessor: SensorDataProcessor, commonEventLogger: CommonEventLogger) : BaseCollector(sensorDataProcessor, commonEventLogger) {

    /**
     * This is a queue of captures. Each inner queue is one snapshot made by
     * startPostEventDataCollection plus the samples added after it, with the oldest capture at the
     * head.
     */
    private val accelPostEventQueue = ConcurrentLinkedQueue<Queue<SensorData>>()
    private val gyroPostEventQueue = ConcurrentLinkedQueue<Queue<SensorData>>()
    private val gravPostEventQueue = ConcurrentLinkedQueue<Queue<SensorData>>()
    private val baroPostEventQueue = ConcurrentLinkedQueue<Queue<SensorData>>()
    private val locationPostEventQueue = ConcurrentLinkedQueue<Queue<LocationData>>()


    private fun clearPostEventQueues() {
        accelPostEventQueue.clear()
        gyroPostEventQueue.clear()
        gravPostEventQueue.clear()
        baroPostEventQueue.clear()
        locationPostEventQueue.clear()
    }

    /**
     * This calls the hook directly, without going through the processor or needing a registered
     * listener.
     */
    internal fun injectLocationData(locationData: LocationData) {
        onLocationChange(locationData)
    }

    internal fun injectSensorData(sensorData: SensorData) {
        // The Int type is matched against Android Sensor constants. Gravity samples are not routed
        // here and fall through to the logged else branch.
        when (sensorData.sensorType) {
            Sensor.TYPE_ACCELEROMETER -> {
                onAccelChange(sensorData)
            }
            Sensor.TYPE_GYROSCOPE -> {
                onGyroChange(sensorData)
            }
            Sensor.TYPE_PRESSURE -> {
                onBaroChange(sensorData)
            }
            else -> {
                commonEventLogger.log("COMMON_EVENT_DATA_CLTR", "injectSensorData", "unknown sensorType")
            }
        }
    }

    internal fun injectSystemNotificationData(notificationData: NotificationData) {
        onSystemNotificationChange(notificationData)
    }

    /**
     * The same SensorData object is appended to every open capture. For example, with two captures
     * open the sample lands in both, and with none open nothing happens.
     */
    fun addAccelPostEvent(sensorData: SensorData) {
        accelPostEventQueue.forEach { queue ->
            queue.add(sensorData)
        }
    }

    fun addGyroPostEvent(sensorData: SensorData) {
        gyroPostEventQueue.forEach { queue ->
            queue.add(sensorData)
        }
    }

    fun addGravPostEvent(sensorData: SensorData) {
        gravPostEventQueue.forEach { queue ->
            queue.add(sensorData)
        }
    }

    fun addBaroPostEvent(sensorData: SensorData) {
        baroPostEventQueue.forEach { queue ->
            queue.add(sensorData)
        }
    }

    fun addLocationPostEvent(locationData: LocationData) {
        locationPostEventQueue.forEach { queue ->
            queue.add(locationData)
        }
    }

    /**
     * This returns the oldest capture without removing it, or null when no capture is open.
     */
    fun peekAccelPostEventData() = accelPostEventQueue.peek()

    fun peekGyroPostEventData() = gyroPostEventQueue.peek()

    fun peekGravPostEventData() = gravPostEventQueue.peek()

    fun peekBaroPostEventData() = baroPostEventQueue.peek()

    fun peekLocationPostEventData() = locationPostEventQueue.peek()

    open fun startDataCollector(sensorTypes: EnumSet<SensorType>) {
        startCollector(sensorTypes)
        commonEventLogger.log("COMMON_EVENT_DATA_CLTR", "startDataCollector", "Data Collector started.")
    }

    open fun stopDataCollector() {
        stopCollector()
        commonEventLogger.log("COMMON_EVENT_DATA_CLTR", "stopDataCollector", "Data Collector stopped.")
        // Clearing happens after stopCollector, so every open capture is discarded along with the
        // windows.
        clearPostEventQueues()
    }

    // Snapshots the current windows; post-event samples are then appended to these copies
    fun startPostEventDataCollection() {
        // The copy constructor takes the window's elements as they are at this moment. Later
        // changes to the window do not reach the snapshot, although the element objects themselves
        // are shared.
        val currentAccelWindow = ConcurrentLinkedQueue(accelWindow)
        val currentGyroWindow = ConcurrentLinkedQueue(gyroWindow)
        val currentGravWindow = ConcurrentLinkedQueue(gravWindow)
        val currentBaroWindow = ConcurrentLinkedQueue(baroWindow)
        val currentLocationWindow = ConcurrentLinkedQueue(locationWindow)
        // Each stream gets its new capture at the tail. As long as start and stop calls are
        // paired, the five queues stay aligned by position.
        accelPostEventQueue.add(currentAccelWindow)
        gyroPostEventQueue.add(currentGyroWindow)
        gravPostEventQueue.add(currentGravWindow)
        baroPostEventQueue.add(currentBaroWindow)
        locationPostEventQueue.add(currentLocationWindow)
        commonEventLogger.log("COMMON_EVENT_DATA_CLTR", "startPostEventData","Event triggered, collecting post-event data.")
    }

    /**
     * Each poll discards the oldest capture per stream, so a caller has to peek before this call
     * to keep the data. When no capture is open, poll returns null and nothing changes.
     */
    fun stopPostEventDataCollection() {
        accelPostEventQueue.poll()
        gyroPostEventQueue.poll()
        gravPostEventQueue.poll()
        baroPostEventQueue.poll()
        locationPostEventQueue.poll()
    }

    companion object {

    }
}
