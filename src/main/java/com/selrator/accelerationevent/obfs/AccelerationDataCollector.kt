/*
 * Buffers accelerometer, gyroscope and location samples in rolling windows, runs the acceleration
 * model when post-trigger collection ends, and turns model outputs into events and payloads. Each
 * incoming sample trims its window to the configured prior period and is appended to any
 * post-event buffer. stopPostEventData is the point where a trigger's buffered data goes to the
 * predictor. Model results either join an open session in stateMap, keyed by event type, or
 * produce an immediate one-off payload. Sessions are closed on accelerometer ticks by
 * expireSessions, which reports the event and, when any trigger asked for it, a payload.
 */
package com.selrator.accelerationevent.obfs

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonDataCollector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.JsonHelper
import com.selrator.commonevent.util.QueueUtil
import java.util.Arrays
import java.util.EnumSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects sensor data around acceleration event triggers, runs the model on it
 * and reports events and payloads.
 *
 */
internal class AccelerationDataCollector(
    sensorDataProcessor: SensorDataProcessor,
    private val predictor: AccelerationEventPredictor,
    private val payloadHelper: PayloadBuilder,
    private val listener: ICommonEventListener?,
    private val config: AccelerationConfiguration
) : CommonDataCollector(
    sensorDataProcessor = sensorDataProcessor,
    commonEventLogger = AccelerationLogger
) {

    /** Open event sessions keyed by event type. */
    private val stateMap: ConcurrentHashMap<Int, EventSession> = ConcurrentHashMap()

    /**
     * Session expiry runs only here, so sessions close only while accelerometer samples keep
     * arriving.
     */
    override fun onAccelChange(sensorData: SensorData) {
        accelWindow.add(sensorData)

        // Clear old event data
        val priorTimeStart =
            sensorData.sensorTime - (PRIOR_WINDOW * config.amdPriorWindowSeconds).toLong()
        // Times are in nanoseconds. For example, with amdPriorWindowSeconds 5 and sensorTime
        // 20,000,000,000, samples at or before 15,000,000,000 are dropped.
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(priorTimeStart, accelWindow)

        // Add post-event data
        addAccelPostEvent(sensorData)

        // Event Cutoff
        expireSessions(stateMap, sensorData.sensorTime)
    }

    override fun onGyroChange(sensorData: SensorData) {
        gyroWindow.add(sensorData)

        // Clear old event data
        val priorTimeStart =
            sensorData.sensorTime - (PRIOR_WINDOW * config.amdPriorWindowSeconds).toLong()
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(priorTimeStart, gyroWindow)

        // Add post-event data
        addGyroPostEvent(sensorData)
    }

    override fun onLocationChange(locationData: LocationData) {
        locationWindow.add(locationData)

        // Clear old event data
        val priorTimeStart =
            locationData.sensorTime - (PRIOR_WINDOW * config.amdPriorWindowSeconds).toLong()
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(priorTimeStart, locationWindow)

        // Add post-event data
        addLocationPostEvent(locationData)
    }

    /**
     * Snapshots the three post-event buffers with toList. If any buffer is null, nothing is
     * predicted and only a log line is written.
     */
    fun stopPostEventData(eventTrigger: EventTrigger) {
        AccelerationLogger.log(TAG, "stopPostEventData", "Stopped collecting post-trigger data.")
        val accelData = peekAccelPostEventData()?.toList()
        val gyroData = peekGyroPostEventData()?.toList()
        val locData = peekLocationPostEventData()?.toList()
        if (accelData != null && gyroData != null && locData != null) {
            // Either inputs or outputs being null skips the trigger silently, without stopping
            // post-event collection.
            val inputs = predictor.buildInputs(accelData, gyroData, locData, eventTrigger)
            val outputs = predictor.generateOutputMaps()
            if (inputs != null && outputs != null) {
                if (!predictor.predict(inputs, outputs)) {
                    AccelerationLogger.log(TAG, "stopPostEventModelData", "Couldn't get a prediction output from the model file.")
                    return
                }
                val modelOutputs =
                    ModelOutputs(outputs)

                AccelerationLogger.log(
                    TAG,
                    "QA::stopPostEventData",
                    "Confidence: ${modelOutputs.confidence}. " +
                        "Create Event: ${modelOutputs.createEvent}. " +
                        "Create Payload: ${modelOutputs.createPayload}. " +
                        "Event Accel: ${modelOutputs.eventAcceleration}. " +
                        "Data Quality: ${Arrays.toString(modelOutputs.dataQuality)}. " +
                        "End Trigger TS: ${modelOutputs.endTriggerTs}. " +
                        "Event TS Start: ${modelOutputs.eventStartTs}. " +
                        "Event TS End: ${modelOutputs.eventEndTs}. " +
                        "Event Type: ${modelOutputs.eventType}. " +
                        "Metrics: ${Arrays.toString(modelOutputs.modelMetrics)}."
                )
                val eventTypeVal = modelOutputs.eventType
                // A null createEvent counts as false and takes the payload branch. A positive
                // result appends to the session for its event type, which stays open until
                // expireSessions times it out.
                if (modelOutputs.createEvent == true) {
                    if (eventTypeVal == null) {
                        AccelerationLogger.reportError(20005, "Missing EVENT_TYPE output from model.", false)
                        return
                    }
                    // The first positive result for a type opens a new session. Later results of
                    // that type extend it, which pushes its expiry forward.
                    if (stateMap[eventTypeVal] == null) {
                        stateMap[eventTypeVal] = EventSession()
                    }
                    stateMap[eventTypeVal]!!.addEvent(eventTrigger, modelOutputs)
                } else {
                    // A payload requested without an event is sent at once from a throwaway
                    // session. onEventOccurred is not called in this case.
                    if (modelOutputs.createPayload == true) {
                        val eventSession = EventSession()
                        eventSession.addEvent(eventTrigger, modelOutputs)
                        val eventInfo = EventInfoBuilder.buildEventInfo(eventSession, locData)
                        if (eventInfo != null) {
                            val eventPayload = payloadHelper.buildEvent(eventSession, eventInfo, config)
                            val jsonElement = JsonHelper.json.encodeToJsonElement(
                                EventPayload.serializer(),
                                eventPayload
                            )
                            listener?.onEventPayloadCreated(jsonElement)
                        }
                    }
                    // No open session for this event type: stop post-event collection
                    if (eventTypeVal == null || stateMap[eventTypeVal] == null) {
                        super.stopPostEventDataCollection()
                    }
                }
            }
        } else {
            AccelerationLogger.log(
                TAG,
                "stopPostEventData",
                "Missing data. Accel: $accelData. Gyro: $gyroData. Loc: $locData."
            )
        }
    }

    /**
     * Requests barometer data as well, although the manager registers only accelerometer,
     * gyroscope and location sources with the requestor.
     */
    fun startCollection() {
        super.startDataCollector(
            EnumSet.of(
                SensorType.ACCELEROMETER,
                SensorType.GYROSCOPE,
                SensorType.BAROMETER,
                SensorType.LOCATION
            )
        )
        AccelerationLogger.log(TAG, "startDataManager", "Data Manager started.")
    }

    /** Closes every session whose last trigger is older than the post window plus the session cutoff. */
    private fun expireSessions(map: ConcurrentHashMap<Int, EventSession>, timestamp: Long) {
        // ConcurrentHashMap iterators are weakly consistent, so removing keys inside this loop
        // does not throw.
        for (key in map.keys) {
            val session = map[key]
            if (session != null) {
                // Expires once the time past the last trigger's endTs, minus the post window,
                // reaches the cutoff. For example, with a 3 s post window, a 2 s cutoff and endTs
                // 10,000,000,000, the session closes at the first sample at or after
                // 15,000,000,000.
                if (timestamp -
                    (POST_WINDOW * config.amdPostWindowSeconds).toLong() -
                    session.eventTriggers.last().endTs
                    >= (SESSION_CUTOFF * config.sessionCutoffSeconds).toLong()
                ) {
                    val eventInfo = finishEvent(session)
                    if (eventInfo != null) {
                        sendEventPayload(session, eventInfo)
                    }
                    // The session is removed even when buildEventInfo returned null, so its data
                    // is dropped without any event.
                    map.remove(key)
                }
            }
        }
    }

    private fun finishEvent(eventSession: EventSession): EventInfo? {
        // Takes the location snapshot before stopping post-event collection, and uses an empty
        // list when no buffer exists.
        val locData = peekLocationPostEventData()?.toList() ?: listOf()
        super.stopPostEventDataCollection()
        val eventInfo = EventInfoBuilder.buildEventInfo(eventSession, locData)
        // The listener is told about the event only when event info could be built.
        eventInfo?.let {
            listener?.onEventOccurred(eventInfo, null)
        }
        return eventInfo
    }

    private fun sendEventPayload(eventSession: EventSession, eventInfo: EventInfo) {
        AccelerationLogger.log(
            TAG,
            "stopPostEventPayloadData",
            "Stopped collecting post-event data. Creating payload"
        )
        // A payload goes out only if at least one trigger in the session had createPayload true.
        if (eventSession.createPayloadFlags.contains(true)) {
            val eventPayload = payloadHelper.buildEvent(eventSession, eventInfo, config)
            listener?.let { eventListener ->
                val jsonElement =
                    JsonHelper.json.encodeToJsonElement(EventPayload.serializer(), eventPayload)
                eventListener.onEventPayloadCreated(jsonElement)
            }
        }
    }

    companion object {
        /** Nanoseconds per second, scales the prior window. */
        private const val PRIOR_WINDOW = 1000000000L

        /** Nanoseconds per second, scales the post window. */
        private const val POST_WINDOW = 1000000000L

        /** Nanoseconds per second, scales the session cutoff. */
        private const val SESSION_CUTOFF = 1000000000L

        /** Log tag. */
        const val TAG = "DATA_CLCTR"
    }
}
