/*
 * Holds the app's built-in defaults as compile-time constants, grouped into nested objects by area
 * and then by value type. The areas are migration, theme colours, feature flags, notification text
 * and timing, navigation labels, driving-engine limits and rewards messages. There is no state or
 * behaviour here: every member is a const val. Kotlin inlines each value into the code that reads
 * it, so changing one takes effect only once those callers are recompiled.
 */
package com.selrator.routely.core.defaults

object CoreDefaults {
    object Migration {
        const val GRANT_TYPE = "password"
        const val MOBILE = "mobile"

        object Error {
            const val DEFAULT_ERROR_MSG = "Something went wrong. Please try again."
        }

    }

    object EmptyValue{
        /**
         * Naming this object String shadows kotlin.String for anything declared inside EmptyValue,
         * so an explicit String type written there would refer to this object rather than to text.
         */
        object String{
            const val EMPTY = ""
        }
    }

    object Common {
        const val TRIPS_MODULE_REQUEST_OFFSET = 20000
    }

    // Non-language configuration defaults
    object NonLanguage {
        /**
         * Each colour is a text value of eight hex digits after '#', and every entry here starts
         * with FF; nothing in this file checks the format.
         */
        object Colours {
            object Light {
                const val PRIMARY = "#FF011C2C"
                const val BACKGROUND = "#FFEFF0F2"
                const val SURFACE = "#FFFFFFFF"
                const val ERROR = "#FFBE0407"
                const val ON_PRIMARY = "#FFFFFFFF"
                const val ON_BACKGROUND = "#FF022C45"
                const val ON_SURFACE = "#FF63727E"
                const val ON_ERROR = "#FFFFFFFF"
                const val PRIMARY_VARIANT = "#FF00529E"
                const val SECONDARY = "#FF0070D6"
                const val SECONDARY_VARIANT = "#FF0070D6"
                const val ON_SECONDARY = "#FFFFFFFF"
            }

            /**
             * Dark declares the same twelve names as Light, so keep the two lists in step when
             * adding or renaming one. ERROR has the same value in both themes, and here
             * PRIMARY_VARIANT, SECONDARY and SECONDARY_VARIANT share one value.
             */
            object Dark {
                const val PRIMARY = "#FF2E2E2E"
                const val BACKGROUND = "#FF121212"
                const val SURFACE = "#FF1E1E1E"
                const val ERROR = "#FFBE0407"
                const val ON_PRIMARY = "#FF00141D"
                const val ON_BACKGROUND = "#FFF6F6F6"
                const val ON_SURFACE = "#FFDCDFE1"
                const val ON_ERROR = "#FF000000"
                const val PRIMARY_VARIANT = "#FF4FA3F3"
                const val SECONDARY = "#FF4FA3F3"
                const val SECONDARY_VARIANT = "#FF4FA3F3"
                const val ON_SECONDARY = "#FF00141D"
            }
        }

        /**
         * Because these flags are const, they cannot be toggled at runtime, and flipping one
         * changes behaviour only after a rebuild.
         */
        object Booleans {
            const val MANUAL_TRIP_RECORDING_ORG_ENABLED = false
            const val TRIPS_FEATURE_ENABLED = true
            const val MORE_FEATURE_ENABLED = true
            const val SAFETY_FEATURE_ENABLED = false
            const val SCORE_FEATURE_ENABLED = true
            const val LOCATION_ONLY_ENABLED = false
            const val NAVIGATION_TAB_NAMES_DISPLAYED = true
        }
    }

    object InAppUpdate{
        object Booleans{
            const val IN_APP_UPDATE_NOTIFICATION_ENABLED = false
            const val IN_APP_UPDATE_UIENABLED = false
        }
    }

    object Notifications {
        /**
         * As in EmptyValue, this String object shadows kotlin.String inside Notifications.
         */
        object String {
            const val APP_NAME = ""
            const val STREAK_BEST_BEATEN_TITLE = "Amazing!"
            const val STREAK_BEST_BEATEN_BODY = "You beat your personal best streak! Keep up the good work!"
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_TITLE = "Almost there!"
            /**
             * The counts in these bodies are literal text: "2 more trips" here and below, and "a 3
             * trip streak" in STREAK_EARNED_BODY. Any change to the matching thresholds has to be
             * mirrored by editing the strings.
             */
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_BODY = "Great work driving perfectly. Drive 2 more trips without any events to beat your personal best streak!"
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_TITLE = "Almost there!"
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_BODY = "Great work driving focused. Drive 2 more trips without any distracted driving events to beat your personal best streak!"
            const val STREAK_EARNED_TITLE = "High five for your driving!"
            const val STREAK_EARNED_BODY = "You've earned a 3 trip streak. Tap to see your streaks."
            const val CRASH_DETECTED_SUB_TITLE = "Potential Crash Detected"
            const val CRASH_DETECTED_BODY = "We've detected a potential crash. Hold down or open for assistance."
            const val SCORE_IS_READY_TITLE = "Your score is ready!"
            const val SCORE_IS_READY_BODY = "Check out how you're doing."

            const val FIRST_X_TRIP_TAGGING_TITLE = "Are your trips tagged?"
            /**
             * The first-trips count is written as the digit 10 here and as the word "ten" in the
             * continue body; both are fixed text and must be changed together.
             */
            const val FIRST_X_TRIP_TAGGING_BODY = "Help us learn your driving behaviors! Can you tag your first 10 trips?"

            const val CONTINUE_FIRST_X_TRIP_TAGGING_TITLE = "Continue tagging trips?"
            const val CONTINUE_FIRST_X_TRIP_TAGGING_BODY = "Finish up tagging your first ten trips to help us learn your behaviors."

            const val APP_UPDATE_IS_AVAILABLE_TITLE = "App update available"
            const val APP_UPDATE_IS_AVAILABLE_BODY = "Please click to update in the play store"

            const val FIRST_TRIP_COMPLETE_TITLE = "Congrats on your first trip!"
            const val FIRST_TRIP_COMPLETE_BODY = "See how you did."

            const val DATA_LOADING_TITLE = "Loading your data"
            const val DATA_LOADING_BODY = "Welcome back! We're gathering the rest of your trip data."

            const val DATA_LOADED_TITLE = "All set!"
            const val DATA_LOADED_BODY = "Your trip data has been loaded."

            const val INCORRECT_SETTINGS_TITLE = "Heads Up!"
            const val INCORRECT_SETTINGS_PROGRAM = "you"
            /**
             * %s is a format placeholder, so this body needs exactly one argument. Formatted with
             * INCORRECT_SETTINGS_PROGRAM, it ends "so you can keep recording your trips."
             */
            const val INCORRECT_SETTINGS_BODY = "Your app settings have changed. Update them now so %s can keep recording your trips."

            const val ON_ENGINE_STANDING_BY = "We are logging trips"
            const val ON_ENGINE_RECORDING = "We are recording trips"

            const val TRIP_TAGGING_REMINDER_TITLE = "Reminder: Tag your trips!"
        }

        object Ints {
            const val STREAK_BEST_BEATEN_ELAPSED_DAYS_BEFORE_RECURRING = 7
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_ELAPSED_DAYS_BEFORE_RECURRING = 7
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_ELAPSED_DAYS_BEFORE_RECURRING = 7
            const val INCORRECT_SETTINGS_ELAPSED_DAYS_BEFORE_CHECK_RECURS = 7
            const val DAYS_BETWEEN_APP_UPDATE_CHECKS = 1
        }

        object Booleans {
            const val STREAK_BEST_BEATEN_ENABLED = true
            const val STREAK_PERFECT_BEST_NEARLY_BEATEN_ENABLED = true
            const val STREAK_FOCUSED_BEST_NEARLY_BEATEN_ENABLED = true
            const val STREAK_EARNED_ENABLED = true
            const val SCORE_IS_READY_ENABLED = true
            const val FIRST_TRIP_COMPLETE_ENABLED = true
        }

        object Deeplinks {
            /**
             * Both links share one scheme and the trips/ prefix and end in '/', so any text
             * concatenated onto them becomes a further path segment.
             */
            const val FIRST_X_TAGGING_TRIPS = "com.example.drivingapp://trips/firstXTagging/"
            const val CONTINUE_FIRST_X_TAGGING_TRIPS = "com.example.drivingapp://trips/firstXTaggingContinue/"
        }
    }

    object Language {
        const val HOME_NAVIGATION_TITLE = "Home"
        const val SCORE_NAVIGATION_TITLE = "Score"
        const val TRIPS_NAVIGATION_TITLE = "Trips"
        const val SAFETY_NAVIGATION_TITLE = "Safety"
        const val MORE_NAVIGATION_TITLE = "More"
    }

    object DrivingEngineConfiguration {
        object Ints {
            /**
             * The floor while charging (5) is lower than the floor while unplugged (15).
             */
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_CHARGING = 5
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_UNPLUGGED = 15
            const val MINIMUM_FREE_SPACE_IN_MBS = 800
        }
    }

    object Developer {
        object Booleans {
            const val TRACE_ENABLED = false
        }
    }

    object Rewards {
        object String {
            const val FIRST_TRIP_COMPLETE_TITLE = "You’re on the road to rewards! "
            /**
             * The \$ escape stops Kotlin from reading $10 as a string template. The remaining
             * counts all follow from a goal of 50 trips: 49 left after trip 1, 35 after trip 15,
             * 20 after trip 30 and 5 after trip 45. Changing the goal therefore means rewriting
             * every body in this group.
             */
            const val FIRST_TRIP_COMPLETE_BODY = "Your first trip is complete—just 49 more to go! Hit 50 trips in 60 days and earn a \$10 Amazon gift card."
            const val FIFTEENTH_TRIP_COMPLETE_NOTIFICATION_TITLE = "Keep it going"
            const val FIFTEENTH_TRIP_COMPLETE_NOTIFICATION_BODY = "Just 35 more trips and you'll unlock your \$10 Amazon gift card! Keep driving - you're close to the finish line"
            const val THIRTIETH_TRIP_COMPLETE_NOTIFICATION_TITLE = "Keep it going"
            const val THIRTIETH_TRIP_COMPLETE_NOTIFICATION_BODY = "Just 20 more trips and you'll unlock your \$10 Amazon gift card! Keep driving - you're close to the finish line"
            const val FORTY_FIFTH_TRIP_COMPLETE_NOTIFICATION_TITLE = "Almost there!"
            const val FORTY_FIFTH_TRIP_COMPLETE_NOTIFICATION_BODY = "Just 5 more trips and you'll unlock your \$10 Amazon gift card! Keep driving - you're so close to the finish line"
            const val FIFTIETH_TRIP_COMPLETE_NOTIFICATION_TITLE = "You did it!"
            const val FIFTIETH_TRIP_COMPLETE_NOTIFICATION_BODY = "You've completed 50 trips - your \$10 Amazon gift card is on its way! Thanks for driving with us!"
        }
    }

    /**
     * These root-level Ints are separate from the Ints objects nested in Notifications and
     * DrivingEngineConfiguration, so qualify references by their full path to reach the intended
     * one.
     */
    object Ints{
        const val API_MAX_RETRY_ATTEMPTS = 3
        const val DELAY_BEFORE_SCORE_AVAILABLE_IN_DAYS = 7
    }

}
