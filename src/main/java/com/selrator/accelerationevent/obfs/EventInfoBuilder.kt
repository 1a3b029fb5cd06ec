package com.selrator.accelerationevent.obfs

import android.location.Location
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import java.util.Queue

/**
 * Builder for converting internal EventSession data into a public EventInfo object.
 * Handles timestamp resolution, speed calculation, distance summation, and metric packaging.
 */
internal object EventInfoBuilder {

    /**
     * Constructs a [EventInfo] from the given [EventSession].
     *
     * @param eventSession Collected session data
     * @param locArray Corresponding GPS feed
     * @return [EventInfo] representing the full driving event, or null if build fails
     */
    fun buildEventInfo(
        eventSession: EventSession,
        locArray: List<LocationData>
    ): EventInfo? {
        // Empty collections (first, last, max) and a null eventType throw. Any exception is
        // reported as error 20008 and null is returned.
        return try {
            // Resolve event timestamps
            val startTs = eventSession.eventStartTimestamps.first()
            val endTs = eventSession.eventEndTimestamps.last()

            // Device times need a location whose sensorTime exactly equals the session timestamp.
            // Otherwise they are -1.
            val deviceStartTs = locArray.find { it.sensorTime == startTs }?.timeReceived ?: -1L
            val deviceEndTs = locArray.find { it.sensorTime == endTs }?.timeReceived ?: -1L
            val eventType = eventSession.eventTypes.first()

            // Calculate duration in seconds
            val durationSeconds: Float = (eventSession.eventEndTimestamps.last() - eventSession.eventStartTimestamps.first()) * 1e-9f

            // 2.23694 converts m/s to mph below, so 10 m/s is about 22.37 mph.
            val triggers = eventSession.eventTriggers

            // GPS-based summaries
            val startSpeedMph = triggers.let { it.first().startSpeed * 2.23694f }
            // This is an unweighted mean of the per-trigger averages, whatever the number of
            // points behind each one.
            val averageHorizontalAccuracy = triggers.map { it.avgHAcc }.average().toFloat()

            // Accel/Gyro metrics
            val averageValue: Float = eventSession.eventAccelerations.average().toFloat()
            val maxValue: Float = eventSession.confidences.max()
            val rawDataPoints = flattenPairedValues(eventSession.modelMetrics, eventSession.dataQualities)

            // Coordinates
            val startLatitude = triggers.first().startLatitude
            val startLongitude = triggers.first().startLongitude
            // The start comes from the first trigger and the end from the last, covering the whole
            // session.
            val endLatitude = triggers.last().endLatitude
            val endLongitude = triggers.last().endLongitude

            // Distance between consecutive triggers
            val totalDistance = (totalDistance(triggers.toList()) * 0.000621371f)

            // Sum of the triggers' event miles plus the distance between triggers
            val totalEventMilesDriven = triggers.map{
                // Miles inside each trigger plus the straight-line gaps between consecutive
                // triggers.
                it.eventMilesDriven
            }.sum() + totalDistance

            // Speed from GPS tail
            val firstLocSpeed = locArray.first().speed
            // These are raw location speeds in m/s, not converted to mph.
            val lastLocSpeed = locArray.last().speed

            // Final event object
            EventInfo(
                eventType = eventType!!,
                confidence = maxValue,
                outputArray = rawDataPoints.toList(),
                sampleSpeed = startSpeedMph,
                sampleAccuracy = averageHorizontalAccuracy,
                sensorType = -1,
                sensorStartReading = firstLocSpeed,
                sensorEndReading = lastLocSpeed,
                speedChange = averageValue,
                milesDriven = totalEventMilesDriven,
                startTime = deviceStartTs,
                endTime = deviceEndTs,
                startLatitude = startLatitude,
                startLongitude = startLongitude,
                endLatitude = endLatitude,
                endLongitude = endLongitude,
                duration = durationSeconds
            )

        } catch (e: Exception) {
            AccelerationLogger.reportError(20008,"Exception Building Event: $e", false)
            null
        }
    }

    /**
     * Calculates cumulative distance from each trigger's start to the previous trigger's end.
     */
    private fun totalDistance(locationData: List<EventTrigger>): Float {
        var totalDistanceMeters = 0f
        val tempDist = floatArrayOf(0f)

        // With fewer than two triggers there are no gaps, so the result is 0.
        for (i in 1 until locationData.size) {
            val previous = locationData[i - 1]
            val current = locationData[i]
            Location.distanceBetween(
                current.startLatitude,
                current.startLongitude,
                previous.endLatitude,
                previous.endLongitude,
                tempDist
            )
            totalDistanceMeters += tempDist[0]
        }

        return totalDistanceMeters
    }

    /**
     * Flattens two value queues ([FloatArray]s) into a merged float array.
     */
    private fun flattenPairedValues(
        list1: Queue<FloatArray>,
        list2: Queue<FloatArray>
    ): FloatArray {
        // Flatten list1 entries
        val flatFirst = list1.flatMap { it.toList() }

        // Flatten list2 entries
        val flatSecond = list2.flatMap { it.toList() }

        // Interleave pairs
        val combined = flatFirst.zip(flatSecond)
            .flatMap { it.toList() }

        // zip stops at the shorter list. For example, [a1, a2, a3] and [g1, g2] give [a1, g1, a2,
        // g2], and a3 is dropped.
        return combined.toFloatArray()
    }

}
