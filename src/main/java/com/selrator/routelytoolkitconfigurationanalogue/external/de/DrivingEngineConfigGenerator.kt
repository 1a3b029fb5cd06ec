package com.selrator.routelytoolkitconfigurationanalogue.external.de

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel

/**
 * Class which fetches configuration values for DE and generate [DrivingEngineConfigurationModel] object
 */
internal class DrivingEngineConfigGenerator(val configurationManager: ConfigurationManager) {

    /**
     * Builds a new model from current configuration on every call, so later changes appear only in
     * a newly generated model. The second fetch argument is the default, as the named call below
     * shows.
     */
    fun generateDEConfigurationModel(): DrivingEngineConfigurationModel {
        // Units follow the key names and are mixed: speeds in mph, delays in seconds, maximum
        // duration in minutes (720 = 12 hours), minimum distance in metres (300) but maximum
        // distance in miles (1000); the standby time is 180 s = 3 minutes.
        return DrivingEngineConfigurationModel(
            stopSpeedInMPH = configurationManager.fetch(
                "driving-engine-configuration-trip-stop-speed-in-mph",
                10 // 10 MPH
            ),
            stopDelayDurationInSeconds = configurationManager.fetch(
                "driving-engine-configuration-trip-stop-delay-duration-in-seconds",
                360 // 6 Minutes
            ),
            minimumTripDurationInSeconds = configurationManager.fetch(
                "driving-engine-configuration-minimum-trip-duration-in-seconds", 60 //1 Minute
            ),
            minimumTripDistanceInMetres = configurationManager.fetch(
                "driving-engine-configuration-minimum-trip-distance-in-metres", 300 //300 m
            ),
            minimumTripSpeedInMPH = configurationManager.fetch(
                "driving-engine-configuration-minimum-trip-speed-in-mph",
                10 // 10 MPH
            ),
            minimumBatteryPercentageWhenCharging = configurationManager.fetch(
                "driving-engine-configuration-minimum-battery-percentage-when-charging",
                5
            ),
            minimumBatteryPercentageWhenUnplugged = configurationManager.fetch(
                key = "driving-engine-configuration-minimum-battery-percentage-when-unplugged",
                defaultValue = 5
            ),
            maximumTripDurationInMinutes = configurationManager.fetch(
                "driving-engine-configuration-maximum-trip-duration-in-minutes",
                720 //12 hours
            ),
            maximumTripDistanceInMiles = configurationManager.fetch(
                "driving-engine-configuration-maximum-trip-distance-in-miles",
                1000 //Thousand Miles
            ),
            maximumSpeedInMPH = configurationManager.fetch(
                "driving-engine-configuration-maximum-speed-in-mph",
                150 // 150 mph
            ),
            maxStandByTimeInSecondsForMinSpeed = configurationManager.fetch(
                "driving-engine-configuration-max-standby-time-in-seconds-before-minimum-speed",
                180
            ),
            highSpeedLimitInMPH = configurationManager.fetch(
                "driving-engine-configuration-high-speed-limit-in-mph",
                80 // 80 miles per hour.
            )
        )
    }
}
