package com.selrator.collisionevent.detection

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonEventDetector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.QueueUtil
import com.selrator.commonevent.util.SensorDataUtil
import java.util.EnumSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

internal class CollisionEventDetector(
    sensorDataProcessor: SensorDataProcessor,
    private val dataManager: CollisionDataManager,
    private val configuration: CollisionConfiguration,
) : CommonEventDetector(sensorDataProcessor, CollisionLogger) {
    /**
     * Events move from triggeredEvents (waiting for location data) to corroboratedEvents (waiting
     * for the post-event window) to payloadEvents (waiting for the payload window).
     */
    private val triggeredEvents = ConcurrentLinkedQueue<EventTrigger>()
    private val corroboratedEvents = ConcurrentLinkedQueue<EventTrigger>()
    /**
     * Holds one value per corroborated event, added and removed at the same points as
     * corroboratedEvents, so each head is read together with that queue's head.
     */
    private val speedDrops = ConcurrentLinkedQueue<Float>()
    private val payloadEvents = ConcurrentLinkedQueue<EventTrigger>()

    companion object {
        private const val LOG_TAG_CED = "ML_EVNT_DTCTR"
    }

    fun startEventDetection() {
        val sensorTypes = EnumSet.of(SensorType.ACCELEROMETER, SensorType.LOCATION)
        super.startEventDetector(sensorTypes)
    }

    /**
     * Triggered events that are still waiting for deceleration corroboration do not count as in
     * progress.
     */
    override fun eventInProgress(): Boolean {
        return corroboratedEvents.isNotEmpty() || payloadEvents.isNotEmpty()
    }

    override fun onAccelChange(sensorData: SensorData) {
        CollisionLogger.logIfDebug(LOG_TAG_CED, "addAccelData", sensorData.toString())
        accelWindow.add(sensorData)

        // Ready events are drained before new triggers are checked, so isEventQueueFull already
        // sees any slot freed by this sample.
        processCorroboratedEvents(sensorData.sensorTime)
        flushPayloadEvents(sensorData.sensorTime)

        // The window is trimmed only once it spans the full duration, so it keeps growing until
        // then.
        if (checkForTriggerEvents(accelWindow, locationWindow)) {
            clearStaleAccelData(accelWindow)
        }
    }

    override fun onLocationChange(locationData: LocationData) {
        CollisionLogger.logIfDebug(LOG_TAG_CED, "addLocationData", locationData.toString())
        locationWindow.add(locationData)

        // Corroboration runs before the trim, so it still sees samples that the trim is about to
        // drop.
        checkDecelCorroboration(triggeredEvents, locationWindow)
        clearStaleLocationData(locationWindow)
    }

    override fun stopEventDetector() {
        if (this.eventInProgress()) {
            CollisionLogger.log(LOG_TAG_CED, "stopEventDetector", "Collision evaluation is interrupted due to trip termination")
        }
        super.stopEventDetector()
        clearPendingEvents()
    }

    private fun triggerRequirementsMet(configuration: CollisionConfiguration): Boolean {
        // Both checks are evaluated before the final &&, so each suppression reason is logged even
        // when the other check also fails.
        val sufficientDataPointsForTrigger =
            if (configuration.minimumPointsInSensorWindow <= accelWindow.size) {
                true
            } else {
                CollisionLogger.logIfDebug(LOG_TAG_CED, "triggerRequirementsMet", "Suppressing trigger due to minimum sensor points requirement not met.")
                false
            }

        val eventQueueNotFull =
            if (!this.isEventQueueFull()) {
                true
            } else {
                CollisionLogger.logIfDebug(LOG_TAG_CED, "triggerRequirementsMet", "Suppressing Trigger Event due to maximum allowed in queue.")
                false
            }

        return sufficientDataPointsForTrigger && eventQueueNotFull
    }

    /**
     * Logs a warning when the latest accelerometer sample is older than the latest location sample.
     *
     * @return true if the timestamps of the two windows do not align
     */
    private fun checkSanityOnDataWindows(
        accelData: List<SensorData>,
        locationData: List<LocationData>,
    ): Boolean {
        var timestampsMisaligned = false

        // With an empty location window the comparison is against 0, so no misalignment is
        // reported.
        if (accelData.last().sensorTime < (locationData.lastOrNull()?.sensorTime ?: 0L)) {
            timestampsMisaligned = true
            CollisionLogger.logIfDebug(
                LOG_TAG_CED,
                "checkSanityOnDataWindows",
                "Timestamps between accel and location windows DO NOT ALIGN! (${accelData.last().sensorTime} < ${locationData.lastOrNull()?.sensorTime ?: 0L})",
            )
        }
        return timestampsMisaligned
    }

    /**
     * This method evaluates the trigger requirements of a single Accelerometer window iteration. If trigger conditions for a collision
     * event pass, a new EventTrigger is added to the queue to be evaluated against deceleration data for confirmation. This call is
     * independent from the addition of SensorData to the queue.
     *
     * @param accelWindow Queue<SensorData>
     * @param locationWindow Queue<LocationData>
     * @return true if the accelerometer window spans at least the configured window duration
     */
    private fun checkForTriggerEvents(
        accelWindow: Queue<SensorData>,
        locationWindow: Queue<LocationData>,
    ): Boolean {
        // The window is never empty here because onAccelChange adds a sample first. For example,
        // samples at 10.0 s and 12.1 s give a stride of 2.1e9 ns, which meets a 2-second duration.
        val stride = accelWindow.last().sensorTime - accelWindow.first().sensorTime
        val minimumPointsedCollected = configuration.sensorWindowDurationSeconds * 1000000000L
        val meetsTimeStampRequirements = stride >= minimumPointsedCollected

        if (meetsTimeStampRequirements && triggerRequirementsMet(configuration)) {
            // The trigger keeps its own list copies, so later trimming of the live queues does not
            // alter them.
            val accelWindowTE = accelWindow.toList()
            val locationWindowTE = locationWindow.toList()
            checkSanityOnDataWindows(accelWindowTE, locationWindowTE)
            // The event is timed at the oldest sample of the window, not the newest.
            val eventTimestamp = accelWindowTE.first().sensorTime
            val locationData = findSpeedCorroborationSample(locationWindowTE, eventTimestamp)

            if (meetsTriggerConditions(accelWindowTE, locationData)) {
                val trigger =
                    EventTrigger(
                        configuration.accelerationMagnitudeThresholdGs,
                        configuration.minimumSpeedThresholdMPH,
                        eventTimestamp,
                        locationData.speed,
                        locationData.latitude,
                        locationData.longitude,
                        accelWindowTE,
                        locationWindowTE,
                    )

                triggeredEvents.add(trigger)
                CollisionLogger.logIfDebug(LOG_TAG_CED, "checkForTriggerEvents", "Event Timestamp: $eventTimestamp.")
                CollisionLogger.logIfDebug(LOG_TAG_CED, "checkForTriggerEvents", "Speed Corroboration Timestamp: ${locationData.sensorTime}")
            }
        }
        // This result depends only on the window span. It does not depend on whether a trigger was
        // raised.
        return meetsTimeStampRequirements
    }

    private fun isEventQueueFull(): Boolean {
        // Only corroborated events count toward the limit. Triggered and payload events are not
        // limited by it.
        return (corroboratedEvents.size >= configuration.maximumSimultaneousEvents)
    }

    private fun meetsTriggerConditions(
        accelWindowTE: List<SensorData>,
        locationData: LocationData,
    ): Boolean {
        return if ((accelThresholdSatisfied(accelWindowTE) && isSpeedInRange(locationData))) {
            // Each trigger starts post-event collection here. A failed corroboration stops it
            // again in checkDecelCorroboration.
            dataManager.startPostEventDataCollection()
            true
        } else {
            false
        }
    }

    /**
     * Evaluates if any corroborated events are ready to be processed for payload.
     *
     * @param sensorTimestampNanos Check the timestamp to see if enough post event window has elapsed
     * since the timestamp of the corroborated event.
     */
    private fun processCorroboratedEvents(sensorTimestampNanos: Long) {
        val event = corroboratedEvents.peek()
        if (event != null) {
            val earliestTimeForEventProcessingNanos =
                (configuration.postEventSensorWindowDurationSeconds * 1000000000L).toLong()
            // At most one event is handled per accelerometer sample. For example, with a 5 s
            // window, an event at 100 s is handled at the first sample at or after 105 s.
            if (sensorTimestampNanos - event.eventTimestamp >= earliestTimeForEventProcessingNanos) {
                val removedEvent = corroboratedEvents.remove()
                val speedDrop = speedDrops.remove()

                // When the prediction returns false, the event is dropped and never reaches
                // payloadEvents.
                if (dataManager.runPostEventPrediction(removedEvent, speedDrop)) {
                    payloadEvents.add(removedEvent)
                }
            }
        }
    }

    /**
     * Remove accel samples at or before the first sample's timestamp plus the window stride length.
     */
    private fun clearStaleAccelData(accelWindow: Queue<SensorData>) {
        val offset = (configuration.sensorWindowStrideLengthSeconds * 1000000000L).toLong()
        // For example, with the first sample at 0 s and a 0.5 s stride, every sample at or before
        // 0.5 s is removed.
        val maxTimestamp = accelWindow.first().sensorTime + offset
        QueueUtil.clearWindowDataAtOrBeforeTimestamp(maxTimestamp, accelWindow)
    }

    /**
     * Find the GPS sample that is within the window of where we want to check for speed boundary violations
     */
    private fun findSpeedCorroborationSample(
        locationWindow: List<LocationData>,
        eventTimestampNanos: Long,
    ): LocationData {
        // An empty window yields the default GPS sample.
        val lastSample = locationWindow.lastOrNull() ?: return SensorDataUtil.defaultGpsSample()
        var result: LocationData = lastSample
        var sampleFound = false

        val lookBackNanos = configuration.locationWindowLookBackPeriodSeconds * 1000000000f
        val offset = eventTimestampNanos - lookBackNanos

        // The scan runs newest to oldest. It skips samples after the event, then keeps the fastest
        // sample back to the look-back bound. If every sample is after the event, the newest
        // sample is returned. For example, with an event at 10 s and a 2 s look-back, samples at
        // 11 s, 9.5 s, 9 s and 8 s lead to the fastest of 9.5 s, 9 s and 8 s.
        for (sample in locationWindow.asReversed()) {
            if (!sampleFound) {
                if (sample.sensorTime > eventTimestampNanos) {
                    continue
                } else {
                    result = sample
                    sampleFound = true
                }
            }

            if (sample.speed > result.speed) {
                result = sample
            }
            // The first sample at or before the bound is still compared before the scan stops.
            if (sample.sensorTime <= offset) {
                break
            }
        }

        CollisionLogger.logIfDebug(LOG_TAG_CED, "speedThreshold", "Value: $result")
        return result
    }

    /**
     * Pull completed payloads off of the queue, provide them to the data managers to be built, then remove them from the queue.
     *
     * @param sensorTimestampNanos Check the timestamp to see if enough post event window has elapsed
     * since the timestamp of the event.
     */
    private fun flushPayloadEvents(sensorTimestampNanos: Long) {
        val event = payloadEvents.peek()
        if (event != null) {
            val earliestTimeForPayloadNanos =
                (configuration.postEventPayloadWindowDurationSeconds * 1000000000L).toLong()
            // At most one payload is built per accelerometer sample.
            if (sensorTimestampNanos - event.eventTimestamp >= earliestTimeForPayloadNanos) {
                val removedEvent = payloadEvents.remove()
                dataManager.buildPostEventPayload(removedEvent)
            }
        }
    }

    /**
     * Remove location samples from queue that are staler than the full window
     */
    private fun clearStaleLocationData(locationWindow: Queue<LocationData>) {
        locationWindow.lastOrNull()?.let { lastSample ->
            val windowDuration = (configuration.locationWindowDurationSeconds * 1000000000L).toLong()
            // For example, with the newest sample at 60 s and a 30 s duration, samples at or
            // before 30 s are removed.
            val maxTimestamp = lastSample.sensorTime - windowDuration
            QueueUtil.clearWindowDataAtOrBeforeTimestamp(maxTimestamp, locationWindow)
        }
    }

    /**
     * Causes any queued events staged for trigger or corroboration to terminate their interaction with the event.
     */
    private fun clearPendingEvents() {
        corroboratedEvents.clear()
        speedDrops.clear()
        triggeredEvents.clear()
    }

    private fun isSpeedInRange(sample: LocationData): Boolean {
        val withinThresholdRange =
            sample.speed >= configuration.dataCollectionSpeedMPH &&
                sample.speed <= configuration.maximumSpeedThresholdMPH

        CollisionLogger.logIfTrueOrDebug(
            withinThresholdRange,
            LOG_TAG_CED,
            "speedThresholdSatisfied",
            "Value: ${configuration.dataCollectionSpeedMPH} <= ${sample.speed} <= ${configuration.maximumSpeedThresholdMPH}",
        )
        return withinThresholdRange
    }

    /**
     * A contract for validating the deceleration of a particular event.
     *
     * @param locations Data that includes all GPS samples from the sensor list
     * @param minTimeStamp Start of the time range to evaluate
     * @param maxTimeStamp End of the time range to evaluate
     *
     * @return Float representing the minimum speed drop within the window. A value of 0.0 is returned
     * when there is insufficient data to check the deceleration contract.
     */
    private fun calcMinSpeedDrop(
        locations: Queue<LocationData>,
        minTimeStamp: Long,
        maxTimeStamp: Long,
    ): Float {
        var lastSample: LocationData? = null
        var lastLastSample: LocationData? = null

        var count = 0
        // The value starts at 0, so the result is never positive. Only decelerations can lower it.
        var minSpeedDrop = 0.0f
        var speedDrop: Float

        for (sample in locations) {
            if (minTimeStamp <= sample.sensorTime && maxTimeStamp >= sample.sensorTime) {
                count++

                if (lastSample == null) {
                    lastSample = sample
                    continue
                }

                // Compares samples two positions apart in the window
                if (lastLastSample != null) {
                    speedDrop = calcAccelerationBetween(lastSample, sample)
                    if (speedDrop < minSpeedDrop) {
                        minSpeedDrop = speedDrop
                    }
                    lastSample = lastLastSample
                }

                lastLastSample = sample
            }
        }

        // Too few samples in range give 0.0 instead of the computed minimum.
        return if (count < configuration.minimumPointsInDecelerationWindow) {
            CollisionLogger.log(LOG_TAG_CED, "calcMinSpeedDrop", "Not enough data points available to satisfy deceleration check.")
            return 0.0f
        } else {
            minSpeedDrop
        }
    }

    /**
     * Computes the deceleration threshold for the given speed from the configured deceleration parameters.
     */
    private fun calcDecelerationThreshold(sourceSpeed: Float): Float {
        val gamma0 = configuration.decelerationParameters.gamma0
        val gammaV = configuration.decelerationParameters.gammaV
        val gammaA = configuration.decelerationParameters.gammaA
        val gammaP = configuration.decelerationParameters.gammaP

        // This solves gamma0 + gammaV * v + gammaA * a = ln(p / (1 - p)) for a. For example, with
        // gammaP 0.5, gamma0 1, gammaV 0.1, v 20 and gammaA 0.5, the result is (0 - 1 - 2) / 0.5 =
        // -6. gammaP must lie strictly between 0 and 1 for the result to be finite.
        return (kotlin.math.ln((gammaP / (1 - gammaP))) - gamma0 - gammaV * sourceSpeed) / gammaA
    }

    /**
     * @param speedStart Current/Former speed
     * @param speedEnd Latter speed
     * @return change in speed per second between the two GPS points
     */
    private fun calcAccelerationBetween(
        speedStart: LocationData,
        speedEnd: LocationData,
    ): Float {
        // Nanoseconds are converted to seconds. For example, speeds 30 then 20, two seconds apart,
        // give -5 per second. Equal timestamps make dt zero, which gives an infinite or NaN
        // result.
        val dt = 0.000000001f * (speedEnd.sensorTime - speedStart.sensorTime).toFloat()
        return (speedEnd.speed - speedStart.speed) / dt
    }

    private fun accelThresholdSatisfied(sensorList: List<SensorData>): Boolean {
        val exceedingSamples =
            sensorList.filter { sample ->
                sample.magnitude >= configuration.accelerationMagnitudeThresholdGs
            }.size

        val thresholdSatisfied: Boolean
        val halfSensorListSize = sensorList.size / 2
        // A strict majority is required: 10 samples need 6 above the threshold, and 9 samples need
        // 5. An empty list never passes.
        if (exceedingSamples > halfSensorListSize) {
            thresholdSatisfied = true
        } else {
            thresholdSatisfied = false
        }

        CollisionLogger.logIfTrueOrDebug(thresholdSatisfied, LOG_TAG_CED, "accelThresholdSatisfied", "Value: $exceedingSamples > $halfSensorListSize")
        return thresholdSatisfied
    }

    private fun checkDecelCorroboration(
        triggeredEvents: Queue<EventTrigger>,
        locationWindow: Queue<LocationData>,
    ) {
        for (event in triggeredEvents) {
            // The window is non-empty because onLocationChange adds a sample before calling this.
            val latestTimestamp = locationWindow.last().sensorTime
            val earliestTimestampNecessary =
                event.eventTimestamp +
                    (configuration.locationWindowLookForwardPeriodSeconds * 1000000000L).toLong()
            val locationWindowStartTimestamp = event.eventTimestamp - (configuration.locationWindowLookBackPeriodSeconds * 1000000000L).toLong()

            // An event waits until location data reaches its look-forward point. The drop is then
            // checked over the range from event minus look-back to event plus look-forward.
            if (latestTimestamp >= earliestTimestampNecessary) {
                val canHandle = !isEventQueueFull()
                val decelerationSatisfied =
                    if (canHandle) {
                        val minimumSpeedDrop = calcMinSpeedDrop(locationWindow, locationWindowStartTimestamp, earliestTimestampNecessary)

                        // The measured drop must be at least as negative as the threshold.
                        if (minimumSpeedDrop <= calcDecelerationThreshold(event.eventSpeed)) {
                            corroboratedEvents.add(event)
                            speedDrops.add(minimumSpeedDrop)
                            true
                        } else {
                            CollisionLogger.logIfDebug(LOG_TAG_CED, "checkDecelCorroboration", "Deceleration check failed for snapshot: $event.")
                            false
                        }
                    } else {
                        false
                    }

                // remove() takes the head of the queue. The weakly consistent iterator of
                // ConcurrentLinkedQueue tolerates this removal during the loop.
                triggeredEvents.remove()

                if (!decelerationSatisfied) {
                    // This balances the startPostEventDataCollection call made when the trigger
                    // was raised.
                    dataManager.stopPostEventDataCollection()
                }
            }
        }
    }
}
