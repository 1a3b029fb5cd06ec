/*
 * Gathers fixed values for the score screen: score limits, animation length, am/pm texts, date and
 * time placeholder tokens, and message band thresholds.
 */
package com.selrator.arityscoresdk.external.constants

object ScoreScreenConstants {
    object ScoreScreen {
        object ScoreScreenNumbers {
            const val ZERO = 0
            /**
             * MAX_SCORE_INT and MAX_SCORE_DOUBLE hold the same limit, so change them together.
             */
            const val MAX_SCORE_INT = 10
            const val MAX_SCORE_DOUBLE = 10.0
        }

        object Animation {
            const val ANIMATION_DURATION: Int = 300
        }

        object Formatting {
            const val AM_UPPER_CASE = "AM"
            const val PM_UPPER_CASE = "PM"
            const val AM_LOWER_CASE = "am"
            const val PM_LOWER_CASE = "pm"
            const val DATE_PLACEHOLDER = "%1s"
            const val TIME_PLACEHOLDER = "%2s"
        }

        object MessageBand {
            const val MESSAGE_TOP_BAND_THRESHOLD = 80
            const val MESSAGE_MIDDLE_BAND_THRESHOLD = 40
            const val MESSAGE_BAND_END = 100
        }
    }
}
