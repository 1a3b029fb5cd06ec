/*
 * Holds fixed default values as compile-time constants, grouped by area in nested objects and by
 * type in an inner Ints or Booleans object, so callers read them as
 * ConfigAnalogueDefaults.DrivingEngineConfiguration.Ints.STOP_SPEED_IN_MPH without an instance.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.defaults

class ConfigAnalogueDefaults {

    object AmplitudeDefaults {

        object Ints {

            /**
             * In milliseconds, so 50000 is 50 seconds.
             */
            const val FLUSH_INTERVAL_MILLIS = 50000
            const val FLUSH_QUEUE_SIZE = 20
        }
    }

    object Developer {
        object Booleans {

            const val TRACE_ENABLED = false
        }
    }

    object DrivingEngineConfiguration {

        object Ints {

            const val MINIMUM_TRIP_DURATION_IN_SECONDS = 60
            const val MINIMUM_TRIP_DISTANCE_IN_METRES = 300
            const val MINIMUM_TRIP_SPEED_IN_MPH = 10
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_UNPLUGGED = 5
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_CHARGING = 5
            /**
             * Units differ between constants and are given in each name; 360 seconds is 6 minutes.
             */
            const val STOP_DELAY_DURATION_IN_SECONDS = 360
            const val STOP_SPEED_IN_MPH = 10
            const val HIGH_SPEED_LIMIT_IN_MPH = 80
            const val MAX_STAND_BY_TIME_IN_SECONDS_FOR_MIN_SPEED = 180

            /**
             * 720 minutes is 12 hours.
             */
            const val MAXIMUM_TRIP_DURATION_IN_MINUTES = 720
            const val MAXIMUM_TRIP_DISTANCE_IN_MILES = 1000
            const val MAXIMUM_SPEED_IN_MPH = 150
        }

    }
}
