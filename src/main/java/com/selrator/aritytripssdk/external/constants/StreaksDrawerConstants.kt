/*
 * Holds fixed colour, accessibility-label and text-size settings for the missing-streaks part of a
 * streaks drawer, grouped into nested objects.
 */
package com.selrator.aritytripssdk.external.constants

object StreaksDrawerConstants {
    object MissingStreaks {
        object Colours {
            /**
             * This hex literal is too large for Int, so Kotlin types it as a Long ARGB value; the
             * dark-mode colour is a string instead.
             */
            const val QUESTION_AND_ICON_COLOUR = 0xFF0070D6
            const val DARK_MODE_QUESTION_AND_ICON_COLOUR = "#4FA3F3"
        }

        object ContentDescription {
            const val ICON = "Expand or collapse"
        }

        object TextConfig {
            const val QUESTION_AND_ICON_COLOUR = 0xFF0070D6
            const val TEXT_FONT_SIZE = 14
            const val NEW_LINE = "\n"
        }
    }
}
