/*
 * Defines the literal names of analytics user properties, grouped as identifiers, device facts,
 * app build details, diagnostics, scores, deductible, trips and badges. It also holds a few fixed
 * values and the texts for notification status changes. It declares strings only, so each value is
 * the exact property text a caller passes on.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.constants.analogue

class AnalyticsUserPropertyConstants {
    object UserPropertyKey {
        object Identifiers {
            const val ORG_ID = "Org Id"
            const val ACTIVATION_CODE = "Activation Code"
            const val USER_ID = "User Id"
            const val DEVICE_ID = "Device Id"
        }

        object Device {
            const val MODEL = "Model"
            const val MANUFACTURER = "Manufacturer"
            const val BATTERY_LEVEL = "Battery Level"
            const val PLATFORM = "Platform"
            const val OS_VERSION = "Os Version"
            const val API_LEVEL = "Api Level"
            const val LOCALE = "Locale"
            const val PRODUCT = "Product"
            const val DEVICE = "Device"
        }

        object App {
            const val BUILD_TYPE = "Build Type"
            const val APPLICATION_ID = "Application Id"
            const val FLAVOUR = "Flavour"
            const val VERSION_CODE = "Version Code"
            const val VERSION_NAME = "Version Name"
            const val MESSAGE_TOKEN = "Message Token"
        }

        object Diagnostics {
            const val APP_DIAGNOSTIC_LOCATION_SERVICES = "Diagnostic Location Services"
            const val APP_DIAGNOSTIC_GOOGLE_PLAY_SERVICES = "Diagnostic Google Play Services"
            const val APP_DIAGNOSTIC_ACTIVITY_RECOGNITION = "Diagnostic Activity Recognition Permission"
            const val APP_DIAGNOSTIC_DEVICE_STORAGE = "Diagnostic Device Storage"
            /**
             * The leading word "Diagnostic" keeps this distinct from Device.BATTERY_LEVEL, so the
             * two never share a property name.
             */
            const val APP_DIAGNOSTIC_BATTERY_LEVEL = "Diagnostic Battery Level"
            const val APP_DIAGNOSTIC_BLUETOOTH_SETTINGS = "Diagnostic Bluetooth Settings"
            const val APP_DIAGNOSTIC_LOCATION_PERMISSION = "Diagnostic Location Permission"
            const val APP_DIAGNOSTIC_PHONE_PERMISSION = "Diagnostic Phone Access Permission"
            /**
             * Lacks the APP_DIAGNOSTIC_ name prefix of its neighbours, yet its text still starts
             * with "Diagnostic" and uses the spelling "Optimisation".
             */
            const val BATTERY_OPTIMIZATION = "Diagnostic Battery Optimisation"
        }

        object Score {

            /**
             * The casing of "for" and "For" varies across these values. Since the text is the
             * property name, copy each value exactly as written.
             */
            const val SCORE_OVERALL = "Score for Overall"
            const val SCORE_TIME_OF_DAY = "Score for Time of Day"
            /**
             * Labels differ from the constant names: distracted driving reads "Phone Use", high
             * speed reads "Speeding" and sudden braking reads "Braking".
             */
            const val SCORE_DISTRACTED_DRIVING = "Score For Phone Use"
            const val SCORE_HIGH_SPEED = "Score For Speeding"
            const val SCORE_SUDDEN_BRAKING = "Score for Braking"
            /**
             * Each DISPLAYED_TO_USER key pairs with one score above under a "Score Displayed"
             * text, one per category.
             */
            const val SCORE_OVERALL_DISPLAYED_TO_USER = "Score Displayed For Overall"
            const val SCORE_TIME_OF_DAY_DISPLAYED_TO_USER = "Score Displayed for Time of Day"
            const val SCORE_DISTRACTED_DRIVING_DISPLAYED_TO_USER = "Score Displayed For Phone Use"
            const val SCORE_HIGH_SPEED_DISPLAYED_TO_USER = "Score Displayed For Speeding"
            const val SCORE_SUDDEN_BRAKING_DISPLAYED_TO_USER = "Score Displayed for Braking"
        }

        object Deductible {
            const val DEDUCTIBLE_REWARD_PERCENTAGE = "Deductible Reward Percent"
        }

        object Trips {
            const val TRIPS_COUNT = "Trips Count"
            const val TRIPS_EVENTS = "Trips Events"
            const val TRIPS_MILES = "Trips Miles"
        }

        object Badges {
            /**
             * Named as prefixes, yet both values end without a trailing space or separator.
             */
            const val BADGE_DAYS_TO_COMPLETE_PREFIX = "Badge Days To Unlock"
            const val BADGE_PERCENT_PROGRESS_PREFIX = "Badge Progress Percent"
        }
    }

    /**
     * Fixed property values rather than property names, kept apart from UserPropertyKey.
     */
    object UserPropertyValues {
        object Diagnostics {
            const val LOCATION_ONLY_NOT_REQUIRED = "Location Only - Not Required"
        }

        object Device {
            const val ANDROID = "Android"
        }
    }

    object NotificationStatus {
        object PropertyName {
            const val NOTIFICATION_STATUS = "DND Notification Status Change"
        }

        /**
         * Mixes two status texts, paused and enabled, with two attribute names for the
         * interruption filter number and a description.
         */
        object NotificationStatus_2 {
            const val NOTIFICATIONS_PAUSED: String = "Notifications Paused"
            const val NOTIFICATIONS_ENABLED: String = "Notifications Enabled"
            const val CURRENT_INTERRUPTION_FILTER_NUM = "Current Interruption Filter Number"
            const val DESCRIPTION = "Description"
        }
    }
}
