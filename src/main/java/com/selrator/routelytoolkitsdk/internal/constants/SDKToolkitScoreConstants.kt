/*
 * Provides the callback name, display values and attribute keys used when a retrieved score is
 * reported.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal object SDKToolkitScoreConstants {
    object Score {
        object Event {
            const val ON_SCORE_RETRIEVE_SUCCESS = "onScoreRetrieveSuccess"
        }

        object Values {
            const val YES = "Yes"

            /**
             * The asterisks and upper case set this value apart from ordinary score text; it marks
             * thresholds that were not met.
             */
            const val THRESHOLDS_NOT_REACHED = "** THRESHOLDS NOT REACHED **"
        }

        object Attributes {
            const val TIME_CALCULATED = "Time Calculated"
            const val EARLIEST_ACTIVE_TIME = "Earliest Active Time"
            const val LATEST_ACTIVE_TIME = "Latest Active Time"
            /**
             * This is distinct from MINIMUM_THRESHOLDS_REACHED below, so both entries can be held
             * in one map without clashing.
             */
            const val MINIMUM_THRESHOLDS_COMPARE = "Minimum Thresholds Compare"
            const val MINIMUM_THRESHOLDS_REACHED = "Minimum Thresholds Reached"
            const val OVERALL_SCORE = "Overall Score"
            const val DISTRACTED_DRIVING_SCORE = "Distracted Driving Score"
            const val SPEEDING_SCORE = "Speeding Score"
            const val TIME_OF_DAY_SCORE = "Time Of Day Score"
            const val BRAKING_SCORE = "Braking Score"
            const val OBSERVED_DAYS = "Observed Days"
            const val TOTAL_DISTANCE = "Total Distance"
            const val TRIP_COUNT = "Trip Count"
        }
    }
}
