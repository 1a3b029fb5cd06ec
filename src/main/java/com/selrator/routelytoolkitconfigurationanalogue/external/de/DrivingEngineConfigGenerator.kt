/*
 * Builds a DrivingEngineConfigurationModel by calling ConfigurationManager.fetch once for each of
 * its twelve fields. Each call pairs a fixed key string with a default from the Ints group of
 * ConfigAnalogueDefaults.DrivingEngineConfiguration. The generator keeps no state besides the
 * manager it is given. Each call to generateDEConfigurationModel therefore repeats all twelve
 * fetches and constructs a new model, so values that change in the manager appear only in models
 * built after the change.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.de

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.defaults.ConfigAnalogueDefaults.DrivingEngineConfiguration

/**
 * Class which fetches configuration values for DE and generate [DrivingEngineConfigurationModel] object
 */
internal class DrivingEngineConfigGenerator(val configurationManager: ConfigurationManager) {

    /**
     * The key strings are fixed literals that do not map mechanically from the field names. For
     * example, stopSpeedInMPH reads "driving-engine-configuration-trip-stop-speed-in-mph", and
     * maxStandByTimeInSecondsForMinSpeed reads a key ending "before-minimum-speed". Renaming a
     * field or a key therefore needs the pair updated by hand. Only the unplugged battery call
     * uses named arguments, which shows that fetch takes key then defaultValue; the other calls
     * pass them positionally in that order.
     */
    fun generateDEConfigurationModel(): DrivingEngineConfigurationModel {
        // Units follow the key names and are mixed: speeds in mph, delays in seconds, maximum
        // duration in minutes (720 = 12 hours), minimum distance in metres (300) but maximum
        // distance in miles (1000); the standby time is 180 s = 3 minutes.
        return DrivingEngineConfigurationModel(
            stopSpeedInMPH = configurationManager.fetch(
                "driving-engine-configuration-trip-stop-speed-in-mph",
                DrivingEngineConfiguration.Ints.STOP_SPEED_IN_MPH // 10 MPH
            ),
            stopDelayDurationInSeconds = configurationManager.fetch(
                "driving-engine-configuration-trip-stop-delay-duration-in-seconds",
                DrivingEngineConfiguration.Ints.STOP_DELAY_DURATION_IN_SECONDS // 6 Minutes
            ),
            minimumTripDurationInSeconds = configurationManager.fetch(
                "driving-engine-configuration-minimum-trip-duration-in-seconds", DrivingEngineConfiguration.Ints.MINIMUM_TRIP_DURATION_IN_SECONDS //1 Minute
            ),
            minimumTripDistanceInMetres = configurationManager.fetch(
                "driving-engine-configuration-minimum-trip-distance-in-metres", DrivingEngineConfiguration.Ints.MINIMUM_TRIP_DISTANCE_IN_METRES //300 m
            ),
            minimumTripSpeedInMPH = configurationManager.fetch(
                "driving-engine-configuration-minimum-trip-speed-in-mph",
                DrivingEngineConfiguration.Ints.MINIMUM_TRIP_SPEED_IN_MPH // 10 MPH
            ),
            minimumBatteryPercentageWhenCharging = configurationManager.fetch(
                "driving-engine-configuration-minimum-battery-percentage-when-charging",
                DrivingEngineConfiguration.Ints.MINIMUM_BATTERY_PERCENTAGE_WHEN_CHARGING
            ),
            minimumBatteryPercentageWhenUnplugged = configurationManager.fetch(
                key = "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
                defaultValue = DrivingEngineConfiguration.Ints.MINIMUM_BATTERY_PERCENTAGE_WHEN_UNPLUGGED
            ),
            maximumTripDurationInMinutes = configurationManager.fetch(
                "driving-engine-configuration-maximum-trip-duration-in-minutes",
                DrivingEngineConfiguration.Ints.MAXIMUM_TRIP_DURATION_IN_MINUTES //12 hours
            ),
            maximumTripDistanceInMiles = configurationManager.fetch(
                "driving-engine-configuration-maximum-trip-distance-in-miles",
                DrivingEngineConfiguration.Ints.MAXIMUM_TRIP_DISTANCE_IN_MILES //Thousand Miles
            ),
            maximumSpeedInMPH = configurationManager.fetch(
                "driving-engine-configuration-maximum-speed-in-mph",
                DrivingEngineConfiguration.Ints.MAXIMUM_SPEED_IN_MPH // 150 mph
            ),
            maxStandByTimeInSecondsForMinSpeed = configurationManager.fetch(
                "driving-engine-configuration-max-standby-time-in-seconds-before-minimum-speed",
                DrivingEngineConfiguration.Ints.MAX_STAND_BY_TIME_IN_SECONDS_FOR_MIN_SPEED
            ),
            highSpeedLimitInMPH = configurationManager.fetch(
                "driving-engine-configuration-high-speed-limit-in-mph",
                DrivingEngineConfiguration.Ints.HIGH_SPEED_LIMIT_IN_MPH // 80 miles per hour.
            )
        )
    }
}
