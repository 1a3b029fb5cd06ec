package com.selrator.coreengine.obfuscated

/**
 * Checks if the trip summary has reached the min trip duration and distance
 * @param config the configuration for the trip summary thresholds
 */
class SummaryThresholdTracker(
    private val config: AutomotiveTripSummaryConfig
) {
    private var lastEventTime = 0L

    /** Internal flag to track if the trip has met the summary threshold */
    private var thresholdReached = false

    /**
     * Checks if the summary has met the threshold requirements 1 time per trip
     * @param summary the trip summary containing location samples
     * @return true if the summary has met the threshold, false otherwise
     */
    fun isThresholdReached(summary: LocationSample): Boolean {
        // Immediately return false if threshold has already been reached
        if (thresholdReached) return false

        // Check if the trip duration and distance meet the configured thresholds
        val hasThresholdReached = summary.timestamp >= config.minTripDurationSeconds &&
                summary.speed >= config.minTripDistanceMiles

        // If the threshold is met, flag it as reached for future calls
        if (hasThresholdReached) {
            thresholdReached = true
        }

        return hasThresholdReached
    }

    /**
     * Determines if the interval for generating a trip summary event has elapsed.
     * The interval is specified by the `saveIntervalSeconds` in the config.
     * @param summary the trip summary containing location samples
     * @return true if the interval has elapsed, false otherwise
     * @see AutomotiveTripSummaryConfig.saveIntervalSeconds
     * @see LocationSample.sensorTime
     */
    fun isIntervalElapsed(summary: LocationSample): Boolean {
        // Zero means no baseline yet, so the first call seeds it.
        if (lastEventTime == 0L) {
            lastEventTime = summary.systemTime
        }

        // Check if the save interval has elapsed
        return if (summary.sensorTime - lastEventTime >= config.saveIntervalSeconds * 1000L) {
            lastEventTime = summary.sensorTime
            true
        } else {
            false
        }
    }
}
