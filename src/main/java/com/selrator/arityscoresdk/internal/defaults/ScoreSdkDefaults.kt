/*
 * Holds compile-time constants for default English UI text, plain numeric settings, two developer
 * switches and colour strings, grouped into nested objects so each value is reached by a qualified
 * path such as ScoreSdkDefaults.Language.Score.HIGH_SPEED_TITLE. Nothing here computes anything or
 * holds state. Every member is an internal const val, so the compiler inlines each value into the
 * code that reads it within the module. Language holds the text, NonLanguage the numbers,
 * Developer the switches, and Colours holds paired Dark and Light palettes plus chart colours
 * outside both.
 */
package com.selrator.arityscoresdk.internal.defaults

/**
 * Being an object with only const members, it needs no initialisation order, and its values change
 * only by editing this source and rebuilding.
 */
internal object ScoreSdkDefaults {

    internal object Language {

        /**
         * Same text as Language.Score.NAVIGATION_TITLE below, but the two are separate constants,
         * so editing one leaves the other unchanged.
         */
        internal const val NAVIGATION_TITLE: String = "Score"

        /**
         * Shares its simple name with the top-level ScoreSdkDefaults.Common object, so an import
         * of one by simple name can shadow the other; refer to each through its enclosing object.
         */
        internal object Common {
            internal const val MILES: String = "Miles"
            internal const val TRIPS: String = "Trips"
            internal const val EVENTS: String = "Events"

            internal const val NETWORK_ERROR: String =
                "Looks like you're not connected to a network. Connect to your Wi-fi or your mobile network and try again."
        }

        internal object Score {

            internal const val NAVIGATION_TITLE: String = "Score"

            internal const val HOW_YOU_ARE_DOING_TITLE: String = "How you're doing"

            /**
             * Lowercase words that fit as the first argument of UPDATED_AT_LABEL, giving for
             * example "Updated today at 9:41".
             */
            internal const val TODAY_LABEL: String = "today"
            internal const val YESTERDAY_LABEL: String = "yesterday"
            /**
             * Filled by String.format-style arguments taken in order: %1s and %2s are plain %s
             * conversions with a minimum width of 1, not positional indexes like %1$s, so
             * format(UPDATED_AT_LABEL, "yesterday", "18:05") yields "Updated yesterday at 18:05"
             * and swapping the arguments swaps the output.
             */
            internal const val UPDATED_AT_LABEL: String = "Updated %1s at %2s"

            internal const val SCORING_FACTORS_TITLE: String = "Scoring Factors"
            internal const val HIGH_SCORING_FACTOR_LABEL: String = "Excellent"
            internal const val LOW_SCORING_FACTOR_LABEL: String = "Take it Easy"
            internal const val OUT_OF_TEN: String = "OUT OF 10"

            /**
             * Each of the four factors (phone use, high speed, sudden braking, time of day) gets a
             * title, an explanation title and body, and three score messages; the first three
             * factors also get a chart title and subtitle, which time of day does not have.
             */
            internal const val DISTRACTED_DRIVING_TITLE: String = "Phone use"
            internal const val DISTRACTED_DRIVING_CHART_TITLE: String = "Phone use history"
            internal const val DISTRACTED_DRIVING_CHART_SUBTITLE: String =
                "See how many phone use events you’ve had over the past few months."
            internal const val DISTRACTED_DRIVING_EXPLANATION_TITLE: String =
                "What is phone use?"
            internal const val DISTRACTED_DRIVING_EXPLANATION_BODY: String =
                "Phone use means using your phone while driving - activities like making or accepting phone calls, texting, or actively using apps. Try setting up your music or navigation apps before you drive."
            /**
             * The three message names mark score bands below 40, 40 to 79, and 80 and above; these
             * constants store only the text, so nothing in this object matches a score to a band.
             */
            internal const val DISTRACTED_DRIVING_SCORE_MESSAGE_BELOW_40: String =
                "Your phone could use a break. Stay safe and keep your eyes on the road."
            internal const val DISTRACTED_DRIVING_SCORE_MESSAGE_40_TO_79: String =
                "Multi-tasking happens. But for non-urgent messages and calls, stay safe and let it wait until you arrive at your destination."
            internal const val DISTRACTED_DRIVING_SCORE_MESSAGE_80_AND_ABOVE: String =
                "Nicely done! Being focused on the road instead of your phone really makes a difference for you and those around you."

            internal const val HIGH_SPEED_TITLE: String = "High speed"
            internal const val HIGH_SPEED_CHART_TITLE: String = "High speed history"
            internal const val HIGH_SPEED_CHART_SUBTITLE: String =
                "See how many miles you've traveled at high speeds over the past few months."
            internal const val HIGH_SPEED_EXPLANATION_TITLE: String =
                "What is high speed?"
            /**
             * The 80 mph figure here and "under 80" in HIGH_SPEED_SCORE_MESSAGE_BELOW_40 are
             * literal text; no numeric constant in this object holds that speed, so a changed
             * limit has to be edited in both strings.
             */
            internal const val HIGH_SPEED_EXPLANATION_BODY: String =
                "High speed represents distance driven at speeds above 80 mph. Being conscious of your speed can help lower your risks on the road."
            internal const val HIGH_SPEED_SCORE_MESSAGE_BELOW_40: String =
                "If you keep your speed under 80, you'll still get where you're going and help make the road a safer place."
            internal const val HIGH_SPEED_SCORE_MESSAGE_40_TO_79: String =
                "Slow and steady. Keep an eye on your speed while driving and help make the road a safer place."
            internal const val HIGH_SPEED_SCORE_MESSAGE_80_AND_ABOVE: String =
                "Great job! By managing your speed, you're helping to make the roads safer for everyone."

            internal const val SUDDEN_BRAKING_TITLE: String = "Sudden braking"
            internal const val SUDDEN_BRAKING_CHART_TITLE: String = "Sudden braking history"
            internal const val SUDDEN_BRAKING_CHART_SUBTITLE: String =
                "See how many sudden braking events you’ve had over the past few months."
            internal const val SUDDEN_BRAKING_EXPLANATION_TITLE: String =
                "What is sudden braking?"
            internal const val SUDDEN_BRAKING_EXPLANATION_BODY: String =
                "Sudden braking is when we detect a short period of rapid deceleration. Stay alert, maintain a safe following distance, and drive defensively to avoid situations requiring sudden braking."
            internal const val SUDDEN_BRAKING_SCORE_MESSAGE_BELOW_40: String =
                "Be gentle on your brakes. Give yourself space when stopping to reduce your risk on the road."
            internal const val SUDDEN_BRAKING_SCORE_MESSAGE_40_TO_79: String =
                "Not bad! Being alert and anticipating when to stop reduces your risk and keeps those around you safe."
            internal const val SUDDEN_BRAKING_SCORE_MESSAGE_80_AND_ABOVE: String =
                "Super! You're giving yourself the time and space needed to brake nice and easy."

            internal const val TIME_OF_DAY_TITLE: String = "Time of day"
            internal const val TIME_OF_DAY_EXPLANATION_TITLE: String =
                "What is time of day?"
            internal const val TIME_OF_DAY_EXPLANATION_BODY: String =
                "Certain times of day, especially late at night can make driving difficult, stressful, or impact your reaction times. If you have to drive during less safe hours, stay alert and limit distractions."
            internal const val TIME_OF_DAY_SCORE_MESSAGE_BELOW_40: String =
                "You can't always help when you need to drive, but keep in mind the roads are safest during the day and outside of rush hour."
            internal const val TIME_OF_DAY_SCORE_MESSAGE_40_TO_79: String =
                "It can be tough to change your schedule, but driving during the day and outside of rush hour can make your trips less risky."
            internal const val TIME_OF_DAY_SCORE_MESSAGE_80_AND_ABOVE: String =
                "Alright! It can be hard to avoid rush hour and late-night trips, but you're doing a great job."

            internal const val SCORE_NOT_AVAILABLE_TITLE: String = "We're on our way"
            /**
             * Built from two literals joined with +, which still counts as a compile-time constant
             * for const val; the \n\n puts a blank line between the two paragraphs.
             */
            internal const val SCORE_NOT_AVAILABLE_BODY: String =
                "The best part of a trip is getting to know each other.\n\nKeep focused on the road and your app permissions on. " +
                        "Check back in a week, your score should be ready to go."

            /**
             * Five overall-score bands (below 30, 30 to 49, 50 to 69, 70 to 89, 90 and above) each
             * have three variants numbered 1 to 3, and nothing here chooses among them. The
             * below-30 names omit MESSAGE, unlike the other four bands, so a search for
             * OVERALL_SCORE_MESSAGE_ does not find them.
             */
            internal const val OVERALL_SCORE_BELOW_30_RANDOM_1: String =
                "You can pick it up"
            internal const val OVERALL_SCORE_BELOW_30_RANDOM_2: String =
                "Take it easy"
            internal const val OVERALL_SCORE_BELOW_30_RANDOM_3: String =
                "Deep breaths"

            internal const val OVERALL_SCORE_MESSAGE_30_TO_49_RANDOM_1: String =
                "Keep looking to improve"
            internal const val OVERALL_SCORE_MESSAGE_30_TO_49_RANDOM_2: String =
                "Practice makes perfect"
            internal const val OVERALL_SCORE_MESSAGE_30_TO_49_RANDOM_3: String =
                "You're getting there"

            internal const val OVERALL_SCORE_MESSAGE_50_TO_69_RANDOM_1: String =
                "Keep going"
            internal const val OVERALL_SCORE_MESSAGE_50_TO_69_RANDOM_2: String =
                "On the right track"
            internal const val OVERALL_SCORE_MESSAGE_50_TO_69_RANDOM_3: String =
                "Nice driving"

            internal const val OVERALL_SCORE_MESSAGE_70_TO_89_RANDOM_1: String =
                " Great driving!"
            internal const val OVERALL_SCORE_MESSAGE_70_TO_89_RANDOM_2: String =
                "Keep up the good work!"
            internal const val OVERALL_SCORE_MESSAGE_70_TO_89_RANDOM_3: String =
                "You got this!"

            internal const val OVERALL_SCORE_MESSAGE_90_AND_ABOVE_RANDOM_1: String =
                "Sensational!"
            internal const val OVERALL_SCORE_MESSAGE_90_AND_ABOVE_RANDOM_2: String =
                "Incredible!"
            internal const val OVERALL_SCORE_MESSAGE_90_AND_ABOVE_RANDOM_3: String =
                "Awesome!"

            internal const val ABOUT_YOUR_SCORE_TITLE: String = "About your score"
            internal const val ABOUT_YOUR_SCORE_BODY: String = "Our goal is to help you understand your driving habits and assess your typical driving style. " +
                        "Your driving score is calculated based on 365 days of driving data (miles, trips, and events) " +
                        "and is updated regularly.\n\n" +
                        "Your score is based on\u202fseveral factors including phone use, high speed, sudden braking, " +
                        "and time of day."

            internal const val HELP_DRAWER_TITLE: String = "Questions about your data?"
            internal const val HELP_DRAWER_QUESTION_1: String = "Why is my data missing?"
            /**
             * The 60 days figure is literal text, so changing how much history is shown does not
             * update this answer.
             */
            internal const val HELP_DRAWER_ANSWER_1: String = "When you reinstall the app, we're only able to display 60 days of historical data. Moving forward, your ongoing data will continue to be collected and saved as you use the app."
            internal const val HELP_DRAWER_FAQ_INFO_TITLE: String = "Need more information?"
            internal const val HELP_DRAWER_FAQ_INFO_SUBTITLE_1: String = "For more information and troubleshooting tips, please visit our FAQ below:"
            internal const val HELP_DRAWER_FAQ_INFO_SUBTITLE_2: String = "Frequently Asked Questions"

            internal const val HELP_DRAWER_FAQ_LINK: String =
                "https://www.help.example/faq-info/"
        }
    }

    /**
     * Holds plain numbers with no display text, split by Kotlin type so they read as
     * ScoreSdkDefaults.NonLanguage.Ints.NAME or NonLanguage.Doubles.NAME.
     */
    internal object NonLanguage {

        internal object Ints {
            internal const val SCORE_DIVIDED_BY: Int = 10
            /**
             * Holds 7, while the user-facing SCORE_NOT_AVAILABLE_BODY says "Check back in a week";
             * the two are independent constants, so changing one leaves the other as it was.
             */
            internal const val DELAY_BEFORE_AVAILABLE_IN_DAYS: Int = 7
            internal const val DELAY_BEFORE_AVAILABLE_AFTER_TRIP_COUNT: Int = 1
        }

        internal object Doubles {
            /**
             * At 1.0, multiplying a value by this factor leaves that value unchanged.
             */
            internal const val ADJUSTMENT_FACTOR: Double = 1.0
        }
    }

    /**
     * Reached as ScoreSdkDefaults.Common and separate from ScoreSdkDefaults.Language.Common
     * despite the shared name; this one holds only an Int.
     */
    internal object Common {

        internal const val SCORE_MODULE_REQUEST_OFFSET: Int = 30000

    }

    internal object Developer {

        internal object Booleans {

            /**
             * Both switches are const false, so any condition on them is a compile-time constant;
             * turning one on means editing it here and rebuilding.
             */
            internal const val TRACE_ENABLED: Boolean = false
            internal const val DEBUG_ENABLED: Boolean = false

        }

    }

    /**
     * Colours are written as ARGB hex strings of the form #AARRGGBB, and every value in this
     * object starts with FF, which means fully opaque.
     */
    internal object Colours {

        /**
         * Dark and Light declare the same member names, so the same name can be read from
         * whichever palette matches the active theme.
         */
        internal object Dark {

            internal const val TOOLBAR_TEXT: String = "#FFFFFFFF"

            internal const val SUDDEN_BRAKING_FACTOR: String = "#FF63C3C9"
            internal const val HIGH_SPEED_FACTOR: String = "#FFFC686A"
            internal const val DISTRACTED_DRIVING_FACTOR: String = "#FFA78BF7"
            internal const val TIME_OF_DAY_FACTOR: String = "#FFF6F6F6"


            /**
             * The nested Text object sets ON_BACKGROUND apart from the factor colours one level
             * up, so it is read as Colours.Dark.Text.ON_BACKGROUND.
             */
            internal object Text {

                internal const val ON_BACKGROUND: String = "#FFFDD3BA"

            }

        }

        internal object Light {

            internal const val TOOLBAR_TEXT: String = "#FF000000"

            internal const val SUDDEN_BRAKING_FACTOR: String = "#FF069EA6"
            internal const val HIGH_SPEED_FACTOR: String = "#FFF33042"
            internal const val DISTRACTED_DRIVING_FACTOR: String = "#FF7247E8"
            internal const val TIME_OF_DAY_FACTOR: String = "#FF03273C"


            internal object Text {

                internal const val ON_BACKGROUND: String = "#FF022C45"

            }

        }

        /**
         * These three sit outside Dark and Light, so a reader of them gets one value whatever the
         * theme. The axis and line values equal Light.Text.ON_BACKGROUND but are separate
         * constants that can be changed independently.
         */
        internal const val CHART_AXIS_COLOUR: String = "#FF022C45"
        internal const val CHART_LINE_COLOUR: String = "#FF022C45"
        internal const val CHART_BACKGROUND_COLOUR: String = "#FFEFF0F2"

    }

}
