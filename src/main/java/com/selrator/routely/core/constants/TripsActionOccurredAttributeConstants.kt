/*
 * Defines the attribute keys, and one shared value, attached to trip-related action records,
 * grouped by feature. Trip, rewards, streak and badge keys are strings, while Common supplies the
 * Boolean value paired with them. Several AttributeValue objects are empty, so only the Common
 * group currently provides a value.
 */
package com.selrator.routely.core.constants

class TripsActionOccurredAttributeConstants {
    object Trip{
        object AttributeKey{
            const val TRIPS_VIEW = "TRIPS_VIEW"
            const val TRIP_DETAILS = "TRIP_DETAILS"
            const val TRIP_START_TIMESTAMP = "TRIP_START_TIMESTAMP"
            const val TRIP_COMPLETE = "TRIP_COMPLETE"
            const val VEHICLE_MODE_SELECTED = "VEHICLE_MODE_SELECTED"

        }
        /**
         * Holds no members, so any trip attribute value must come from the Common group.
         */
        object AttributeValue{

        }
    }

    object Common{

        object AttributeValue{
            /**
             * A Boolean constant rather than a String, so an attribute map receiving it must
             * accept non-string values.
             */
            const val TRUE = true

        }
    }

    object Rewards{
        object AttributeKey{
            /**
             * The keys are not in trip-count order (fiftieth, thirtieth, forty-fifth, fifteenth),
             * so look each one up by name.
             */
            const val FIFTIETH_TRIPS_NOTIFICATION = "FIFTIETH_TRIPS_NOTIFICATION"
            const val THIRTIETH_TRIPS_NOTIFICATION = "THIRTIETH_TRIPS_NOTIFICATION"
            const val FORTY_FIFTH_TRIPS_NOTIFICATION = "FORTY_FIFTH_TRIPS_NOTIFICATION"
            const val FIFTEENTH_TRIPS_NOTIFICATION = "FIFTEENTH_TRIPS_NOTIFICATION"

        }
    }
    object Streaks{
        object AttributeKey{
            /**
             * Each key names a notification decision, so a record is expected to pair it with
             * Common.AttributeValue.TRUE.
             */
            const val SEND_STREAK_EARNED_NOTIFICATION = "SEND_STREAK_EARNED_NOTIFICATION"
            const val SEND_MESSAGE_FOR_BEST_STREAK_BEATEN = "SEND_MESSAGE_FOR_BEST_STREAK_BEATEN"
            const val SEND_BEST_PERFECT_STREAK_NEARLY_BEATEN_NOTIFICATION = "SEND_BEST_PERFECT_STREAK_NEARLY_BEATEN_NOTIFICATION"
            const val SEND_BEST_FOCUSED_STREAK_NEARLY_BEATEN_NOTIFICATION = "SEND_BEST_FOCUSED_STREAK_NEARLY_BEATEN_NOTIFICATION"
        }
        object AttributeValue{

        }
    }

    /**
     * Its six keys match, one for one, the six badge event strings in the notification
     * Gamification group.
     */
    object Gamification{
        object AttributeKey{
            const val ROOKIE_BADGE_EARNED = "ROOKIE_BADGE_EARNED"
            const val PRO_BADGE_EARNED = "PRO_BADGE_EARNED"
            const val CHAMPION_BADGE_EARNED = "CHAMPION_BADGE_EARNED"
            const val DREAM_DRIVER_BADGE_EARNED = "DREAM_DRIVER_BADGE_EARNED"
            const val ULTIMATE_DRIVER_BADGE_EARNED = "ULTIMATE_DRIVER_BADGE_EARNED"
            const val SAFETY_PATROL_BADGE_EARNED = "SAFETY_PATROL_BADGE_EARNED"
        }
        object AttributeValue{

        }
    }
}
