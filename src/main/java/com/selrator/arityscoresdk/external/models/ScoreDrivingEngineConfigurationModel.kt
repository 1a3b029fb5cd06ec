package com.selrator.arityscoresdk.external.models

/**
 * Units vary by field: minimum distance is in metres but maximum in miles, and minimum duration in
 * seconds but maximum in minutes. Speeds are in MPH and battery thresholds in percent. Every field
 * is required.
 */
data class ScoreDrivingEngineConfigurationModel(
    /**
     * The vehicle speed (in MPH) at which the trip end condition is set off.
     */
    val stopSpeedInMPH: Int,
    /**
     * The seconds to capture the stop status before the trip is ended.
     */
    val stopDelayDurationInSeconds: Int,
    /**
     * Minimum trip duration in seconds.
     */
    val MinimumTripDurationInSeconds: Int,
    /**
     * Minimum trip distance in metres.
     */
    val MinimumTripDistanceInMetres: Int,
    /**
     * The minimum average trip speed (in MPH).
     */
    val MinimumTripSpeedInMPH: Int,
    /**
     * The battery level threshold (in percentage) while charging.
     */
    val MinimumBatteryPercentageWhenCharging: Int,
    /**
     * The battery level threshold (in percentage) while unplugged.
     */
    val MinimumBatteryPercentageWhenUnplugged: Int,
    /**
     * The maximum trip duration (in minutes).
     */
    val MaximumTripDurationInMinutes: Int,
    /**
     * The maximum trip distance (in miles).
     */
    val MaximumTripDistanceInMiles: Int,
    /**
     * The maximum trip speed (in MPH).
     */
    val MaximumSpeedInMPH: Int,
    /**
     * The maximum time in seconds that the system should remain in standby state.
     */
    val MaxStandByTimeInSecondsForMinSpeed: Int,
    /**
     * The high speed threshold (in MPH).
     */
    val HighSpeedLimitInMPH: Int
)
