/*
 * Holds the Home SDK's default configuration as nested singleton objects of compile-time
 * constants: theme colours as hex strings, feature toggles, a day count, English UI text and
 * developer flags. There are no methods or mutable state; callers read a value by its full path,
 * such as HomeSdkDefaults.Colours.Dark.Pagination.INACTIVE. Because every value is a const val,
 * Kotlin inlines it into the code that reads it, so changing a default takes effect only once that
 * code is recompiled.
 */
package com.selrator.arityhomesdk.internal.defaults

/**
 * Contains the default configuration provided for the Arity Home SDK.
 * feature toggles / booleans / text / colours etc
 * Please try to keep this alphabetised and annotated so developers know what it is used for / what it controls.
 */
object HomeSdkDefaults {
    /**
     * Contains common values used across the Home SDK
     */
    object Common {
        // Request code offset reserved for the Home SDK.
        const val HOME_MODULE_REQUEST_OFFSET = 10000
    }

    /**
     * Contains the default colours for the light and dark themes
     */
    object Colours {
        /**
         * Light and Dark declare the same nested objects and constant names, so a colour added or
         * renamed here should get a matching entry under Dark to keep the themes parallel.
         */
        object Light {
            object Text {
                /**
                 * The toolbar text colour is the same string in both themes; only the
                 * ManualTripRecording and Pagination colours differ between Light and Dark.
                 */
                const val TOOLBAR_TEXT: String = "#FFFFFFFF"
            }

            object ManualTripRecording {
                /**
                 * This pair gives the manual recording button one colour per state, matching the
                 * paired texts under Language.ManualTripRecording.
                 */
                const val RECORDING_NOT_IN_PROGRESS_BUTTON: String = "#FF0070D6"
                const val RECORDING_IN_PROGRESS_BUTTON: String = "#FFF5384A"
            }

            object Pagination {
                /**
                 * Unlike the other colours, which use eight hex digits with a leading alpha pair,
                 * this value has only six digits.
                 */
                const val INACTIVE: String = "#EDEEF0"
            }
        }

        object Dark {
            object Text {
                const val TOOLBAR_TEXT: String = "#FFFFFFFF"
            }

            object ManualTripRecording {
                const val RECORDING_NOT_IN_PROGRESS_BUTTON: String = "#FF4FA3F2"
                const val RECORDING_IN_PROGRESS_BUTTON: String = "#FFFC7375"
            }

            object Pagination {
                const val INACTIVE: String = "#77838D"
            }
        }
    }

    /**
     * Contains non-language feature toggles / variables
     */
    object NonLanguage {
        /**
         * All four toggles are true except MIGRATION_FEATURE_ENABLED, so the migration feature is
         * off by default.
         */
        object Booleans {
            const val TRIPS_FEATURE_ENABLED: Boolean = true
            const val SCORE_FEATURE_ENABLED: Boolean = true
            const val GAMIFICATION_FEATURE_ENABLED: Boolean = true
            const val MIGRATION_FEATURE_ENABLED: Boolean = false
        }

        object Ints {
            // Delay, in days, before the feature becomes available.
            const val DELAY_BEFORE_AVAILABLE_IN_DAYS: Int = 7
        }
    }

    /**
     * These are the default English strings; none of them takes format arguments.
     */
    object Language {
        const val NAVIGATION_TITLE = "Home"

        const val CONTACT_US = "Contact Us"

        /**
         * Six cards are defined, each as a TITLE, MESSAGE and INSTRUCTION triple; some declare the
         * String type and others infer it, with the same result for a const.
         */
        object InfoCard {
            const val INFO_CARD_FIRST_TRIP_TITLE: String =
                "Congratulations on your first trip!"
            const val INFO_CARD_FIRST_TRIP_MESSAGE: String =
                "Keep driving and you'll see your most recent trip here."
            const val INFO_CARD_FIRST_TRIP_INSTRUCTION: String = "GOT IT"
            const val INFO_CARD_SCORE_READY_TITLE: String = "Your score is ready!"
            const val INFO_CARD_SCORE_READY_MESSAGE: String =
                "Check out how you're doing."
            const val INFO_CARD_SCORE_READY_INSTRUCTION: String = "SEE DETAILS"
            const val INFO_CARD_BADGE_EARNED_TITLE: String = "You did it!"
            const val INFO_CARD_BADGE_EARNED_MESSAGE =
                "You've earned a new badge."
            const val INFO_CARD_BADGE_EARNED_INSTRUCTION: String = "CHECK IT OUT"
            const val INFO_CARD_DEDUCTIBLE_REWARD_TITLE: String =
                "Your reward is ready!"
            const val INFO_CARD_DEDUCTIBLE_REWARD_MESSAGE =
                "Safe driving pays off. See your deductible reward."
            const val INFO_CARD_DEDUCTIBLE_REWARD_INSTRUCTION = "SEE DETAILS"
            const val INFO_CARD_DISCOUNT_TITLE: String = "Your discount"
            const val INFO_CARD_DISCOUNT_MESSAGE: String =
                "Congratulations, you're saving by using the app!"
            const val INFO_CARD_DISCOUNT_INSTRUCTION: String = "SEE DETAILS"
            const val INFO_CARD_DEDUCTIBLE_REWARD_CHANGED_TITLE: String =
                "Check it out!"
            const val INFO_CARD_DEDUCTIBLE_REWARD_CHANGED_MESSAGE =
                "Your deductible reward update is here. Take a look and see how you're doing."
            const val INFO_CARD_DEDUCTIBLE_REWARD_CHANGED_INSTRUCTION = "SEE DETAILS"
        }

        object SDKWarning {
            /**
             * The warning has two stages, each with a title, body and instruction: the first asks
             * the user to close the app, and the STILL_OCCURRING stage asks them to contact their
             * insurer.
             */
            const val WARNING_CARD_START_ERROR_TITLE: String =
                "Oops...technical error"
            const val WARNING_CARD_START_ERROR_BODY: String =
                "We won't be able to collect trips until it's resolved. Please close and reopen the app to fix it."
            const val WARNING_CARD_START_ERROR_INSTRUCTION: String =
                "Close app"
            const val WARNING_CARD_START_ERROR_STILL_OCCURRING_TITLE: String =
                "Error still occurring"
            /**
             * The \n\n puts a blank line between the apology and the error code line.
             */
            const val WARNING_CARD_START_ERROR_STILL_OCCURRING_BODY: String =
                "We're sorry, it looks like that didn't work. Please contact your insurance company to fix it.\n\nError code: 01SDK"
            const val WARNING_CARD_START_ERROR_STILL_OCCURRING_INSTRUCTION: String =
                "Contact now"
        }

        /**
         * The carousel has four pages, each a TITLE and BODY pair, followed by two button labels.
         */
        object MigrationWelcomeCarousel {
            const val WELCOME_CAROUSEL_WELCOME_BACK_TITLE: String = "Welcome!"
            const val WELCOME_CAROUSEL_WELCOME_BACK_BODY: String =
                "Welcome to SampleMotion! We need to get you set up."

            const val WELCOME_CAROUSEL_WHATS_NEW_TITLE: String = "What's New?"
            const val WELCOME_CAROUSEL_WHATS_NEW_BODY: String =
                "This app is faster, smoother and supports new features including a brand new trips page and dark mode"

            const val WELCOME_CAROUSEL_DID_YOU_KNOW_TITLE: String = "Did you know?"
            /**
             * Joining two literals with + is still a constant expression, so this value can remain
             * a const val.
             */
            const val WELCOME_CAROUSEL_DID_YOU_KNOW_BODY: String =
                "You now have more control to view and tag your trip." +
                        " Check out the trips page to view the new trip filter and vehicle mode edit tool"

            const val WELCOME_CAROUSEL_HIT_THE_ROAD_TITLE: String = "Hit the road!"
            const val WELCOME_CAROUSEL_HIT_THE_ROAD_BODY: String =
                "We've populated you latest 30 days of data. Keep driving and we'll gather the rest of your data as you go."
            /**
             * The two button labels are internal, so only this module can see them, while the page
             * texts above are public.
             */
            internal const val WELCOME_CAROUSEL_BUTTON_NEXT: String = "Next"
            internal const val WELCOME_CAROUSEL_BUTTON_ALL_SET: String = "All set!"
        }

        /**
         * Each recording state has a status line and a shorter button label: "Start" while not
         * recording and "Stop" while recording.
         */
        object ManualTripRecording {
            const val RECORDING_NOT_IN_PROGRESS_TEXT: String = "Start manual recording"
            const val RECORDING_NOT_IN_PROGRESS_BUTTON_TEXT: String = "Start"
            const val RECORDING_IN_PROGRESS_TEXT: String = "Recording in progress..."
            const val RECORDING_IN_PROGRESS_BUTTON_TEXT: String = "Stop"
        }

        /**
         * The no-trips state is built from one title and two body paragraphs.
         */
        const val NO_TRIPS_TITLE = "No trips yet"

        const val NO_TRIPS_BODY_1: String =
            "You can close the app now. It'll run in the background to detect your trips."
        const val NO_TRIPS_BODY_2 =
            "After your first trip, you'll find your most recent trip details here."
    }

    /**
     * Both developer flags default to false, so debug logging and tracing are off unless these
     * values are changed.
     */
    object Developer {
        object Booleans {
            /**
             * Enables / disables the debugging logs.
             */
            const val DEBUG_ENABLED: Boolean = false
            const val TRACE_ENABLED: Boolean = false
        }
    }
}
