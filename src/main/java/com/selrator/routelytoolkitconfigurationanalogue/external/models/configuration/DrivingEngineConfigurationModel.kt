package com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration

/**
 * Model with Trip Algorithm parameters, used to configure the library when needed.
 *
 * @param stopSpeedInMPH The maximum speed that will be considered as trip stop
 * @param stopDelayDurationInSeconds The duration required to consider the stop speed for trip end
 * @param minimumTripDurationInSeconds The minimum duration of the trip to be considered valid
 * @param minimumTripDistanceInMetres The minimum distance of the trip to be considered valid
 * @param minimumTripSpeedInMPH The minimum average speed of the trip to be considered valid
 * @param minimumBatteryPercentageWhenCharging The minimum battery percentage required to start detecting trip, when the device is charging
 * @param minimumBatteryPercentageWhenUnplugged The minimum battery percentage required to start detecting trip, when the device is unplugged
 * @param maximumTripDurationInMinutes The maximum time duration that toolkit will support
 * @param maximumTripDistanceInMiles The maximum distance that toolkit will support
 * @param maximumSpeedInMPH The maximum speed that toolkit will support
 * @param maxStandByTimeInSecondsForMinSpeed The duration to continuously track minimum speed so that the vehicle can be considered as -- stopped --
 * @param highSpeedLimitInMPH The high speed limit
 */
data class DrivingEngineConfigurationModel(
    val stopSpeedInMPH: Int,
    val stopDelayDurationInSeconds: Int,
    val minimumTripDurationInSeconds: Int,
    val minimumTripDistanceInMetres: Int,
    val minimumTripSpeedInMPH: Int,
    val minimumBatteryPercentageWhenCharging: Int,
    val minimumBatteryPercentageWhenUnplugged: Int,
    val maximumTripDurationInMinutes: Int,
    val maximumTripDistanceInMiles: Int,
    val maximumSpeedInMPH: Int,
    val maxStandByTimeInSecondsForMinSpeed: Int,
    val highSpeedLimitInMPH: Int
)
