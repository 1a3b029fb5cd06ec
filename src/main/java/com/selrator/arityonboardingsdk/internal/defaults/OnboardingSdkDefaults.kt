/*
 * Collects the onboarding SDK's fallback values as compile-time constants in nested objects:
 * colours, on-screen text for each screen, trip display flags, and non-language feature flags,
 * limits and strings. Callers read them by full path, such as
 * OnboardingSdkDefaults.Language.Activation.TITLE, and need no instance of the outer class. Only
 * NonLanguage.Strings has behaviour: url looks up a key in an override map and falls back to a
 * not-available message. Some strings use \n for a real line break, while others use \\n, which
 * stores a backslash and n.
 */
package com.selrator.arityonboardingsdk.internal.defaults

/**
 * Internal, so these defaults are visible only inside this module. Every member is a nested
 * object, so the class serves only as a namespace.
 */
internal class OnboardingSdkDefaults {
    /**
     * Dark and Light hold literal colour strings, while Widget holds names of colour entries
     * rather than colour values.
     */
    object Colours {
        object Dark {
            /**
             * Eight hex digits in #AARRGGBB order, as Android's Color.parseColor reads them. The
             * leading FF means full opacity.
             */
            const val BACKGROUND = "#FF121212"
            const val CHANGE_ARROW = "#FFFFFFFF"
            const val ON_BACKGROUND = "#FFFDD3BA"
            const val ON_SURFACE = "#FFDCDFE1"
        }

        object Light {
            /**
             * Only CHANGE_ARROW and ON_BACKGROUND have light variants here, and both also exist in
             * Dark.
             */
            const val CHANGE_ARROW = "#FF000000"
            const val ON_BACKGROUND = "#FF022C45"
        }

        object Widget {
            /**
             * These values are identifiers, not hex colours, so they can't be passed to a colour
             * parser directly.
             */
            const val ARITY = "colour-light-arity-widget"
            const val BUTTON_INACTIVE = "colour-light-widget-inactive-button"
            const val CALL_911_BUTTON = "call-action-widget"
            const val CALL_TO_ACTION = "colour-light-call-to-action-widget"
            const val FILTER = "colour-light-filter-widget"
            const val PRIMARY = "colour-light-primary-widget"
            const val SECONDARY = "colour-light-secondary-widget"
        }
    }

    /**
     * Screen text grouped by screen; the top-level entries are shared across screens.
     * NAVIGATION_TITLE holds a key-style identifier rather than display text.
     */
    object Language {
        const val NAVIGATION_TITLE = "language-home-navigation-title"
        const val DEFAULT_ERROR_MESSAGE = "Something went wrong. Please try again."
        const val SENDING_EMAIL_USING = "Send email using..."
        const val NO_APP_AVAILABLE_TO_SEND_EMAIL = "No App Available to send an email"

        /**
         * Text for the activation-code form, including a sign-up variant of title, subtitle,
         * button and help message, plus FAQ questions 1 to 4 and answers 2 and 3.
         */
        object Activation {
            const val TITLE = "Let's get started!"
            const val SUBTITLE = "Enter your activation code"
            const val ACTIVATION_CODE_PLACEHOLDER_MESSAGE = "e.g. ABCDEFG"
            const val FIRST_NAME_PLACEHOLDER_MESSAGE = "First name"
            const val LAST_NAME_PLACEHOLDER_MESSAGE = "Last name"
            const val EMAIL_ADDRESS_PLACEHOLDER_MESSAGE = "Email"
            const val CONFIRM_EMAIL_ADDRESS_PLACEHOLDER_MESSAGE = "Confirm Email"
            const val PRIMARY_BUTTON = "Submit"
            const val HELP_MESSAGE = "Need help with your code?"
            const val ROUTELY_REWARDS_PRIMARY_BUTTON = "Sign up"
            const val ROUTELY_REWARDS_HELP_MESSAGE = "Need help? Contact Us"
            const val NAT_GEN_ACTIVATION_CODE_POWERED_BY_ARITY = "Powered by Acme®"
            const val ROUTELY_REWARDS_SUBTITLE = "Sign up below and get started"
            const val ROUTELY_REWARDS_TITLE = "Earn rewards as you drive!"

            const val FAQ_LINK = "https://www.acme.example/faq/"
            const val FAQ_INFO_TITLE = "Need more information?"
            const val FAQ_INFO_SUBTITLE_1 = "For more information and troubleshooting tips, please visit our FAQ below:"
            const val FAQ_INFO_SUBTITLE_2 = "Frequently Asked Questions"
            const val FAQ_TITLE = "How do I get activated?"
            const val FAQ_QUESTION_1 = "Why isn\u2019t my code working?"
            const val FAQ_QUESTION_2 = "How do I get a new activation code?"
            const val FAQ_ANSWER_2 = "If you need a new activation code, reach out to your insurance provider by email or phone."
            const val FAQ_QUESTION_3 = "Where do I get my activation code?"
            /**
             * Uses \\n, a backslash and n, unlike ACTIVATION_CODE_INVALID_LENGTH_ERROR below,
             * whose \n is a real newline.
             */
            const val FAQ_ANSWER_3 = "To locate your seven-character activation code, search your text messages or email inbox from your insurance provider.\\n\\nStill can\u2019t find your code? Please contact your insurance provider."
            const val FAQ_QUESTION_4 = "What does my activation code look like?"
            /**
             * The seven characters here agree with MAX_LENGTH_OF_ACTIVATION_CODE in
             * NonLanguage.Ints and with the sample ABCDEFG, so changing the code length means
             * updating all three.
             */
            const val ACTIVATION_CODE_INVALID_LENGTH_ERROR = "Code is not a valid length. \nEnter a seven-character code."
            const val ACTIVATION_CODE_NOT_RECOGNISED_ERROR = "Code not recognized. Please contact your insurance company."
            const val ACTIVATION_CODE_EXPIRED_ERROR = "Code has expired. Please contact your insurance provider."
            const val ACTIVATION_CODE_ALREADY_USED_ERROR = "Code has already been used. Please contact your insurance provider."
            /**
             * Same text as DEFAULT_ERROR_MESSAGE above but a separate constant, so editing one
             * leaves the other unchanged.
             */
            const val ACTIVATION_CODE_SOMETHING_WENT_WRONG_ERROR = "Something went wrong. Please try again."
        }

        object ActivationTrouble {
            const val TITLE = "Having trouble? We can help."
            /**
             * Two paragraphs joined by a real \n\n blank line.
             */
            const val BODY =
                "To locate your six-character Activation Code, search for a text message or email from your insurance company.\n\n" +
                        "Can\u2019t find your code or have questions about your program? Please contact your insurance provider."
        }

        /**
         * Text for the physical activity permission prompt. Location, Phone, NotificationScreen
         * and BatteryOptimization below follow the same TITLE, BODY and PRIMARY_BUTTON shape.
         */
        object ActivityRecognitionMotion {
            const val TITLE = "Enable Physical Activity"
            const val BODY =
                "Please select \"Allow.\" This will pinpoint the start and endpoints of your trips."
            const val PRIMARY_BUTTON = "Enable"
        }

        /**
         * Among the language objects, only this one and TermsOfService define SECONDARY_BUTTON;
         * here it postpones the change.
         */
        object BackgroundLocation {
            const val TITLE = "Update Location Permission"
            /**
             * Pieces joined with + from string literals, which still counts as a compile-time
             * constant. Each piece carries its own trailing space between words.
             */
            const val BODY =
                "Due to Android location settings, there's one more step to complete your location " +
                        "set up.\n\nGo to App Info to change ongoing location permission to \"Allow all the " +
                        "time\" with Precise Location turned on. This will let the app collect trips by " +
                        "itself in the background. Battery usage will be similar to other navigation " +
                        "applications."
            const val PRIMARY_BUTTON = "Go to App Info"
            const val SECONDARY_BUTTON = "I'll do this later"
        }

        object BatteryOptimization {
            const val TITLE = "Improve Your Experience"
            const val BODY =
                "To accurately record your trips, you'll need to turn off your phone's battery optimization."
            const val PRIMARY_BUTTON = "Enable"
        }

        object Location {
            const val TITLE = "Enable Location Access"
            const val BODY =
                "Please select \"Precise\" and \"While using the app.\" This allows the app to access " +
                        "your current location."
            const val PRIMARY_BUTTON = "Enable"
        }

        object NotificationScreen {
            const val TITLE = "Enable Notifications"
            const val BODY =
                "Make the most of your drives. Turn on notifications to properly record your trips, " +
                        "and stay in the know with driving tips and updates."
            const val PRIMARY_BUTTON = "Enable"
        }

        /**
         * Paired by name with NonLanguage.Booleans.OrgIconChange.ENABLED, which defaults to false.
         */
        object OrgIconChange {
            const val TITLE = "Change Your Home Screen"
            const val BODY = "Update the app icon to get the most out of your program. To make this change, we will close the app"
            const val PRIMARY_BUTTON = "GOT IT"
            /**
             * These two strings are worded as descriptions of whether the screen is displayed, not
             * as button or body text.
             */
            const val EXIT_WITHOUT_DISPLAYING_ORG_ICON_SCREEN = "exiting without displaying org icon switch screen"
            const val DISPLAYING_ORG_ICON_SWITCH_SCREEN = "displaying org icon switch screen"
            const val CURRENT_APP_ICON = "Current app icon"
            const val NEW_APP_ICON = "New app icon"
        }

        object Orgs {
            /**
             * A prefix of the orgId that getDefaultUsers gives to both of its users.
             */
            const val NAT_GEN = "national-general"
        }

        object Phone {
            const val TITLE = "Enable Phone Activity"
            const val BODY =
                "To help prevent distracted driving, we'll need access to your phone activity to better understand " +
                        "potentially distracting incoming/outgoing calls. We never monitor calls or keep track of" +
                        " who you're speaking with."
            const val PRIMARY_BUTTON = "ENABLE"
        }

        object Primer {
            const val TITLE = "Let's Get Set Up"
            const val BODY = "For the app to work, and to provide the most accurate trip information, we'll need you to enable a few permissions."
            const val PRIMARY_BUTTON = "CONTINUE"

            const val NAT_GEN_TITLE = "Let's Get Set Up"
            const val PRIMARY_BUTTON_NAT_GEN = "Agree"
            /**
             * Three paragraphs separated by \\n\\n, stored as backslash-n pairs rather than
             * newlines, ending with a colon.
             */
            const val NAT_GEN_BODY = "For DynamicDrive to work we’ll need to enable a few permissions.\\n\\n" +
                    "By tapping “Continue”, you are agreeing to share your precise geolocation and driving data with " +
                    "Northwind Insurance and Acme®, a Northwind Insurance affiliate, so that they can generate insights about your " +
                    "driving and use those insights as described in each of their privacy statements.\\n\\n" +
                    "Learn more about how Northwind Insurance and Acme each collects and uses your data:"
        }

        /**
         * Three numbered messages for the wait while setup runs.
         */
        object SDKStart {
            const val INTERSTITIAL_MESSAGE_1 = "Please wait while we set things up for you..."
            const val INTERSTITIAL_MESSAGE_2 = "Hang tight! We’re making sure everything loads correctly..."
            const val INTERSTITIAL_MESSAGE_3 = "Almost there! This will be just a few more seconds..."
        }

        /**
         * Two buttons for the terms screen, and two for the popup shown after disagreeing, whose
         * secondary choice reads Close App.
         */
        object TermsOfService {
            const val TRY_AGAIN_LATER = "Try Again Later"
            const val PRIMARY_BUTTON = "AGREE"
            const val SECONDARY_BUTTON = "DISAGREE"
            const val ERROR_MESSAGE = "There was an error retrieving the Terms of Service. " +
                    "Please try again later."
            const val APP_BAR_TITLE = "Terms of Service"
            const val DISAGREE_POPUP_TITLE = "Sorry"
            const val DISAGREE_POPUP_BODY = "To use our app, you have to agree to our Terms of service."
            const val DISAGREE_POPUP_PRIMARY_BUTTON = "Read Terms"
            const val DISAGREE_POPUP_SECONDARY_BUTTON = "Close App"
        }

        object Welcome {
            const val TITLE = "Welcome!"
            const val MIGRATION_TITLE = "Welcome back!"
            /**
             * Paragraphs split by real \n\n. The +-joined pieces rely on their own leading or
             * trailing spaces, so editing a piece must keep them.
             */
            const val BODY = "Welcome to Routely Rewards!\n\nIn addition to earning rewards as you drive," +
                    " this app will help you better understand the trips you’re taking. \n\nIt’s easy to " +
                    "use – just let the app run in the background and we’ll keep track of your trips for " +
                    "you.\n\nBefore we get started, please read and accept the Terms of Service."

            const val BODY_MIGRATION = ""
            const val NAT_GEN_TOS_LINK_TEXT = "Northwind Insurance Terms of Service"
            const val PRIMARY_BUTTON_BETA_ROUTELY_REWARDS = "Read Terms"
            const val PRIMARY_BUTTON_NAT_GEN = "Agree"
            const val PRIMARY_BUTTON_ARITY = "Read Terms"
        }
    }

    object Trips {
        object Booleans {
            /**
             * Both phone call event display flags default to false.
             */
            const val INCOMING_PHONE_CALL_EVENTS_DISPLAYED = false
            const val OUTGOING_PHONE_CALL_EVENTS_DISPLAYED = false
        }
    }

    /**
     * Non-text defaults, split by value type.
     */
    object NonLanguage {
        /**
         * Define all the Boolean constants here
         */
        object Booleans {
            /**
             * Every feature flag in Booleans defaults to false.
             */
            object Onboarding {
                const val LOCATION_ONLY_FEATURE_ENABLED = false
            }

            object Safety {
                const val FEATURE_ENABLED = false
            }

            object OrgIconChange {
                const val ENABLED = false
            }
        }

        /**
         * Define all the Integer constants here
         */
        object Ints {
            /**
             * Seven, matching the activation error text and FAQ answer;
             * MAX_LENGTH_OF_TEXT_FIELD_ENTRY below is a separate limit of 30.
             */
            const val MAX_LENGTH_OF_ACTIVATION_CODE: Int = 7
            const val MAX_LENGTH_OF_TEXT_FIELD_ENTRY: Int = 30
        }

        /**
         * Define all the Double constants here
         */
        object Doubles

        /**
         * Define all the String constants here
         */
        object Strings {
            /**
             * Fallback returned by url when the key is absent from defaultOverrideMap.
             */
            const val URL_CONTENT_NOT_AVAILABLE = "Sorry, this content is not available"

            //Get the urls.
            private val defaultOverrideMap: Map<String, Any> = mapOf()

            /**
             * With defaultOverrideMap empty, every call returns URL_CONTENT_NOT_AVAILABLE:
             * url("faq") gives "Sorry, this content is not available".
             */
            fun url(requestedURL: String): String =
                checkDefaultOverride(requestedURL, URL_CONTENT_NOT_AVAILABLE)

            //Check overrides for non language content
            private fun <T : Any?> checkDefaultOverride(key: String, default: T): T {
                // Checks key presence before reading, so the default is used only for absent keys.
                return if (key in defaultOverrideMap) {
                    // Unchecked cast to T: a stored value of another type fails with
                    // ClassCastException where the caller uses the result, not here.
                    defaultOverrideMap[key] as T
                } else {
                    default
                }
            }

            const val TOS_URL = ""
        }
    }
}
