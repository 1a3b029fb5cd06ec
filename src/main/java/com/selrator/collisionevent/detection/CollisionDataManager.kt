/*
 * Keeps rolling windows of accelerometer, gyroscope, barometer and location samples, and after a
 * trigger turns the post-event samples into model inputs, runs the predictor and reports the
 * result in two stages. runPostEventPrediction builds an EventInfo, hands it to the listener and
 * queues it together with the model outputs. buildPostEventPayload later stops post-event
 * collection, dequeues that pair and, unless create_payload is 0, emits a JSON payload. The two
 * queues are filled and drained in step, one prediction per payload call, in FIFO order.
 * startCollection must run first so that the sensor callbacks feed the windows and post-event
 * buffers.
 */
package com.selrator.collisionevent.detection

import android.location.Location
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonDataCollector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.JsonHelper
import com.selrator.commonevent.util.QueueUtil
import kotlinx.serialization.json.encodeToJsonElement
import java.util.EnumSet
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Concurrent FIFO queues, so the prediction stage and the payload stage can add and remove entries
 * from different threads.
 */
private typealias EventInfoQueue = ConcurrentLinkedQueue<EventInfo>
private typealias CollisionModelOutputsQueue = ConcurrentLinkedQueue<CollisionModelOutputs>

/**
 * Nanoseconds per second, used to turn the configured history length into the nanosecond units of
 * sensorTime.
 */
private const val NANOPERSEC: Long = 1_000_000_000L
/**
 * Collects sensor and location data around a collision trigger, runs the
 * model on it and builds the event info and payload.
 */
internal class CollisionDataManager(
    private val predictor: ModelInputPredictor,
    sensorDataProcessor: SensorDataProcessor,
    private val payloadHelper: CollisionEventBuilder,
    private val eventListener: ICommonEventListener?,
    private val config: CollisionConfiguration
) : CommonDataCollector(
    sensorDataProcessor = sensorDataProcessor,
    commonEventLogger = CollisionLogger
) {

    /**
     * Holds the EventInfo from each successful prediction until buildPostEventPayload removes it;
     * its entries pair by position with outputsQueue.
     */
    private val eventInfoQueue = EventInfoQueue()
    /**
     * Gets one entry per successful runPostEventPrediction, added right after eventInfoQueue, so
     * the heads of both queues come from the same prediction.
     */
    private val outputsQueue = CollisionModelOutputsQueue()


    /**
     * Run the prediction with the data.
     *
     */
    fun runPostEventPrediction(
        triggerSnapshot: EventTrigger,
        modelThreshold: Float
    ): Boolean {

        // Any failing step returns false and queues nothing; true means the listener, if set, was
        // called and one entry was added to each queue.
        CollisionLogger.log("DATA_MGR", "stopPostEventModelData", "Stopped collecting post-event data.")

        // Retrieve and prepare the event data for processing.
        val accData = peekAccelPostEventData()!!.toTypedArray()
        // As on the accelerometer line, a null post-event queue makes !! throw a
        // NullPointerException rather than return false.
        val gyroData = peekGyroPostEventData()!!.toTypedArray()
        val pressureData = peekBaroPostEventData()!!.toTypedArray()
        val locationData = peekLocationPostEventData()!!.toTypedArray()

        // Transform the data queues into model inputs.
       val inputMaps = predictor.buildInputs(
            accelData = accData,
            gyroData = gyroData,
            baroData = pressureData,
            locationData = locationData,
            eventTime = triggerSnapshot.eventTimestamp,
            eventSpeed = triggerSnapshot.eventSpeed,
            config = config
        ) ?: return false

        // Instantiate the object that will hold the outputs and pass to the predictor
        val outputMaps = predictor.generateOutputMaps() ?: return false

        // predict writes into outputMaps, and only its Boolean result reports failure.
        if (!predictor.predict(inputMaps, outputMaps)) {
            CollisionLogger.log("DATA_MGR",
                "stopPostEventModelData",
                "Failed to create the prediction outputs.")
            return false
        }

        // Store in strongly-typed class for further processing.
        val modelOutputs = CollisionModelOutputs(outputMaps, CollisionLogger)
        val eventFlag = modelOutputs.eventFlag
        // Flag -4 selects the data_quality array as the reported output; every other flag reports
        // model_predictions.
        val outputArray = if ( eventFlag == -4 ) modelOutputs.dataQuality
                           else modelOutputs.modelPredictions

        // Either getter can return null, so both are checked before they reach EventInfo.
        if (eventFlag == null || outputArray == null) {
            CollisionLogger.log("DATA_MGR",
                "stopPostEventModelData",
                "Bad output. Flag: $eventFlag. OutputArray: ${outputArray?.contentToString()}.")
            return false
        }

        // Build the EventInfo object that will be passed out in the first callback
        // Before that can happen all the data must be collected since the first and
        // last positions and speeds are required.
        val eventInfo = buildEventInfo(
            triggerSnapshot.eventAccelData.first().timeReceived,
            accData.last().timeReceived,
            triggerSnapshot.eventTimestamp,
            triggerSnapshot.eventSpeed,
            triggerSnapshot.eventLatitude,
            triggerSnapshot.eventLongitude,
            eventFlag,
            outputArray,
            modelThreshold,
            accData,
            locationData
        )

        // buildEventInfo returns null when the accelerometer or location samples are empty.
        if (eventInfo == null) {
            CollisionLogger.log("DATA_MGR",
                "stopPostEvenModeltData",
                "Failed to build EventInfo.")
            return false
        }

        // The listener receives the event before any payload exists. The queues are filled even
        // when no listener is set, so buildPostEventPayload can still pair them.
        eventListener?.onEventOccurred(eventInfo, null)
        eventInfoQueue.add(eventInfo)
        outputsQueue.add(modelOutputs)

        return true
    }

    /**
     * Registers all four sensor types; the on*Change overrides below then feed the history windows
     * and post-event buffers.
     */
    fun startCollection() {
        val types = EnumSet.of(
            SensorType.ACCELEROMETER,
            SensorType.GYROSCOPE,
            SensorType.BAROMETER,
            SensorType.LOCATION
        )
        startDataCollector(types)

        CollisionLogger.log("DATA_MGR", "startDataManager", "Data Manager started.")
    }

    override fun onAccelChange(sensorData: SensorData) {
        accelWindow.add(sensorData)
        // The cutoff is this sample's time minus the history length in nanoseconds: with
        // sensorTime 12_000_000_000 and a 5 s history it is 7_000_000_000, and window samples at
        // or before it are cleared.
        val earliestAccelAllowed = sensorData.sensorTime - (config.sensorSampleHistoryDurationSeconds *
            NANOPERSEC).toLong()
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(earliestAccelAllowed, accelWindow)
        // The same sample is also added to the post-event data that the prediction and payload
        // stages read.
        addAccelPostEvent(sensorData)
    }

    /**
     * Same trimming as onAccelChange, applied to barometer samples.
     */
    override fun onBaroChange(sensorData: SensorData) {
        baroWindow.add(sensorData)
        val earliestPressureAllowed = sensorData.sensorTime - (config.sensorSampleHistoryDurationSeconds *
            NANOPERSEC).toLong()
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(earliestPressureAllowed, baroWindow)
        addBaroPostEvent(sensorData)
    }

    /**
     * Same trimming as onAccelChange, applied to gyroscope samples.
     */
    override fun onGyroChange(sensorData: SensorData) {
        gyroWindow.add(sensorData)
        val earliestGyroAllowed = sensorData.sensorTime - (config.sensorSampleHistoryDurationSeconds *
            NANOPERSEC).toLong()
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(earliestGyroAllowed, gyroWindow)
        addGyroPostEvent(sensorData)
    }

    /**
     * Same trimming as onAccelChange, applied to location fixes.
     */
    override fun onLocationChange(locationData: LocationData) {
        locationWindow.add(locationData)
        val earliestLocationAllowed = locationData.sensorTime - (config.sensorSampleHistoryDurationSeconds *
            NANOPERSEC).toLong()
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(earliestLocationAllowed, locationWindow)
        addLocationPostEvent(locationData)
    }

    /**
     * Build the EventPayload for the collision event.
     */
    fun buildPostEventPayload(
        triggerSnapshot: EventTrigger
    ) {

        // Must follow a successful runPostEventPrediction for the same trigger, since it dequeues
        // the EventInfo and model outputs that call queued.
        CollisionLogger.log("DATA_MGR", "stopPostEventData", "Stopped collecting post-event data.")

        // Any exception in this block, such as a null post-event queue or empty event queues, is
        // logged rather than propagated.
        try {
            // Retrieve and prepare the event data for processing.
            val accel = peekAccelPostEventData()!!.toList()
            val gyro = peekGyroPostEventData()!!.toList()
            val pressure = peekBaroPostEventData()!!.toList()
            val location = peekLocationPostEventData()!!.toList()

            // Stop collecting post-data.
            stopPostEventDataCollection()

            // Collection has already stopped at this point, so it stays stopped even if this queue
            // is empty; remove throws NoSuchElementException when runPostEventPrediction queued
            // nothing.
            val eventInfo = eventInfoQueue.remove()
            val modelOutputs = outputsQueue.remove()

            // If the Create Payload flag is 0, the payload is not created.
            val createPayload = modelOutputs.createPayload
            // Only an exact 0 skips the payload; a null createPayload still builds it.
            if (createPayload == 0) {
                CollisionLogger.log("DATA_MGR",
                    "stopPostEventData",
                    "Payload not created due to False Positive Confidence condition unsatisfied."
                )
                return
            }

            // Build the triggerData.
            val triggerData = TriggerData.fromTriggerSnapshot(triggerSnapshot)

            /*
             * Create Payload
             */
            val eventPayload = payloadHelper.buildEvent(
                eventInfo   = eventInfo,
                accelData   = MotionData.fromSensorData( accel ),
                gyroData    = MotionData.fromSensorData( gyro ),
                pressureData = PressureData.fromBaroData( pressure ),
                locationData = LocationPayloadData.fromLocationData( location ),
                triggerData = triggerData,
                modelOutputs = modelOutputs,
                config = config
            )

            // The payload reaches the listener as a JsonElement encoded with the shared JsonHelper
            // configuration.
            eventListener?.onEventPayloadCreated(JsonHelper.json.encodeToJsonElement(eventPayload))
        } catch (e: Exception) {
            // The failure is logged twice, once as a plain log line and once as non-fatal error
            // 20009.
            CollisionLogger.log("DATA_MGR",
                "stopPostEventData",
                "No data to process. Exception: ${e.message}")
            CollisionLogger.logError(20009,
                "No post-event data to process. Exception: ${e.message}",
                false)
        }
    }


    /**
     * Create the EventInfo that is passed to the callback method. There must be data in both
     * the accelArray and locationArray or null is returned.
     */
    private fun buildEventInfo(
        eventStartTimestamp: Long,
        eventEndTimestamp: Long,
        eventTimestamp: Long,
        eventLocationSpeed: Float,
        eventLatitude: Double,
        eventLongitude: Double,
        eventFlag: Int,
        predictions: FloatArray,
        modelThreshold: Float,
        accData: Array<SensorData>,
        locationData: Array<LocationData>,
    ) : EventInfo? {
        // Both arrays must be non-empty, because their first and last elements are read below. In
        // the result, confidence holds the integer event flag and speedChange holds
        // modelThreshold. milesDriven is the straight-line distance between the first and last
        // fixes times METERS_TO_MILES, so 1609.34 m gives about 1.0. duration runs from the
        // trigger time to the last accelerometer sensorTime, so 3_000_000_000 ns gives 3.0.
        if (accData.isEmpty() || locationData.isEmpty()) {
            CollisionLogger.log("DATA_MGR",
                "buildEvent",
                "No data to process. AccelArray: ${accData.contentToString()}. LocationArray: ${locationData.contentToString()}")
            return null
        }

        // Return the information from the event
        return EventInfo(
            eventType = 202,
            confidence = eventFlag.toFloat(),
            outputArray = predictions.asList(),
            sampleSpeed = eventLocationSpeed,
            sampleAccuracy = -1.0f,
            sensorType = -1,
            sensorStartReading = locationData.first().speed,
            sensorEndReading = locationData.last().speed,
            speedChange = modelThreshold,
            milesDriven = distanceMeters(
                locationData.first(),
                locationData.last()
            ) * METERS_TO_MILES,
            startTime = eventStartTimestamp,
            endTime = eventEndTimestamp,
            startLatitude = eventLatitude,
            startLongitude = eventLongitude,
            endLatitude = locationData.last().latitude,
            endLongitude = locationData.last().longitude,
            duration = (accData.last().sensorTime - eventTimestamp) * NANO_TO_SEC
        )
    }

    /**
     * Location.distanceBetween writes the approximate distance in meters into results[0]; a
     * length-1 array receives only that value.
     */
    private fun distanceMeters(a: LocationData, b: LocationData): Float {
        return FloatArray(1).also {
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, it)
        }[0]
    }

    /**
     * Conversion factors used by buildEventInfo for miles driven and duration in seconds.
     */
    companion object {
        const val METERS_TO_MILES: Float = 0.000621371f
        const val NANO_TO_SEC: Float = 0.000000001f
    }

}
