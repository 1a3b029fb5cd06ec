package com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration

/**
 * Model with Trip Algorithm parameters, used to configure the library when needed.
 *
 * @param stopSpeedInMPH The maximum speed that will be considered as trip stop
 * @param stopDelayDurationInSeconds The duration required to consider the stop speed for trip end
 * @param MinimumTripDurationInSeconds The minimum duration of the trip to be considered valid
 * @param MinimumTripDistanceInMetres The minimum distance of the trip to be considered valid
 * @param MinimumTripSpeedInMPH The minimum average speed of the trip to be considered valid
 * @param MinimumBatteryPercentageWhenCharging The minimum battery percentage required to start detecting trip, when the device is charging
 * @param MinimumBatteryPercentageWhenUnplugged The minimum battery percentage required to start detecting trip, when the device is unplugged
 * @param MaximumTripDurationInMinutes The maximum time duration that toolkit will support
 * @param MaximumTripDistanceInMiles The maximum distance that toolkit will support
 * @param MaximumSpeedInMPH The maximum speed that toolkit will support
 * @param MaxStandByTimeInSecondsForMinSpeed The duration to continuously track minimum speed so that the vehicle can be considered as -- stopped --
 * @param HighSpeedLimitInMPH The high speed limit
 */
data class DrivingEngineConfigurationModel(
    val stopSpeedInMPH: Int,
    val stopDelayDurationInSeconds: Int,
    val MinimumTripDurationInSeconds: Int,
    val MinimumTripDistanceInMetres: Int,
    val MinimumTripSpeedInMPH: Int,
    val MinimumBatteryPercentageWhenCharging: Int,
    val MinimumBatteryPercentageWhenUnplugged: Int,
    val MaximumTripDurationInMinutes: Int,
    val MaximumTripDistanceInMiles: Int,
    val MaximumSpeedInMPH: Int,
    val MaxStandByTimeInSecondsForMinSpeed: Int,
    val HighSpeedLimitInMPH: Int
)
