/*
 * Holds the SDK's default settings as compile-time constants grouped in nested singleton objects.
 * The groups are developer switches, feature and geocoder flags, a contact limit, English copy for
 * the safety setup, crash-detection and crash-alert screens, and light and dark colour palettes
 * written as hex strings. Nothing here has behaviour or mutable state, and no call order matters.
 * Callers read each value by its full path, such as SafetySdkDefaults.Language.NAVIGATION_TITLE.
 * Some values agree only by content, such as the contact limit and the copy that says six, so
 * editing one means checking its partners by hand.
 */
package com.selrator.aritysafetysdk.internal.defaults

/**
 * Every leaf below is a const val, so the compiler copies its value into each place that reads it.
 * A module built against an older copy keeps the old value until it is rebuilt, and reading a
 * constant never initialises these objects.
 */
object SafetySdkDefaults {
    object Developer {
        object Booleans {
            /**
             * Both developer switches default to false, and because they are const, flipping one
             * affects only code compiled afterwards.
             */
            const val DEBUG_ENABLED = false
            const val TRACE_ENABLED = false
        }
    }

    object NonLanguage {
        object Booleans {
            object Safety {
                /**
                 * This flag and the roadside title and card texts under Language are separate
                 * constants; nothing in this file ties those texts to the flag.
                 */
                const val ROADSIDE_ASSISTANCE_ENABLED = false
                /**
                 * A String kept inside the Booleans group. The manual-entry phone hint also starts
                 * with "+1", and the phone validation warning asks for ten digits, so the copy
                 * pairs this prefix with a ten-digit number.
                 */
                const val PLUS_ONE_PREFIX = "+1"
            }

            /**
             * Of the eleven GEOCODER flags, only ADMINISTRATIVE_AREA and SUB_ADMINISTRATIVE_AREA
             * default to true; the rest, from country code through premises, are false.
             */
            const val GEOCODER_COUNTRY_CODE = false
            const val GEOCODER_COUNTRY_NAME = false
            const val GEOCODER_ADMINISTRATIVE_AREA = true
            const val GEOCODER_SUB_ADMINISTRATIVE_AREA = true
            const val GEOCODER_FEATURE_NAME = false
            const val GEOCODER_LOCALITY = false
            const val GEOCODER_POSTAL_CODE = false
            const val GEOCODER_SUB_LOCALITY = false
            const val GEOCODER_SUB_THOROUGHFARE = false
            const val GEOCODER_THOROUGHFARE = false
            const val GEOCODER_PREMISES = false
        }

        object Strings {
            const val TOS_URL = ""
            const val TOS_URL_TAG = "tos"
            const val URL_CONTENT_NOT_AVAILABLE = "Sorry, this content is not available"
        }

        object Ints {
            /**
             * Copy under Language spells this limit out as "six" in two places, the contact-setup
             * subtitle and the manual-add caption. Changing the number leaves those texts stating
             * the old limit.
             */
            const val MAX_NUMBER_OF_EMERGENCY_CONTACTS = 6
        }
    }

    object Language {
        object Common {
            const val NETWORK_ERROR =
                "Looks like you're not connected to a network. Connect to your Wi-fi " +
                    "or your mobile network and try again."
        }

        // Navigation Title
        const val NAVIGATION_TITLE = "Safety"

        // Crash Information Card
        const val CRASH_INFO_CARD_TITLE = "What to do at the scene of a crash"
        /**
         * The four pager titles and bodies pair by their trailing number, 1 through 4.
         */
        const val CRASH_INFO_CARD_TITLE_PAGER_1 = "Check for injuries"
        const val CRASH_INFO_CARD_BODY_PAGER_1 = "Double check that you and your passengers are OK."
        const val CRASH_INFO_CARD_TITLE_PAGER_2 = "Take photographs"
        const val CRASH_INFO_CARD_BODY_PAGER_2 =
            "Photograph damage to your vehicle and others involved."
        const val CRASH_INFO_CARD_TITLE_PAGER_3 = "Collect information"
        /**
         * Single-backslash escapes here put real line breaks between the three bullets. Many
         * strings further down write \\n instead, which stores a backslash followed by the letter
         * n rather than a line break.
         */
        const val CRASH_INFO_CARD_BODY_PAGER_3 =
            "• Drivers license number(s)\n" +
                "• Insurance policy number(s)\n" +
                "• Contact information"
        const val CRASH_INFO_CARD_TITLE_PAGER_4 = "Collect police information"
        const val CRASH_INFO_CARD_BODY_PAGER_4 =
            "Names and badge numbers of police officers present."

        // Tile Titles
        const val CRASH_ALERTS_TITLE = "Crash Alerts"
        const val ROADSIDE_ASSISTANCE_TITLE = "Roadside Assistance"

        // Emergency Contacts Card
        const val EMERGENCY_CONTACTS_CARD_TITLE = "Emergency Contacts"
        const val EMERGENCY_CONTACTS_CARD_BODY =
            "Routely will send an automated text message to these pre-selected contacts."
        const val EMERGENCY_CONTACTS_CARD_ACTION_TEXT = "+ Add"
        const val EMERGENCY_CONTACTS_CARD_EMPTY_STATE_TEXT = "No contacts yet"

        // Roadside Assistance
        const val ROADSIDE_ASSISTANCE_CARD_TITLE = "Contact roadside services"
        const val ROADSIDE_ASSISTANCE_CARD_BODY = "Get help with your vehicle."
        const val ROADSIDE_ASSISTANCE_CARD_ACTION_TEXT = "Learn more"

        // Safety Setup
        const val SAFETY_SETUP_BUTTON_TEXT = "Begin setup"
        const val SAFETY_SETUP_TOS_TITLE = "Almost there!"
        /**
         * The text ends with "agree to the" and reads as a full sentence only when
         * SAFETY_SETUP_TOS_SUBTITLE_2 follows it.
         */
        const val SAFETY_SETUP_TOS_SUBTITLE_1 =
            "Remember, this feature does not replace 911.\n\n" +
                " At the time of crash, you must manually call emergency services if needed.\n\n" +
                "By enabling this feature, you agree to the"

        const val SAFETY_SETUP_TOS_BUTTON_TEXT = "Finish setup"
        const val SAFETY_SETUP_MAYBE_LATER_BUTTON_TEXT = "Maybe later"
        const val SAFETY_SETUP_TOS_DISMISS_BUTTON_TEXT = "Nevermind"
        const val SAFETY_SETUP_TOS_SUBTITLE_2 = "Terms of Service."

        // Safety Setup Education
        const val SAFETY_SETUP_EDUCATION_TITLE = "How Crash Detection works"
        const val SAFETY_SETUP_EDUCATION_SUBTITLE_1 =
            "When DriveSafe detects a crash " +
                "with your phone sensors, it will send a notification with emergency contact " +
                "options."
        /**
         * The "90 seconds" here matches CRASH_DETECTION_NOTIFICATION_COUNTDOWN_TIME read as
         * milliseconds. Changing that constant leaves this copy stating the old span.
         */
        const val SAFETY_SETUP_EDUCATION_SUBTITLE_2 =
            "Get assistance by calling 911 and alerting your " +
                "emergency contacts via text with your location.\\n\\n" +
                "If you don’t respond within 90    seconds, we’ll alert your emergency " +
                "contacts for you. If you don’t add emergency contacts, no automated texts will be " +
                "sent from the app. You will still receive an alert with options to call 911 or " +
                "send a pre-populated text to contacts of your choice."

        // Safety Setup -> User Profile
        const val SAFETY_SETUP_USER_PROFILE_TITLE = "First, let's set up your profile"
        const val SAFETY_SETUP_USER_PROFILE_CAPTION_1 =
            "Enter the name you'd like to use in an automated text " +
                "sent to your emergency contacts at the time of a crash.\\n\\nWe'll aso use this " +
                "name to provide other personalized experiences throughout the app."
        const val SAFETY_SETUP_USER_PROFILE_CAPTION_2 = "You will be able to edit this later in More."
        const val SAFETY_SETUP_USER_PROFILE_INPUT_TITLE = "Profile name"
        const val SAFETY_SETUP_USER_PROFILE_INPUT_FIRST_NAME = "First Name"
        const val SAFETY_SETUP_USER_PROFILE_INPUT_SECOND_NAME = "Last Name"
        const val SAFETY_SETUP_USER_PROFILE_BUTTON_SUBMIT = "Submit"
        const val SAFETY_SETUP_USER_PROFILE_BUTTON_DISMISS = "Nevermind"

        // Safety Setup Add Emergency Contacts
        const val SAFETY_SETUP_EMERGENCY_CONTACTS_TITLE = "Set up your emergency contacts"
        /**
         * "Up to six" here repeats MAX_NUMBER_OF_EMERGENCY_CONTACTS in words, so the two must
         * change together.
         */
        const val SAFETY_SETUP_EMERGENCY_CONTACTS_SUBTITLE =
            "When a crash is detected, Routely can " +
                " automatically alert your most trusted contacts with details about the " +
                "crash.\\n\\nSelect up to six emergency contacts from your contact list now. You " +
                "can edit this list later"
        const val SAFETY_SETUP_EMERGENCY_CONTACTS_ADD_CONTACTS_BUTTON = "Add from contacts"
        const val SAFETY_SETUP_EMERGENCY_CONTACTS_ADD_MANUAL_BUTTON = "Manually add contacts"
        const val SAFETY_SETUP_EMERGENCY_CONTACTS_SKIP_BUTTON = "Skip, I'll do this part later"
        /**
         * Same text as SAFETY_SETUP_EMERGENCY_CONTACTS_SKIP_BUTTON, but the two are independent
         * constants, so editing one leaves the other unchanged.
         */
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_SKIP_BUTTON_TEXT = "Skip, I'll do this part later"

        // Safety Set Up - Add Emergency Contacts Manually field text
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_CAPTION =
            "Add up to six emergency contacts phone number. You can edit this list later."
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_NAME_FIELD_PLACEHOLDER = "Name"
        /**
         * Starts with the same "+1" as PLUS_ONE_PREFIX.
         */
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_PHONE_NUMBER_FIELD_PLACEHOLDER =
        "+1 Phone Number"
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_TEXT_FIELD_TITLE = "Emergency Contact"
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_ADD_NEW_CONTACT_BUTTON_TEXT =
        "Add another contact"
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_CONTINUE_BUTTON_TEXT =
        "Save and continue"
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_NAME_FIELD_VALIDATION_WARNING =
            "At least one character is required"
        /**
         * The ten digits asked for here, plus the "+1" prefix, make up the phone format the other
         * contact copy shows.
         */
        const val SAFETY_SETUP_ADD_EMERGENCY_CONTACTS_TEL_NUMBER_FIELD_VALIDATION_WARNING =
        "Invalid. Please enter a valid 10 digit phone number"

        // Delete Emergency Contact Confirmation Drawer
        const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_TITLE =
        "Delete Emergency Contact?"
        const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_PARAGRAPH =
            "This number will no longer receive " +
                "automated alerts when the app detects a crash."
        const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_BUTTON_ACCEPT_TEXT =
        "Yes, delete emergency contact"
        const val DELETE_EMERGENCY_CONTACT_CONFIRMATION_DRAWER_BUTTON_DECLINE_TEXT = "Cancel"

        // Safety Set Up Error Message
        const val DUPLICATE_CONTACT_SNACKBAR_TEXT =
            "Duplicate Contact\\nContact already added"
        const val INVALID_CONTACT_SNACKBAR_TEXT =
        "Selected contact phone number is invalid"

        // Safety Setup - Display Emergency Contacts
        const val SAFETY_SETUP_DISPLAY_EMERGENCY_CONTACTS_TITLE = "Emergency Contacts:"

        // Crash Detection
        const val CRASH_DETECTION_EMERGENCY_PHONE_NUMBER_DEBUG = "921"
        /**
         * Two dialling numbers, one named for debug and one for release. The "Call 911" button
         * text and the "You called 911." text name 911 directly, so they match only the release
         * value.
         */
        const val CRASH_DETECTION_EMERGENCY_PHONE_NUMBER_RELEASE = "911"
        const val CRASH_DETECTION_TITLE = "Crash Detected"
        const val CRASH_DETECTION_SUB_TEXT =
            "Make a selection below or we will notify your emergency contacts."
        const val CRASH_DETECTION_SUB_TITLE =
            "Our sensors detected that you were in a potential crash on TIME." +
                "\\n\\nMake a selection below."
        const val CRASH_DETECTION_CALL_EMERGENCY_NUMBER_TEXT = "Call 911"
        const val CRASH_DETECTION_TEXT_CONTACTS_TEXT = "Text Contacts"
        const val CRASH_DETECTION_ALERT_EMERGENCY_CONTACTS_TEXT = "Alert Emergency Contacts"
        const val CRASH_DETECTION_SAFE_CONFIRMATION_TEXT = "I’m OK"
        const val CRASH_DETECTION_SURVEY_TITLE = "We’re glad you’re OK"
        const val CRASH_DETECTION_SURVEY_SUBHEADING =
            "Our sensors detected that you may have been in a crash at TIME.\\n\\n" +
                "To help us understand what happened, please provide some additional details"
        const val CRASH_DETECTION_SURVEY_OPTION_1 = "I was in a crash and have received the help that I need."
        const val CRASH_DETECTION_SURVEY_OPTION_2 = "I was in a crash, but don’t need help. "
        const val CRASH_DETECTION_SURVEY_OPTION_3 = "I was not in a crash."
        const val CRASH_DETECTION_SURVEY_GO_BACK_BUTTON = "Go back"
        const val CRASH_DETECTION_SURVEY_ACTIVATION_BUTTON = "Submit"
        const val CRASH_DETECTION_ALL_SET_BUTTON = "All Set"
        const val CRASH_DETECTION_SENSOR_DETECTED_CRASH_TEXT =
            "Our sensors detected that you were in a potential " +
                "crash on TIME. Emergency contacts were alerted."

        // After Emergency Contacts Called Screen
        const val CRASH_DETECTION_EMERGENCY_NUMBERS_ALERTED_TEXT = "Emergency contacts alerted."
        const val CRASH_DETECTION_CALLED_EMERGENCY_TEXT = "You called 911."

        const val CRASH_DETECTION_LOCATION_TITLE = "Crash Location:"
        const val CRASH_DETECTION_SAFETY_TIPS_TITLE = "Swipe for safety tips to keep in mind at the scene:"

        const val CRASH_DETECTION_CONTACT_NUMBERS_ALERTED_TEXT = "Contacts alerted."

        /**
         * Read as milliseconds, like TIME_24_HOURS_IN_MILLISECONDS, 90000 is 90 × 1000, the 90
         * seconds the education copy gives before contacts are alerted. That neighbour works out
         * as 24 × 60 × 60 × 1000 = 86,400,000, and the L suffix makes both Longs.
         */
        const val CRASH_DETECTION_NOTIFICATION_COUNTDOWN_TIME = 90000L
        const val CRASH_DETECTION_EMERGENCY_MANUAL_TEXT_MESSAGE =
            "Autopopulated text from " +
                "Routely:\u2028\u2028[Driver Name] added you as an emergency contact and is " +
                "notifying you of a potential crash that was detected through their Routely app " +
                "on their phone. They hit send on this message to let you know. You can view " +
                "their location below."

        // 24 hours in milliseconds
        const val TIME_24_HOURS_IN_MILLISECONDS: Long = 86400000L

        // Crash Alerts
        const val CRASH_ALERTS_FAQ_INFO_TITLE = "Need more information?"
        const val CRASH_ALERTS_FAQ_INFO_SUBTITLE_1 = "For more information and troubleshooting " +
            "tips, please visit our FAQ below:"
        const val CRASH_ALERTS_FAQ_INFO_SUBTITLE_2 = "Frequently Asked Questions"
        const val CRASH_ALERTS_SET_UP_CARD_QUERY_TEXT = "How do crash alerts work?"
        const val CRASH_ALERTS_SET_UP_CARD_BUTTON_TEXT = "Set up Crash Alerts"
        const val CRASH_ALERTS_FAQ_LINK = "https://www.vendor.example/app-info/"
        const val CRASH_ALERTS_FAQ_DRAWER_TITLE = "How do Crash Alerts work?"
        const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_1 = "What happens when I'm in a crash?"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_1 =
            "When Routely detects a crash, the app will " +
                "send you a notification with emergency assistance choices. You may choose to:"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_1_BULLET_POINTS = ""
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_1_BOTTOM_TEXT = ""
        const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_2 = "When are crashes detected?"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_2 =
            "Routely detects severe crashes: Your " +
                "vehicle must be moving at least 25 mph and come to an abrupt stop for a " +
                "crash to be detected. In some cases a crash may not always be detected."
        const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_3 = "What permissions are needed?"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_3 =
            "Routely needs the following permissions " +
                "for Crash Alerts to work:"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_3_BULLET_POINTS =
            "• Location \u2022 Physical Activity" +
                " \u2022 Notifications"
        const val CRASH_ALERTS_FAQ_DRAWER_QUESTION_4 = "How do I turn off crash alerts?"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_4 =
            "How to turn off Crash Alerts, " +
                "go to More and update your notification preferences:\n"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_4_HYPERLINK_TEXT = "Notifications"
        const val CRASH_ALERTS_FAQ_DRAWER_ANSWER_4_HYPERLINK_ROUTING = "https://www.google.com"
        /**
         * The setup-card copy is keyed by a state suffix. NOT_SET_UP, CRASH_ALERTS_ON and
         * CRASH_ALERTS_OFF each have a title and a body, while GLOBAL_ERROR,
         * NOTIFICATIONS_DISABLED and SET_UP_INCOMPLETE have a body only.
         */
        const val CRASH_ALERTS_SETUP_CARD_TITLE_NOT_SET_UP = "Crash Alerts"
        const val CRASH_ALERTS_SETUP_CARD_TITLE_CRASH_ALERTS_ON = "Crash Alerts On"
        const val CRASH_ALERTS_SETUP_CARD_TITLE_CRASH_ALERTS_OFF = "Crash Alerts Off"
        const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_NOT_SET_UP = "Safety assistance at your fingertips when you need it most."
        const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_CRASH_ALERTS_ON =
            "You set up Crash Alerts and will receive help at the time of a crash."
        const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_CRASH_ALERTS_OFF =
            "You turned off Crash Alerts. Tap turn on to adjust" +
                " your preferences."
        const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_GLOBAL_ERROR =
            "You set up Crash Alerts, but there is an issue" +
                " with your settings. You will not receive alerts at the time of a crash until" +
                " this is fixed."
        const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_NOTIFICATIONS_DISABLED =
            "You set up Crash Alerts, but there is an" +
                " issue with your notification permissions. You will not receive alerts at the" +
                " time of a crash until this is updated."
        const val CRASH_ALERTS_SETUP_CARD_BODY_TEXT_SET_UP_INCOMPLETE =
            "Almost there! You must finish setting up" +
                " crash alerts"
        /**
         * Three action labels follow the error, incomplete and off states. The off-state body
         * tells the user to tap "turn on", echoing CRASH_ALERTS_OFF_ACTION_TEXT, so renaming that
         * button means editing that body too.
         */
        const val CRASH_ALERTS_ERROR_ACTION_TEXT = "Fix it"
        const val CRASH_ALERTS_INCOMPLETE_ACTION_TEXT = "Finish Set Up"
        const val CRASH_ALERTS_OFF_ACTION_TEXT = "Turn on"
        const val ADD_EMERGENCY_CONTACTS_DRAWER_TITLE = "Add emergency contact?"
        const val SAFETY_SET_UP_UPDATE_PERMISSIONS_TITLE = "Update your permissions"
        /**
         * Uses the doubled \\n form described at the crash-card bullets.
         */
        const val SAFETY_SET_UP_UPDATE_PERMISSIONS_DESCRIPTOR =
            "In addition to Location, Motion and other required settings," +
                " Notification permissions must be enabled for Crash Detection to work.\\n\\nTo" +
                " fix it, go to the app settings and allow notifications."
        const val SAFETY_SET_UP_UPDATE_PERMISSIONS_CAPTION =
        "This feature will not work without notifications enabled."
        const val SAFETY_SET_UP_GO_TO_SETTINGS_BUTTON = "Go to Settings"
    }

    /**
     * A second object named Common, separate from Language.Common. Code inside Language that
     * writes Common resolves to Language.Common, so this one needs its full path there.
     */
    object Common {
        const val SAFETY_MODULE_REQUEST_OFFSET = 50000
    }

    /**
     * Colours are hex strings in two forms: eight digits as #AARRGGBB and six digits as #RRGGBB.
     * Under Android's Color.parseColor, six digits mean fully opaque. MAP_STYLE at the end is a
     * JSON array built from concatenated pieces with escaped quotes, so it parses only while the
     * brackets and the commas between style objects stay balanced.
     */
    object Colours {
        object Light {
            object Text {
                const val PRIMARY = "#FF000000"
                const val SECONDARY = "#FF63727E"
                const val TOOLBAR_TEXT = "#FFFFFFFF"
                const val ON_BACKGROUND = "#FF022C45"
                /**
                 * Six digits only, unlike its neighbours, so it carries no alpha byte.
                 */
                const val BUTTON_INACTIVE = "#FFFFFF"
                const val FILTER = "#FFB9C0C4"
                const val ON_CALL_TO_ACTION = "#FFFFFFFF"
            }

            object Background {
                const val ACTION_STATUS_BACKGROUND = "#F6F6F6"
            }

            object Widget {
                const val BUTTON_INACTIVE = "#B9C0C4"
                const val FILTER = "#FF03273C"
                const val ARITY = "#FF0070D6"
                const val PRIMARY = "#FF00529E"
                const val SECONDARY = "#FF011C2C"
                const val CALL_TO_ACTION = "#FF0070D6"
                /**
                 * CALL_911 has the same value in both palettes.
                 */
                const val CALL_911 = "#F5374B"
                const val ICONS = "#FF00141D"
            }

            /**
             * Sits beside Text.TOOLBAR_TEXT with a different value in Light, while in Dark the two
             * match. Callers get whichever path they name.
             */
            const val TOOLBAR_TEXT = "#FF000000"
        }

        /**
         * Mirrors Light group for group and key for key, except Text.ON_SURFACE, which only Dark
         * defines. Code that picks a palette by theme therefore cannot read that key from Light.
         */
        object Dark {
            object Text {
                const val PRIMARY = "#FFFFFFFF"
                const val TOOLBAR_TEXT = "#FFFFFFFF"
                const val ON_SURFACE = "#FFFDD3BA"
                const val ON_BACKGROUND = "#FFFDD3BA"
                const val SECONDARY = "#FF9C8D81"
                const val BUTTON_INACTIVE = "#B9C0C4"
                const val FILTER = "#FFB9C0C4"
                const val ON_CALL_TO_ACTION = "#FF000000"
            }

            object Background {
                const val ACTION_STATUS_BACKGROUND = "#FF2E2E2E"
            }

            object Widget {
                const val PRIMARY = "#FFFFAD61"
                const val SECONDARY = "#FFFEE3D3"
                const val ARITY = "#FF4FA3F3"
                const val BUTTON_INACTIVE = "#121212"
                const val FILTER = "#FF121212"
                const val CALL_TO_ACTION = "#FFFF8F29"
                const val CALL_911 = "#F5374B"
                const val ICONS = "#FFFFFFFF"
            }

            const val TOOLBAR_TEXT = "#FFFFFFFF"
        }

        /**
         * These status, event and polyline colours sit outside Light and Dark, so one value serves
         * both themes.
         */
        const val NO_EVENT = "#FFB9C0C4"
        const val WARNING_STATUS = "#FFFF8800"
        const val ERROR_STATUS = "#FFFF0000"
        const val POLYLINE = "#FF99C6EF"
        const val POLYLINE_BORDER = "#FF338CD5"

        // Map style that hides labels of land parcels, points of interest and local roads
        const val MAP_STYLE =
            "[ " +
                "{ \"featureType\": \"administrative.land_parcel\", \"elementType\": \"labels\", " +
                "\"stylers\": [ { \"visibility\": \"off\" } ] }, " +
                "{ \"featureType\": \"poi\", \"elementType\": \"labels\", \"stylers\": " +
                "[ { \"visibility\": \"off\" } ] }, " +
                "{ \"featureType\": \"road.local\", \"elementType\": \"labels\", \"stylers\": " +
                "[ { \"visibility\": \"off\" } ] } " +
                "]"
    }
}
