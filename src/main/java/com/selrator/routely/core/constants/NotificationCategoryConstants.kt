/*
 * Collects the category, screen and event strings used for notifications, grouped by feature in
 * nested objects. Diagnostics, update, data-loading, trip, score, streak, safety, engine and badge
 * groups each hold only values and no logic. Callers must refer to a constant through its full
 * nested path because some names are reused across groups. The value strings follow no single
 * naming pattern, so each one has to be matched exactly as written.
 */
package com.selrator.routely.core.constants

class NotificationCategoryConstants {
    object Category{
        object Diagnostics{
            /**
             * Uses underscores, while the update and data-state values below use hyphens, so the
             * same style cannot be assumed across groups.
             */
            const val INCORRECT_SETTINGS = "routely_incorrect_settings"
        }
        //program update constants
        object Update{
            const val UPDATE_AVAILABLE = "routely-update-available"

        }

        //app screen constants
        object AirshipAppScreen{
            /**
             * These values are screen names rather than event strings and follow a different style
             * from the rest of the file.
             */
            const val HOME_VIEW_AIRSHIP_REF = "HomeScreen"
            const val TRIPS_VIEW_AIRSHIP_REF = "TripsListScreen"
            const val TRIP_DETAILS_AIRSHIP_REF = "TripDetailsScreen"
        }

        //data loaded
        object DataLoaded{
            /**
             * Paired with DATA_LOADING below; each string sits in its own object, so the two
             * states are referenced separately.
             */
            const val DATA_LOADED ="data-loaded"

        }

        //data loading
        object DataLoading{
            const val DATA_LOADING ="data-loading"

        }

        object AirshipTripTriggerEvent{
            const val FIRST_TRIP_COMPLETE = "routely_first-trip-taken"
            /**
             * Value strings in this group do not repeat the numbers used in the constant names, so
             * look them up by constant rather than by building the string.
             */
            const val FIRST_TEN_TRIPS_COMPLETE = "routely_first-x-trips-tag"
            const val FIRST_TEN_TRIPS_CONTINUE = "routely_continue_first-x-trips"
            /**
             * FIRST_TRIP_COMPLETE here shadows the outer constant of the same name, so
             * AirshipTripTriggerEvent.FIRST_TRIP_COMPLETE and
             * AirshipTripTriggerEvent.Rewards.FIRST_TRIP_COMPLETE resolve to different strings.
             */
            object Rewards{
                const val FIRST_TRIP_COMPLETE = "routely_rewards_first-trip-taken"
                const val FIRST_15_TRIPS_COMPLETE = "routely_rewards_fifteenth-trip-taken"
                const val FIRST_30_TRIPS_COMPLETE = "routely_rewards_thirtieth-trip-taken"
                const val FIRST_45_TRIPS_COMPLETE = "routely_rewards_forty-fifth-trip-taken"
                const val FIRST_50_TRIPS_COMPLETE = "routely_rewards_fiftieth-trip-taken"

            }

        }

        object AirshipScoreTriggerEvent{
            const val SCORE_READY = "routely_score-prepared"

        }

        object AirshipStreaksTriggerEvent{
            const val STREAK_EARNED = "routely_streaks-streak-earned"
            const val BEST_STREAK_BEATEN = "routely_streaks-beaten-best-streak"
            /**
             * This value and the next differ only in their streak type, so the two nearly-beaten
             * events stay distinct.
             */
            const val BEST_PERFECT_STREAK_NEARLY_BEATEN = "routely_streaks-perfect-trip-x-trips-away-from-best-streak"
            const val BEST_FOCUSED_STREAK_NEARLY_BEATEN = "routely_streaks-focused-trip-x-trips-away-from-best-streak"

        }

        object Safety{
            const val CRASH_NOTIFICATION = "crash-notification"
        }


        object Engine{
            /**
             * Both engine values end in "-body", unlike the other groups.
             */
            const val ENGINE_RECORDING_TRIP ="notification-driving-engine-recording-trip-body"
            const val ENGINE_STANDING_BY ="notification-driving-engine-standing-by-body"
        }

        object Gamification{
            /**
             * Each badge has one event string here and a matching earned key in
             * TripsActionOccurredAttributeConstants.Gamification.
             */
            const val ROOKIE_BADGE_EVENT = "routely_rookie-badge"
            const val  PRO_BADGE_EVENT= "routely_pro-badge"
            const val CHAMPION_BADGE_EVENT = "routely_champion-badge"
            const val DREAM_DRIVER_BADGE_EVENT = "routely_dream-driver-badge"
            const val ULTIMATE_DRIVER_BADGE_EVENT = "routely_ultimate-driver-badge"
            const val SAFETY_PATROL_BADGE_EVENT = "routely_safety-patrol-badge"
        }
    }

}
