/*
 * Holds the trips SDK's compile-time defaults, grouped in nested objects: English display text,
 * light and dark colour values plus a map style, vendor settings, developer switches, and non-text
 * settings such as formats, thresholds and feature flags. Every value is a const val, so Kotlin
 * copies it into each place that reads it; a changed value takes effect only in code compiled
 * against it. Several strings are assembled at compile time from other constants here, so editing
 * one constant can silently change others. No member holds state or runs logic, so nothing here
 * depends on call order.
 */
package com.selrator.aritytripssdk.internal.defaults

/**
 * The nested objects only group names; a value is reached by its full path, such as
 * TripsSdkDefaults.NonLanguage.Ints.METRES_IN_A_MILE, and none of them can be changed at run time.
 */
object TripsSdkDefaults {
    /**
     * Entries containing %s are format patterns whose placeholder has to be filled before display;
     * entries built with string templates or + are joined at compile time, so their final text
     * depends on the constants they reference.
     */
    object Language {
        const val PROGRAM_NAME = ""
        const val NAVIGATION_TITLE = "Trips"
        const val TRIPS_SUMMARY_BANNER_TITLE = "This week's driving summary"
        /**
         * Filled with one argument, for example "Passenger", it reads "Passenger trips do not
         * affect your score".
         */
        const val DO_NOT_AFFECT_YOUR_SCORE = "%s trips do not affect your score"
        /**
         * "&#9432;" is an HTML numeric character reference. It becomes a symbol only when the text
         * is rendered as HTML; otherwise those seven characters appear as written.
         */
        const val DO_NOT_AFFECT_YOUR_DISCOUNT = "&#9432; %s trips don't affect your discount."
        const val TRIP = "Trip"
        const val TRIP_SINGULAR = "trip"
        const val TRIP_PLURAL = "trips"
        const val TRIPS = "Trips"
        const val ARRIVED = "Arrived"
        const val DEPARTED = "Departed"
        const val EVENT = "Event"
        const val EVENTS = "Events"
        const val MINUTE_SINGULAR = "min"
        const val HOUR_SINGULAR = "hr"
        const val MINUTE_PLURAL = "mins"
        const val HOUR_PLURAL = "hrs"
        const val THIS_TRIP_DOES_NOT_AFFECT_YOUR_DISCOUNT = "This trip doesn't affect your discount."
        /**
         * HIGH_SPEED_TITLE, SPEEDING_TITLE and TRIP_DETAIL_SPEEDING share the same text but are
         * separate constants, so editing one leaves the other two unchanged.
         */
        const val HIGH_SPEED_TITLE = "Speeding"
        const val SPEEDING_TITLE = "Speeding"
        const val SUDDEN_BRAKING_TITLE = "Sudden Braking"
        const val CONTEXTUAL_SPEEDING_TITLE = "Driving over the limit"
        const val DISTRACTED_DRIVING_TITLE = "Phone use"
        const val TIMELINE_TODAY = "Today"
        const val TIMELINE_YESTERDAY = "Yesterday"
        const val LAST_WEEK = "Last week"
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 is computed in Int arithmetic and only then widened to
         * Long; it fits because an Int holds up to 2,147,483,647, but a product past that, such as
         * 25 days in milliseconds (2,160,000,000), would wrap before toLong() runs.
         */
        const val TIME_24_HOURS_IN_MILLISECONDS = (24 * 60 * 60 * 1000).toLong()
        const val THIS_WEEK = "This week"
        const val OLDER = "Older"
        const val MILES = "Miles"
        const val MOST_RECENT_TRIP_CARD_LATEST_TRIP = "Latest trip"
        const val TRIP_DETAIL_TO = "to"
        const val TRIP_DETAIL_IN = "In"
        const val TRIP_DETAIL_SPEEDING = "Speeding"
        const val TRIP_DETAIL_PERFECT_TRIP = "Perfect trip"
        const val EVENT_SINGULAR = "event"
        const val EVENT_PLURAL = "events"
        const val UNABLE_TO_FIND_LOCATION = "Unable to find location"
        const val TRIP_ENDED_UNEXPECTEDLY_TITLE = "We stopped recording this trip."
        const val TRIP_ENDED_UNEXPECTEDLY_LINK = "Why?"
        const val TRIP_END_OTHER_REASONS = "Other reasons a trip will stop recording:"
        const val TRIP_END_REASON_LOW_BATTERY_TITLE = "Low Battery"
        const val TRIP_END_REASON_LOW_BATTERY_BODY_1 = "If your battery power is %s% or less, your trip will stop recording."
        const val TRIP_END_REASON_LOW_BATTERY_BODY_2 = "Your battery power is %s% or less."
        const val TRIP_END_REASON_APPLICATION_QUIT_TITLE = "Application quit"
        const val TRIP_END_REASON_APPLICATION_QUIT_BODY_1 = "If you quit %s mid-trip, your trip will stop recording."
        const val TRIP_END_REASON_APPLICATION_QUIT_BODY_2 = "You quit the application mid-trip."
        const val TRIP_END_REASON_LOCATION_SERVICES_OFF_TITLE = "Location services off"
        const val TRIP_END_REASON_LOCATION_SERVICES_OFF_BODY_1 = "If your location services turn off, your trip will stop recording."
        const val TRIP_END_REASON_LOCATION_SERVICES_OFF_BODY_2 = "Your location services are turned off mid-trip."
        const val TRIP_END_REASON_LOW_STORAGE_TITLE = "Low storage"
        const val TRIP_END_REASON_LOW_STORAGE_BODY_1 =
            "If your available storage dips below %s MB mid-trip, your trip will stop recording."
        const val TRIP_END_REASON_LOW_STORAGE_BODY_2 = "Your available storage went below %sMB during your trip."
        const val TRIP_END_REASON_LOST_GPSTITLE = "Lost GPS"
        const val TRIP_END_REASON_LOST_GPSBODY_1 = "If your GPS signal is lost for a long time or for several miles, your trip will stop recording."
        const val TRIP_END_REASON_LOST_GPSBODY_2 = "Your GPS signal is lost for a long time or for several miles."
        const val DEFAULT_ERROR_MESSAGE = "Something went wrong. Please try again."

        /**
         * The empty-state texts form a grid of three filters (all, driving, with events) by three
         * periods (this week, last week, older), matching the SEARCH_* titles and the THIS_WEEK,
         * LAST_WEEK and OLDER labels, plus one extra text for a new user.
         */
        const val EMPTY_WEEK_WORDING_NEW_USER = "Take a few trips and check back to see how you’re doing!"
        const val EMPTY_WEEK_WORDING_ALL_THIS_WEEK = "There are no trips yet this week"
        const val EMPTY_WEEK_WORDING_ALL_LAST_WEEK = "There were no trips last week"
        const val EMPTY_WEEK_WORDING_ALL_OLDER = "There were no trips"

        const val EMPTY_WEEK_WORDING_DRIVING_THIS_WEEK = "There are no driving trips yet this week"
        const val EMPTY_WEEK_WORDING_DRIVING_LAST_WEEK = "There were no driving trips last week"
        const val EMPTY_WEEK_WORDING_DRIVING_OLDER = "There were no driving trips"

        const val EMPTY_WEEK_WORDING_EVENT_THIS_WEEK = "There are no trips with events yet this week"
        const val EMPTY_WEEK_WORDING_EVENT_LAST_WEEK = "There were no trips with events last week"
        const val EMPTY_WEEK_WORDING_EVENT_OLDER = "There were no trips with events"

        /**
         * The %s takes a speed in mph; the 80 mph thresholds in NonLanguage.Ints are not inserted
         * automatically.
         */
        const val EVENT_INFORMATION_HIGH_SPEED_BODY =
            "Studies show the safest speeds are below %s mph and high speeds are more likely to lead to an accident."
        const val EVENT_INFORMATION_SUDDEN_BRAKING_BODY =
            "When your speed is greatly reduced in a short amount of time, we'll show a sudden braking event. " +
                    "Things happen out there but try to stay alert and maintain a safe following distance."
        const val EVENT_INFORMATION_CONTEXTUAL_SPEED_BODY =
            "This means you are driving %lld mph or more over the posted speed limit. We know " +
                    "even safe drivers speed from time to time but try to stay safe and follow the speed limit."
        const val EVENT_INFORMATION_DISTRACTED_DRIVING_BODY =
            "Using your phone behind the wheel is a distraction. For your safety and the safety of " +
                    "others, wait until you reach your destination before interacting with your phone or making a call."
        const val MAP_CALLOUT_INFO_WINDOW_MAX_SPEED = "Your max speed:"
        const val MAP_CALLOUT_INFO_WINDOW_SPEED_LIMIT = "Speed Limit:"
        const val MAP_CALLOUT_INFO_DISTANCE_UNIT = "mi"
        const val MAP_CALLOUT_INFO_WINDOW_SPEED_UNIT = "mph"

        const val SEARCH_ALL_TRIPS_TITLE = "All trips"
        const val SEARCH_DRIVING_TRIPS_TITLE = "Driving trips"
        const val SEARCH_TRIPS_WITH_EVENTS_TITLE = "Trips with events"

        const val TAP_TO_CHANGE = "Tap To Change"
        const val VEHICLE_MODE_DRIVER = "Driver"
        const val VEHICLE_MODE_PASSENGER = "Passenger"
        const val VEHICLE_MODE_BUS = "Bus"
        const val VEHICLE_MODE_MOTORCYCLE = "Motorcycle"
        const val VEHICLE_MODE_BICYCLE = "Bicycle"
        const val VEHICLE_MODE_TRAIN = "Train"
        const val VEHICLE_MODE_PLANE = "Plane"
        const val VEHICLE_MODE_BOAT = "Boat"
        const val VEHICLE_MODE_OTHER = "Other"
        const val VEHICLE_MODE_UNKNOWN = "Unknown"
        const val VEHICLE_MODE_PREDICTION_PENDING = "Trip type pending"

        const val VEHICLE_MODE_DRAWER_TITLE = "Select trip type"
        const val VEHICLE_MODE_DRAWER_SUBTITLE = "Trip type can only be changed once per trip."
        const val VEHICLE_MODE_DIALOG_CONFIRM_BUTTON_LABEL = "Confirm"
        const val VEHICLE_MODE_DIALOG_CANCEL_BUTTON_LABEL = "Cancel"
        const val VEHICLE_MODE_DIALOG_TITLE = "Confirm trip type change"
        /**
         * Joined at compile time into one sentence pair, with a single space between "type." and
         * "This".
         */
        const val VEHICLE_MODE_DIALOG_SUBTITLE = "You are about to change this trip type. " +
                "This action can only be done once. Do you wish to proceed?"
        /**
         * VEHICLE_MODE_DIALOG_SUBTITLE_BULK_EDIT embeds this value, so changing it also changes
         * the placeholder that string carries.
         */
        const val VEHICLE_MODE_STRING_REPLACE_PLACEHOLDER = "%s"
        /**
         * With its constants inlined it reads "You are about to change the trip type for %lld
         * selected trips to %s. This action can only be done once per trip. Do you want to
         * proceed?", where the count comes first and the trip type second.
         */
        const val VEHICLE_MODE_DIALOG_SUBTITLE_BULK_EDIT =
            "You are about to change the trip type for " +
                    "%lld" +
                    " selected " + TRIP_PLURAL + " to " +
                    VEHICLE_MODE_STRING_REPLACE_PLACEHOLDER + "." +
                    " This action can only be done once per trip." +
                    " Do you want to proceed?"
        const val VEHICLE_MODE_DIALOG_DO_NOT_SHOW_AGAIN = "Do not show again"

        const val TRIPS_FAQ_TITLE = "Questions about your trip?"
        const val TRIPS_FAQ_INFO_TITLE = "Questions about your trip?"
        const val TRIPS_FAQ_INFO_SUBTITLE_1 =
            "For more information and troubleshooting tips, please visit our FAQ below:"
        const val TRIPS_FAQ_INFO_SUBTITLE_2 = "FAQ"
        const val TRIPS_FAQ_LINK = "https://www.tripsapp.example/info/"
        const val TRIPS_FAQ_QUESTION_1 = "What if I wasn’t driving?"
        const val TRIPS_FAQ_ANSWER_1 =
            "Our algorithm is always learning. Your input choosing whether you're a Driver or Passenger is very helpful. " +
                    "If we do not have the correct prediction, please continue to update your status by tapping " +
                    "the blue car icon so we can learn more about your driving behaviors."
        const val TRIPS_FAQ_QUESTION_2 = "Why is the posted speed limit incorrect?"
        const val TRIPS_FAQ_ANSWER_2 =
            "Posted speed limits may vary most often due to temporary road conditions and zones. Only high speeding events will impact your score."
        const val TRIPS_FAQ_QUESTION_3 = "How do I report an incorrect speed limit?"
        /**
         * The text ends at "reach out at" with no trailing space and no contact; the contact is
         * held separately in TRIPS_FAQ_ANSWER_3_EMAIL, so the two have to be joined to form the
         * full answer.
         */
        const val TRIPS_FAQ_ANSWER_3 = "To report an incorrect speed limit, please contact your provider " +
                "or reach out at"
        const val TRIPS_FAQ_ANSWER_3_EMAIL = "support@tripsapp.example"
        /**
         * Each \n starts a new line, and each bullet line begins with a bullet character followed
         * by two spaces, so the list renders as two bullets under the introductory sentence.
         */
        const val TRIPS_FAQ_ANSWER_3_SUBTITLE = "It may take up to 6 weeks for updates to reflect in the app. " +
                "Please include the following details in your report:\n" +
                "•  Time, date, and exact location of speeding event including the intersection " +
                "or start/stop point of the incorrect speed zone\n" +
                "•  Current posted speed limit on the road in question"
        const val TRIPS_FAQ_QUESTION_4 = "What does \"Trip type pending\" mean?"
        const val TRIPS_FAQ_ANSWER_4 = "We’re currently processing your recent trip to determine " +
                "whether you were the driver, passenger, or in another mode of transport. This process " +
                "can take up to a few hours as we analyze your trip data."
        const val TRIPS_FAQ_QUESTION_5 = "Why am I missing trips?"
        const val TRIPS_FAQ_ANSWER_5 =
            "Trips must meet minimum conditions for speed, distance, and duration to be recorded. " +
                    "Check your app diagnostics to confirm all trip settings are correct."

        const val TRIP_TAGGING_INITIAL_PRIMER_TITLE = "Help us learn your driving behaviors."
        /**
         * Both occurrences of NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW and TRIP_PLURAL are
         * inlined, so with the current values it begins "We’ve recorded your first 10 trips!" and
         * later asks "Will you tag your first 10 trips?".
         */
        const val TRIP_TAGGING_INITIAL_PRIMER_BODY =
            "We’ve recorded your first ${NonLanguage.Ints.NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW} " +
                    "$TRIP_PLURAL!" +
                    " \n\nTo continue learning your driving behaviors and ensure an accurate " +
                    "driving score, we need your help to confirm whether or not you were driving " +
                    "for each $TRIP_SINGULAR. \n\nWill you tag your first ${NonLanguage.Ints.NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW} " +
                    "$TRIP_PLURAL? It won’t take more than 5 minutes."
        const val TRIP_TAGGING_INITIAL_PRIMER_PRIMARY_BUTTON = "SURE, LET'S GO"
        const val TRIP_TAGGING_INITIAL_PRIMER_SECONDARY_BUTTON = "MAYBE LATER"

        const val TRIP_TAGGING_YES_BUTTON = "YES"
        const val TRIP_TAGGING_NO_BUTTON = "NO"
        const val TRIP_TAGGING_FINISH_BUTTON = "FINISH TAGGING"
        const val TRIP_TAGGING_BUTTON_GOT_IT_LABEL = "GOT IT"
        const val TRIP_TAGGING_FINISH_MAYBE_LATER = "MAYBE LATER"

        const val TRIP_TAGGING_CONTINUE_PRIMER_TITLE = "Continue tagging trips?"
        /**
         * Built from the same constants as the initial primer, so a new
         * NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW changes both counts in this text as well.
         */
        const val TRIP_TAGGING_CONTINUE_PRIMER_BODY =
            "We’ve recorded your first ${NonLanguage.Ints.NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW} $TRIP_PLURAL " +
                    "and could use your help to confirm whether you were driving or not. " +
                    "\n\nWill you finish up tagging the rest of your first " +
                    "${NonLanguage.Ints.NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW} $TRIP_PLURAL? " +
                    "It won't take more than 5 minutes."
        const val TRIP_TAGGING_CONTINUE_PRIMER_PRIMARY_BUTTON = "SURE, LET'S GO"
        const val TRIP_TAGGING_CONTINUE_PRIMER_SECONDARY_BUTTON = "NO THANKS"

        /**
         * There is one question for each of the nine modes from VEHICLE_MODE_DRIVER to
         * VEHICLE_MODE_OTHER; VEHICLE_MODE_UNKNOWN and VEHICLE_MODE_PREDICTION_PENDING have no
         * matching question.
         */
        const val TRIP_TAGGING_DRIVER_CONFIRMATION_QUESTION = "Were you the driver for this trip?"
        const val TRIP_TAGGING_PASSENGER_CONFIRMATION_QUESTION = "Were you the passenger on this trip?"
        const val TRIP_TAGGING_BUS_CONFIRMATION_QUESTION = "Were you riding the bus on this trip?"
        const val TRIP_TAGGING_MOTORCYCLE_CONFIRMATION_QUESTION =
            "Were you riding the motorcycle on this trip?"
        const val TRIP_TAGGING_BICYCLE_CONFIRMATION_QUESTION =
            "Were you riding the bicycle on this trip?"
        const val TRIP_TAGGING_TRAIN_CONFIRMATION_QUESTION = "Were you riding the train on this trip?"
        const val TRIP_TAGGING_PLANE_CONFIRMATION_QUESTION = "Were you on the plane on this trip?"
        const val TRIP_TAGGING_BOAT_CONFIRMATION_QUESTION = "Were you riding the boat on this trip?"
        const val TRIP_TAGGING_OTHER_CONFIRMATION_QUESTION = "Were you riding other on this trip?"

        /**
         * TRIP_PLURAL is inlined twice, giving "...just a few more trips to tag.\n\nTo tag trips
         * in the app..."; the blank line comes from the two \n characters.
         */
        const val TRIP_TAGGING_FINISH_CONTENT =
            "Almost there! You have just a few more " +
                    "$TRIP_PLURAL to tag.\n\nTo tag $TRIP_PLURAL in the app, you can tap the vehicle mode icon " +
                    "located near each trip."
        const val TRIP_TAGGING_FINISH_TITLE = "Finished Tagging?"

        const val FIRST_X_TRIPS_THANKS_TITLE = "Thanks for the help!"
        /**
         * Uses TRIP_PLURAL twice in the same way as TRIP_TAGGING_FINISH_CONTENT, so changing the
         * plural noun rewrites both texts.
         */
        const val FIRST_X_TRIPS_THANKS_CONTENT =
            "By tagging your $TRIP_PLURAL you’ve " +
                    "helped improve our app.\n\nTo tag $TRIP_PLURAL in the future, you " +
                    "can tap the vehicle mode icon located near each trip."

        const val SEND_EMAIL_USING = "Send email using..."
        const val NO_APP_AVAILABLE_TO_SEND_EMAIL = "No App Available to send an email"


        const val STREAKS_TITLE = "Streaks"
        /**
         * TRIPS is inlined, giving "Check out Trips for details on your streaks.".
         */
        const val STREAKS_CHECK_TRIPS = "Check out $TRIPS for details on your streaks."

        const val STREAKS_CURRENT = "Current"
        const val STREAKS_BEST = "Best"

        const val STREAKS_EXPLANATION_1 =
            "Build your streaks and you’re on your way to safer driving. Don’t break the chain or your streak will reset to 0."
        const val STREAKS_EXPLANATION_2 = "How high can you get your streak?"
        const val STREAKS_FOCUSED_TRIPS_TITLE = "Focused Trips"
        const val STREAKS_FOCUSED_TRIPS_EXPLANATION =
            "Complete one or more driving $TRIP_PLURAL " +
                    "without distracted driving events (handling your phone while driving) to earn a streak."
        const val STREAKS_PERFECT_TRIPS_TITLE = "Perfect trips"
        /**
         * The "80 mph" in this text is a literal and does not follow HIGH_SPEED_THRESHOLD_IN_MPH
         * or the other speed constants, so changing those leaves this sentence as it is.
         */
        const val STREAKS_PERFECT_TRIPS_EXPLANATION =
            "Complete one or more driving $TRIP_PLURAL " +
                    "without an event (distracted driving, sudden braking, or driving over 80 mph) to earn a streak."

        const val STREAKS_MISSING_STREAKS_QUESTION = "Missing streaks?"
        const val STREAKS_MISSING_STREAKS_ANSWER =
            "When you reinstall the app, we're only able to display 60 days of historical data. Moving forward your new streaks will be saved as usual."

        const val STREAKS_ABOUT_STREAKS_TITLE = "About streaks"
        const val STREAKS_ABOUT_STREAKS_EXPLANATION =
            "Streaks are here to monitor and encourage safe driving. Streaks will not effect your score or insurance rate."
    }

    /**
     * Colours are hex strings in #AARRGGBB form, where a leading FF means fully opaque; for
     * example "#FF022C45" is opaque with red 02, green 2C and blue 45.
     */
    object Colours {

        /**
         * Light and Dark declare their event colours and Widget members under the same names, so a
         * name added to one theme has no counterpart in the other until it is added there too.
         */
        object Light {
            // Text
            object Text {
                const val TOOLBAR_TEXT = "#FFFFFFFF" // white
                const val ON_BACKGROUND = "#FF022C45"
                const val ON_CALL_TO_ACTION = "#FFFFFFFF" // white
                const val FILTER = "#FFB9C0C4"
                const val SECONDARY = "#FF63727E"
            }
            const val PERFECT_TRIP_STAMP = "#FFDF762C" // peach
            /**
             * Unlike its neighbours this value has six hex digits, the #RRGGBB form, which
             * Android's Color.parseColor reads as fully opaque; the same value appears in
             * Dark.SPEEDING_STAMP.
             */
            const val SPEEDING_STAMP = "#F33042"
            const val HIGH_SPEED_EVENT = "#FFF33042" // flame
            const val CONTEXTUAL_SPEEDING_EVENT = "#FFF5374B" // coral red
            const val SUDDEN_BRAKING_EVENT = "#FF009099" // cyan-ish
            const val DISTRACTED_DRIVING_EVENT = "#FF7247E8" // pale violet
            const val EVENT_INACTIVE = "#FFB9C0C4"

            // Widget
            object Widget {
                const val PRIMARY = "#FF00529E"
                const val SECONDARY = "#FF011C2C"
                const val CALL_TO_ACTION = "#FF0070D6"
                const val ARITY = "#FF0070D6"
                const val FILTER = "#FF03273C"
            }
        }

        /**
         * Dark.Text declares ON_SURFACE, which Light.Text does not; PERFECT_TRIP_STAMP,
         * SPEEDING_STAMP, EVENT_INACTIVE and Text.FILTER carry the same values as in Light.
         */
        object Dark {

            // Texts
            object Text {
                const val TOOLBAR_TEXT = "#FFFFFFFF"
                const val ON_BACKGROUND = "#FFFDD3BA"
                const val ON_SURFACE = "#FFFDD3BA"
                const val ON_CALL_TO_ACTION = "#FF000000"
                const val FILTER = "#FFB9C0C4"
                const val SECONDARY = "#FF9C8D81"
            }

            const val PERFECT_TRIP_STAMP = "#FFDF762C"
            const val SPEEDING_STAMP = "#F33042"
            const val HIGH_SPEED_EVENT = "#FFFC686A"
            const val CONTEXTUAL_SPEEDING_EVENT = "#FFFC7375"
            const val SUDDEN_BRAKING_EVENT = "#FF63C3C9"
            const val DISTRACTED_DRIVING_EVENT = "#FFA78BF7"
            const val EVENT_INACTIVE = "#FFB9C0C4"

            // Widget
            object Widget {
                const val PRIMARY = "#FFFFAD61"
                const val SECONDARY = "#FFFEE3D3"
                const val CALL_TO_ACTION = "#FFFF8F29"
                const val ARITY = "#FF4FA3F3"
                const val FILTER = "#FF121212"
            }
        }

        /**
         * These status colours and NO_EVENT sit outside both themes, so the same value applies in
         * light and dark; NO_EVENT equals the EVENT_INACTIVE value of both themes.
         */
        const val ERROR_STATUS = "#FFFF0000"
        const val WARNING_STATUS = "#FFFF8800"
        const val NO_EVENT = "#FFB9C0C4"

        // Map
        const val POLYLINE = "#FF99C6EF"
        const val POLYLINE_BORDER = "#FF338CD5"

        /**
         * A JSON array in the Google Maps style format, joined at compile time, with four rules
         * that hide labels: land-parcel labels, point-of-interest icons, point-of-interest text
         * and local-road labels. The fragments carry the commas between rules, so editing a rule
         * has to keep the JSON valid or the whole style fails to parse.
         */
        const val MAP_STYLE =
            "[" +
                    " {" +
                    " \"featureType\": \"administrative.land_parcel\"," +
                    " \"elementType\": \"labels\"," +
                    " \"stylers\": [" +
                    " {" +
                    " \"visibility\": \"off\"" +
                    " }" +
                    " ]" +
                    " }," +
                    " {" +
                    " \"featureType\": \"poi\"," +
                    " \"elementType\": \"labels.icon\"," +
                    " \"stylers\": [" +
                    " {" +
                    " \"visibility\": \"off\"" +
                    " }" +
                    " ]" +
                    " }," +
                    " {" +
                    " \"featureType\": \"poi\"," +
                    " \"elementType\": \"labels.text\"," +
                    " \"stylers\": [" +
                    " {" +
                    " \"visibility\": \"off\"" +
                    " }" +
                    " ]" +
                    " }," +
                    " {" +
                    " \"featureType\": \"road.local\"," +
                    " \"elementType\": \"labels\"," +
                    " \"stylers\": [" +
                    " {" +
                    " \"visibility\": \"off\"" +
                    " }" +
                    " ]" +
                    " }" +
                    " ]"
    }

    object ExternalVendor {

        object Strings {
            const val FEEDBACK_KEY = ""
            const val ANALYTICS_KEY = ""
            const val ARITY_SDK_KEY = ""
        }

        /**
         * Of the four feedback invocation switches, only shake is enabled.
         */
        object Boolean {
            const val FEEDBACK_INVOCATION_SCREENSHOT_ENABLED = false
            const val FEEDBACK_INVOCATION_TWO_FINGER_SWIPE_LEFT_ENABLED = false
            const val FEEDBACK_INVOCATION_FLOATING_BUTTON_ENABLED = false
            const val FEEDBACK_INVOCATION_SHAKE_ENABLED = true
        }
    }

    /**
     * Build-wide switches: DEBUG_ENABLED is on and TRACE_ENABLED is off.
     */
    object Developer {

        object Booleans {
            const val DEBUG_ENABLED = true
            const val TRACE_ENABLED = false
        }
    }

    object NonLanguage {

        object Strings {
            /**
             * Pattern letters as used by SimpleDateFormat: MMM is the short month name, dd the
             * two-digit day and yyyy the four-digit year.
             */
            const val DATE_FORMAT = "MMM dd, yyyy"
            /**
             * A 12-hour clock with no leading zero on the hour and an AM/PM marker, so 21:05
             * prints as "9:05 PM".
             */
            const val TIME_FORMAT = "h:mm a"
            /**
             * Prints two decimal places and then a space, so formatting 3.456 gives "3.46 "; the
             * decimal separator depends on the locale used for formatting.
             */
            const val DISTANCE_FORMAT = "%.2f "
        }

        object Ints {
            /**
             * Language strings such as TRIP_TAGGING_INITIAL_PRIMER_BODY embed this value at
             * compile time, so changing it also rewrites the text of those strings.
             */
            const val NUMBER_OF_FIRST_TRIPS_FOR_VMCONFIRMATION_FLOW = 10
            const val MOST_RECENT_TRIP_MAP_CARD_HEIGHT = 400
            const val MAX_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS = 30
            const val MAX_AGE_OF_TRIPS_DOWNLOAD_DURING_MIGRATION = 4 * 15 + 1 // = 61
            /**
             * 24 * 60 * 4 = 5,760 minutes.
             */
            const val MAX_AGE_OF_TRIP_BEFORE_ABANDONING_ATTEMPTS_TO_FETCH_DETAILS_IN_MINUTES = 24 * 60 * 4 // = 4 days
            /**
             * 10 * 60 = 600 seconds.
             */
            const val DELAY_BEFORE_FETCHING_TRIP_DETAILS_IN_SECONDS = 10 * 60 // = ten minutes
            /**
             * Whole metres per mile; for example, 16,090 metres divided by this value gives 10
             * miles.
             */
            const val METRES_IN_A_MILE = 1609
            const val MAX_WAIT_FOR_VEHICLE_MODE_PREDICTION_IN_MINUTES = 60
            /**
             * HIGH_SPEED_THRESHOLD_IN_MPH, MAXIMUM_SPEED_IN_MPH and
             * TRIPS_SPEEDING_EVENTS_SAMPLE_SPEED_THRESHOLD all hold 80 but are separate constants,
             * so changing one leaves the other two at 80.
             */
            const val HIGH_SPEED_THRESHOLD_IN_MPH = 80
            const val MAXIMUM_SPEED_IN_MPH = 80
            const val DISPLAY_AS_INTEGER_THRESHOLD_IN_MILES = 10
            const val DATA_LOADING_NOTIFICATION_ID = 13
            const val TRIPS_SPEEDING_EVENTS_SAMPLE_SPEED_THRESHOLD = 80
            const val TRIPS_DISTRACTED_DRIVING_EVENTS_SAMPLE_SPEED_THRESHOLD = 10
            /**
             * GPS data is kept for 60 days and trips for 90 days, so a trip between 60 and 90 days
             * old can outlast its GPS data.
             */
            const val TRIPS_GPS_DATA_RETAIN_THRESHOLD_IN_DAYS = 60
            const val TRIPS_RETAIN_THRESHOLD_IN_DAYS = 90
            const val TRIPS_BRAKING_EVENTS_SAMPLE_SPEED_THRESHOLD = 35
            /**
             * The maximum (17) sits above the minimum (8), which keeps the braking speed-change
             * range non-empty.
             */
            const val TRIPS_BRAKING_EVENTS_MAX_SPEED_CHANGE_THRESHOLD = 17
            const val TRIPS_BRAKING_EVENTS_MIN_SPEED_CHANGE_THRESHOLD = 8
            /**
             * The thin width (6) is below the standard width (8).
             */
            const val THIN_POLYLINE_WIDTH = 6
            const val STANDARD_POLYLINE_WIDTH = 8
            const val MINIMUM_STORAGE_IN_MB = 800
            const val MINIMUM_BATTERY_PERCENTAGE_WHEN_UNPLUGGED = 5
            const val WALKING_TAIL_SPEED_THRESHOLD_IN_MPH = 5
            const val BULK_EDIT_SELECTION_COUNT = 0
            const val DRIVER_VS_PASSENGER_NUMBER_OF_TRIPS_TO_ALLOW_TAGGING = 10

            const val FIRST_RUN_STAGE = -1

            const val STREAKS_MINIMUM_LENGTH_BEFORE_SENDING_NOTIFICATION = 3
            const val STREAKS_NUMBER_AWAY_FROM_BEATING_BEST_STREAK_NOTIFICATION = 2

            const val CONTEXTUAL_SPEEDING_MINIMUM_CONSECUTIVE_GPSPOINTS = 5
        }

        object Doubles {
            /**
             * Declared as Double, unlike the mph limits in Ints, so 10.0 and 20.0 are exact
             * decimal values rather than whole numbers.
             */
            const val CONTEXTUAL_SPEEDING_OVER_THE_LIMIT_THRESHOLD_IN_MPH = 10.0
            const val CONTEXTUAL_SPEEDING_MINIMUM_SPEED_THRESHOLD_IN_MPH = 20.0
        }

        /**
         * All contextual-speeding switches here are off: CONTEXTUAL_SPEEDING_ENABLED and all three
         * CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_* flags are false. Of the phone events, only
         * phone handling is displayed.
         */
        object Booleans {
            const val BRAKING_EVENTS_DISPLAYED = true
            const val HIGH_SPEED_EVENTS_DISPLAYED = true
            const val CONTEXTUAL_SPEEDING_ENABLED = false
            const val PHONE_HANDLING_EVENTS_DISPLAYED = true
            const val OUTGOING_PHONE_CALL_EVENTS_DISPLAYED = false
            const val INCOMING_PHONE_CALL_EVENTS_DISPLAYED = false
            const val FILTER_BY_TRIPS_WITH_EVENTS_ENABLED = true
            const val MIGRATION_FEATURE_ENABLED = false
            const val VEHICLE_MODE_ENABLED = true
            const val BULK_EDIT_ENABLED = true
            const val CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_RECENT_TRIPS = false
            const val CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_MOST_RECENT_TRIP = false
            const val CONTEXTUAL_SPEEDING_SERVICE_CALL_INVOKED_FOR_TRIP_DETAILS = false
            const val EVENTS_ENABLED = true

            /**
             * Each flag is named after one part of a geocoded address; three of the eleven are
             * true: administrative area, sub-administrative area and thoroughfare.
             */
            const val GEOCODER_COUNTRY_CODE = false
            const val GEOCODER_ADMINISTRATIVE_AREA = true
            const val GEOCODER_COUNTRY_NAME = false
            const val GEOCODER_FEATURE_NAME = false
            const val GEOCODER_LOCALITY = false
            const val GEOCODER_POSTAL_CODE = false
            const val GEOCODER_PREMISES = false
            const val GEOCODER_SUB_ADMINISTRATIVE_AREA = true
            const val GEOCODER_SUB_LOCALITY = false
            const val GEOCODER_SUB_THOROUGHFARE = false
            const val GEOCODER_THOROUGHFARE = true
        }
    }
}
