/*
 * Groups constants for analytics events: regex pieces for reformatting event names, migration
 * status keys and values, reward trip-count thresholds and a contextual-speed message.
 */
package com.selrator.aritytripssdk.external.constants

object TripsEventConstants {
    internal object AmplitudeEventNames {
        const val REMOVE_STRING = ""
        /**
         * The backslash keeps Kotlin from treating $1 as a template, so a regex replace reinsertes
         * group 1 after a space.
         */
        const val SPACE_BEFORE_CAPITAL_LETTER = " \$1"
        /**
         * The negative lookbehind skips the first character, so with the replacement above
         * "TripsMigration" becomes "Trips Migration".
         */
        const val UPPERCASE_LETTER_NOT_AT_START = "(?<!^)([A-Z])"
        const val AUTOMOBILE_PREFIX = "AUTOMOBILE_"
    }

    object Migration {
        object Common {
            const val MIGRATION = "MIGRATION:"
        }

        object EventNames {
            /**
             * Resolves at compile time to "MIGRATION: Trips Migration".
             */
            const val TRIPS_MIGRATION = "${Common.MIGRATION} Trips Migration"
        }

        object EventPropertyKey {
            const val STATUS = "Status"
        }

        object EventPropertyValue {
            const val STARTED = "Started"
            const val COMPLETED = "Completed"
            const val FAILED = "Failed"
        }
    }

    object Rewards {
        object TripCountThresholds {
            const val FIFTEEN_TRIPS = 15
            const val THIRTY_TRIPS = 30
            const val FORTY_FIVE_TRIPS = 45
            const val FIFTY_TRIPS = 50
        }
    }

    object ContextualSpeed {
        const val ALL_CONTEXTUAL_SPEED_CHUNKS_COMPLETE =
            "All contextual speed chunks completed"
    }
}
