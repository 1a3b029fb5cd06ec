package com.selrator.coreengine.obfuscated

/**
 * Class which maps trip detection data to a format suitable for creating common event summaries
 */
class CommonEventMapper {
    private companion object {
        private const val ms_to_s = 0.001f
    }

    /**
     * Map the trip detection record to an object suitable for creating a common event summary
     */
    fun toEvent(tripDetectionEvent: TripDetectionLocalData): TimedEventInfo {
        return TimedEventInfo().apply {
            // Each mapped event gets a fresh random ID, so mapping the same record twice yields
            // two distinct events.
            eventId = TimeUtils.generateRandomId()
            eventConfidence = 1.0f
            eventStartEpoch = tripDetectionEvent.startTime
            eventEndEpoch = tripDetectionEvent.endTime
            eventStartTime = formatTimeW3C(tripDetectionEvent.startTime)
            eventEndTime = formatTimeW3C(tripDetectionEvent.endTime)
            eventStartLocation = tripDetectionEvent.startLocation
            eventEndLocation = tripDetectionEvent.endLocation
            eventDuration = tripDetectionEvent.duration.toDuration()
            // Missing mileage or GPS strength becomes -1; sample speed, sensor type and speed
            // change are always -1 here.
            milesDriven = tripDetectionEvent.milesDriven?.toDouble() ?: -1.0
            gpsStrength = tripDetectionEvent.gpsStrength?.toInt() ?: -1
            sampleSpeed = -1f
            sensorType = -1
            speedChange = -1.0
        }
    }

    /**
     * Map a duration in millis to an event duration
     * @return duration in seconds, or -1.0 if null passed in
     */
    private fun Long?.toDuration(): Double {
        // Example: 1500 ms gives 1.5 seconds; a null duration gives -1.0.
        return this?.toSeconds()?.toDouble() ?: -1.0
    }

    /**
     * Convert a time in millis to a float representing seconds
     */
    private fun Long.toSeconds(): Float {
        return this * ms_to_s
    }

    /**
     * Format the epoch as a W3C time string (yyyy-MM-dd'T'HH:mm:ssZZZZZ)
     */
    private fun formatTimeW3C(epoch: Long): String {
        return TimeUtils.formatTime(epoch, "yyyy-MM-dd'T'HH:mm:ssZZZZZ")
    }

}
