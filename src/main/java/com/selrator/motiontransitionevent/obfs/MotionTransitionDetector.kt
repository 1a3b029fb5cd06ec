/*
 * Gathers accelerometer, gyroscope, gravity and location samples into rolling time windows. Once
 * accelerometer time has covered one full window, it runs the predictor on copies of those windows
 * at a fixed interval, with each accelerometer sample acting as the trigger. Each prediction goes
 * to processModelOutput, which can report an event, emit a serialized payload and then feed the
 * prediction's instance vector into a bounded history for the next run. Call start first, because
 * it resets all run state before requesting sensors; stopEventDetector can emit a closing event
 * built from the last prediction.
 */
package com.selrator.motiontransitionevent.obfs

import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonEventDetector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.JsonHelper
import com.selrator.commonevent.util.QueueUtil
import com.selrator.motiontransitionevent.configuration.MotionTransitionConfiguration
import kotlinx.serialization.json.encodeToJsonElement
import java.util.EnumSet
import java.util.concurrent.ConcurrentLinkedQueue

internal class MotionTransitionDetector(sensorDataProcessor: SensorDataProcessor,
                                        private val predictor: MotionTransitionPredictor,
                                        private val listener: ICommonEventListener,
                                        private val payloadHelper: PayloadFactory,
                                        private val configuration: MotionTransitionConfiguration
) : CommonEventDetector(sensorDataProcessor, MotionTransitionLogger) {
    /**
     * Set once a detected transition has been reported; stopEventDetector uses it to skip its
     * closing event.
     */
    private var eventDetected: Boolean = false
    /**
     * Stays false until accelerometer sensor time has advanced sampleWindowSeconds past the first
     * sample, and no prediction runs before then.
     */
    private var windowFilled: Boolean = false
    private var lastOutput: EventOutputProcessor? = null
    /**
     * Sensor times are treated as nanoseconds, since they are compared against seconds multiplied
     * by 1_000_000_000.
     */
    private var firstSensorTime: Long? = null
    private var firstReceivedTime: Long? = null
    private var lastRunTime: Long? = null
    /**
     * Seeded with the configured initial vector and kept at most instanceHistoryCount long by
     * updateHistory.
     */
    private val instanceHistory = ConcurrentLinkedQueue<FloatArray>().apply {
        add(configuration.initialInstanceHistory.toFloatArray())
    }

    private fun processModelOutput(output: EventOutputProcessor) {
        // Detection and payload creation are separate flags, each true only when exactly 1f, so
        // either can happen without the other.
        val motionTransitionDetected = output.actionValue == 1f
        val payloadNeeded = output.getPayloadCreation() == 1f
        try {
            if (motionTransitionDetected || payloadNeeded) {
                MotionTransitionLogger.logIfDebug(TAG, "processModelOutput", "Event detected or payload creation requested")
                // The non-null assertion holds because updateTiming sets firstReceivedTime before
                // any prediction can run.
                val eventInfo = output.buildEventInfo(firstReceivedTime!!)
                if (eventInfo != null) {
                    if (motionTransitionDetected) {
                        eventDetected = true
                        listener.onEventOccurred(eventInfo, null)
                    }
                    // Builds a new list with the current instance appended, so the payload sees it
                    // without the stored history changing.
                    val instanceHistoryClone =
                        (instanceHistory + output.getInstancePayload()!!).toList()
                    if (payloadNeeded) {
                        val payload = payloadHelper.createPayload(
                            eventInfo,
                            instanceHistoryClone,
                            configuration
                        )
                        val jsonStr = JsonHelper.json.encodeToJsonElement(payload)
                        listener.onEventPayloadCreated(jsonStr)
                    }
                }
            }
            // Runs for every output, even when neither flag is set or eventInfo is null; an
            // exception earlier in the try skips it.
            updateHistory(output.getInstancePayload()!!, motionTransitionDetected)
        } catch (e: Exception) {
            MotionTransitionLogger.log(
                TAG,
                "processModelOutput",
                "Error processing model output: $e"
            )
            MotionTransitionLogger.logError(
                20008,
                "Error processing model output: $e",
                false
            )
        }
    }

    private fun reset() {
        eventDetected = false
        windowFilled = false
        lastOutput = null
        firstSensorTime = null
        firstReceivedTime = null
        lastRunTime = null
        instanceHistory.clear()
        // Reseeds the history the same way as construction, so every run starts from the same
        // history.
        instanceHistory.add(configuration.initialInstanceHistory.toFloatArray())
    }

    fun start() {
        reset()
        val requestedSensors =
            EnumSet.of(
                SensorType.ACCELEROMETER,
                SensorType.GYROSCOPE,
                SensorType.GRAVITY,
                SensorType.LOCATION
            )
        super.startEventDetector(requestedSensors)
    }

    override fun onAccelChange(sensorData: SensorData) {
        MotionTransitionLogger.logIfDebug(TAG, "addAccelData", sensorData.toString())
        accelWindow.add(sensorData)
        updateTiming(sensorData)
        // Example: with modelFrequencySeconds = 2, a prediction runs only when at least
        // 2_000_000_000 ns have passed since lastRunTime.
        if (windowFilled && (sensorData.sensorTime - lastRunTime!!) >= (configuration.modelFrequencySeconds * 1_000_000_000L)) {
            // The predictor receives fixed copies rather than the live windows.
            val accelWindowClone = accelWindow.toList()
            val gyroWindowClone = gyroWindow.toList()
            val gravWindowClone = gravWindow.toList()
            val locationWindowClone = locationWindow.toList()
            val instanceHistoryClone = instanceHistory.toList()
            // Updated before predicting, so a null output still waits a full interval before the
            // next attempt.
            lastRunTime = sensorData.sensorTime
            val output = predictor.predictFromSensors(
                accelWindowClone,
                gyroWindowClone,
                gravWindowClone,
                locationWindowClone,
                instanceHistoryClone,
                firstSensorTime!!
            )
            if (output != null) {
                lastOutput = output
                processModelOutput(output)
            }
        }
        // Example: with sampleWindowSeconds = 10 and a sample at 25_000_000_000 ns, the cutoff
        // passed is 15_000_000_000.
        QueueUtil.clearWindowDataBeforeTimestamp(
            sensorData.sensorTime - (configuration.sampleWindowSeconds * 1_000_000_000L),
            accelWindow
        )
    }

    /**
     * Gravity, gyroscope and location callbacks only append and trim; they never update timing or
     * trigger a prediction.
     */
    override fun onGravChange(sensorData: SensorData) {
        MotionTransitionLogger.logIfDebug(TAG, "addGravData", sensorData.toString())
        gravWindow.add(sensorData)
        QueueUtil.clearWindowDataBeforeTimestamp(
            sensorData.sensorTime - (configuration.sampleWindowSeconds * 1_000_000_000L),
            gravWindow
        )
    }

    override fun onGyroChange(sensorData: SensorData) {
        MotionTransitionLogger.logIfDebug(TAG, "addGyroData", sensorData.toString())
        gyroWindow.add(sensorData)
        QueueUtil.clearWindowDataBeforeTimestamp(
            sensorData.sensorTime - (configuration.sampleWindowSeconds * 1_000_000_000L),
            gyroWindow
        )
    }

    override fun onLocationChange(locationData: LocationData) {
        MotionTransitionLogger.logIfDebug(TAG, "addLocationData", locationData.toString())
        locationWindow.add(locationData)
        QueueUtil.clearWindowDataBeforeTimestamp(
            locationData.sensorTime - (configuration.sampleWindowSeconds * 1_000_000_000L),
            locationWindow
        )
    }

    override fun stopEventDetector() {
        try {
            // If no prediction ran, lastOutput is null and the assertion throws; this is logged as
            // 20009, and the base stop still runs afterwards.
            if (configuration.stopModuleEvent && !eventDetected) {
                val eventInfo = lastOutput!!.buildEventInfo(
                    firstReceivedTime!!
                )
                listener.onEventOccurred(eventInfo!!, null)
            }
        } catch (e: Exception) {
            MotionTransitionLogger.log(
                TAG,
                "stopEventDetector",
                "Error creating final event: $e"
            )
            MotionTransitionLogger.logError(
                20009,
                "Error creating final event: $e",
                false
            )
        }
        super.stopEventDetector()
    }

    override fun eventInProgress(): Boolean {
        // Always false.
        return false
    }

    private fun updateHistory(instancePayload: FloatArray, motionTransitionDetected: Boolean) {
        // A detection clears the history, so the next run's history starts from the detecting
        // instance.
        if (motionTransitionDetected) {
            instanceHistory.clear()
        }
        instanceHistory.add(instancePayload)
        // At most one entry is removed per call. Example: with a count of 3 and 3 stored entries,
        // adding one gives 4, and the oldest is then dropped.
        if (instanceHistory.size > configuration.instanceHistoryCount) {
            instanceHistory.poll()
        }
    }

    private fun updateTiming(data: SensorData) {
        // Only the first accelerometer sample fixes the reference times.
        if (firstSensorTime == null) {
            firstSensorTime = data.sensorTime
            firstReceivedTime = data.timeReceived
            lastRunTime = data.sensorTime
        }
        if (!windowFilled) {
            windowFilled =
                (data.sensorTime - firstSensorTime!!) >= (configuration.sampleWindowSeconds * 1_000_000_000L)
        }
    }

    companion object {
        private const val TAG = "MT_EVNT_MGR"
    }
}
