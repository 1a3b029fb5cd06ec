package com.selrator.routelytoolkitconfigurationanalogue.external.constants.analogue

/**
 * A class for statically defining the Analytics Events of the App.
 *
 * Properties in this class SHOULD have constant features. For example, EventPropertyValue.Item.APP_DIAGNOSTICS will
 * always be "App Diagnostics" since changing that would entail passing incorrect information to the analytics
 * provider. Properties that are dynamic SHOULD NEVER be stored in this class and instead be appended at the call
 * site to the property name/value defined here.
 *
 * Every event should be organized under a hierarchy using nested objects. The upmost being the project, then the level of the view
 * it's attached to, and finally the event name objects being attached to the view it's tracked under.
 */
class AnalyticsEventConstants {

    /**
     * A constant representation of the word unknown.
     */
    companion object {
        /**
         * The only public member of the companion, reached as AnalyticsEventConstants.UNKNOWN
         * without an instance. Like every const val here, it is inlined into callers at compile
         * time, so code built against an older value keeps that value until it is recompiled.
         */
        const val UNKNOWN = "Unknown"
        /**
         * Private constants are visible only inside AnalyticsEventConstants and its nested
         * objects, such as Gamification.EventPropertyKey.
         */
        private const val MONTHS_AGO = "Months Ago"
        private const val EARLIER = "Earlier"
        private const val LATER = "Later"
        private const val SCORING_FACTOR = "Scoring Factor"
        private const val ALLOW = "Allow"
        private const val DENY = "Deny"
        private const val DENIED = "Denied"
        private const val CONTEXTUAL_SPEEDING = "Contextual Speeding"
        private const val BADGE = "Badge"
    }

    /**
     * A class that contains event constants specific to the Common Modules of the Application.
     */
    object Common {
        /**
         * Event name constants in the Common Module.
         */
        object EventName {
            /**
             * Tapped the "Fix it" button on the More Screen.
             */
            const val TAPPED_FIX_IT = "More: Tapped Fix it"
        }
    }

    /**
     * A class that contains event constants specific to the App.
     */
    object AssembledApp {
        /**
         * An object that defines all the event names and properties specific to the Application Splash of the App.
         */
        object Splash {
            /**
             * All Event Names specific to the Splash.
             */
            object EventName {
                const val CREATED_SCREEN = "Splash: Created Screen"
                /**
                 * Unlike CREATED_SCREEN, this name has no "Splash:" prefix.
                 */
                const val RECENT_APP_EXIT_INFO = "Recent Application Exit Info"
            }

            /**
             * All Event Property Keys specific to the Splash.
             */
            object EventPropertyKey {
                /**
                 * Bare one-word keys. Short words like these also occur under other objects, for
                 * example "Status" in Migration and TextMessage, so it is the event name that
                 * tells them apart.
                 */
                const val APP_EXIT_INFO_FORMATTED_TIME = "Time"
                const val APP_EXIT_INFO_TIMESTAMP = "Timestamp"
                const val APP_EXIT_INFO_REASON = "Reason"
                const val APP_EXIT_INFO_REASON_DETAILED = "Detail"
                const val APP_EXIT_INFO_DESCRIPTION = "Description"
            }
        }

        /**
         * An object that defines all the event names and properties specific to Navigation bar of the App.
         */
        object NavigationBar {
            /**
             * All Event Names specific to the Navigation bar.
             */
            object EventName {
                const val TAPPED_TAB = "Navigation: Tapped Tab"
            }

            /**
             * All Event Property Keys specific to the Navigation Bar.
             */
            object EventPropertyKey {
                const val TAB = "Tab"
            }

            /**
             * All Event Property Values specific to the Navigation Bar.
             */
            object EventPropertyValue {
                const val HOME = "Home"
                const val SCORE = "Score"
                const val SAFETY = "Safety"
                const val TRIPS = "Trips"
                const val MORE = "More"
            }
        }

        /**
         * An object that defines the main event name for creating the main hub.
         */
        object MainHub {
            object EventName {
                const val CREATED_SCREEN = "Main Hub: Created Screen"
            }
        }

        /**
         * An object that defines all the event names and properties specific to the broadcast receiver of the App.
         */
        object BroadcastReceiver {
            /**
             * All Event Names specific to the broadcast receiver.
             */
            object EventName {
                /**
                 * Event name used to identify when the upgrade broadcast receiver was called.
                 */
                const val UPGRADE_BROADCAST_RECEIVER = "Upgrade Broadcast Receiver"
            }

            /**
             * All Event Property Keys specific to the broadcast receiver.
             */
            object EventPropertyKey {
                /**
                 * Event Property Key used in conjunction with the UPGRADE_BROADCAST_RECEIVER EventName.
                 */
                const val UPGRADE_BROADCAST_RECEIVER = "Receiver Called"
            }
        }

    }

    /**
     * A class that contains event names, properties, and values specific to Onboarding.
     */
    object Onboarding {
        object TermsOfService {
            object EventName {
                const val CREATED_SCREEN = "Onboarding TOS: Created Screen"
                const val TAPPED_ACTION = "Onboarding TOS: Tapped Action"
                const val DIALOG_TAPPED_ACTION = "Onboarding TOS Dialog: Tapped Action"
                const val TAPPED_TRY_LATER = "Onboarding TOS Dialog: Tapped Try Later"
            }
            object EventPropertyKey {
                /**
                 * The key text is the upper-case word "ACTION". The string, not the constant name,
                 * is what goes out, so it must keep this exact casing to remain the same key.
                 */
                const val ACTION = "ACTION"
            }
            object EventPropertyValue {
                const val AGREE = "Agree"
                const val READ = "Read"
                const val CLOSE = "Close"
                const val DISAGREE = "Disagree"
            }
        }
        object Welcome {
            object EventName {
                const val CREATED_SCREEN = "Onboarding Welcome: Created Screen"
                const val TAPPED_READ_TERMS = "Onboarding Welcome: Tapped Read Terms"
            }
        }

        object BetaRegistration {
            object EventName {
                /**
                 * Private, so only the names in this object can use it.
                 */
                private const val REWARDS_ONBOARDING_REGISTRATION = "Rewards Onboarding Registration:"
                /**
                 * The prefix already ends in a colon, so the template adds only a space. This
                 * becomes "Rewards Onboarding Registration: Created Screen", and editing the
                 * prefix renames all three events at once.
                 */
                const val CREATED_SCREEN = "$REWARDS_ONBOARDING_REGISTRATION Created Screen"
                const val TAPPED_SUBMIT = "$REWARDS_ONBOARDING_REGISTRATION Tapped Submit"
                const val TAPPED_HELP = "$REWARDS_ONBOARDING_REGISTRATION Tapped Help"
            }
            /**
             * These keys sit under PropertiesName, not EventPropertyKey as in the other screens,
             * so call sites reach them as BetaRegistration.PropertiesName.
             */
            object PropertiesName {
                const val EMAIL = "Email"
                const val FIRST_NAME = "First Name"
                const val LAST_NAME = "Last Name"
            }
        }

        object GetStarted {
            object EventName {
                const val CREATED_SCREEN = "Onboarding Permission Get Started: Created Screen"
                const val TAPPED_CONTINUE = "Onboarding Permission Get Started: Tapped Continue"
            }
        }

        /**
         * Each permission object reuses the same member names, such as CREATED_SCREEN,
         * TAPPED_ENABLE and DIALOG_TAPPED_ACTION, with different strings. The enclosing object,
         * not the member name, decides which event is meant.
         */
        object Permissions {
            object BackgroundLocation {
                object EventName {
                    const val CREATED_SCREEN = "Onboarding Permission Background Location: Created Screen"
                    const val TAPPED_GO_TO_APP_INFO = "Onboarding Permission Background Location: Tapped Go To App Info"
                    const val TAPPED_DO_THIS_LATER = "Onboarding Permission Background Location: Tapped Do This Later"
                    const val DIALOG_TAPPED_ACTION = "Onboarding Permission Background Location Dialog: Tapped Action"
                }
            }
            object PhysicalActivity {
                object EventName {
                    const val CREATED_SCREEN = "Onboarding Permission Physical Activity: Created Screen"
                    const val TAPPED_ENABLE = "Onboarding Permission Physical Activity: Tapped Enable"
                    const val DIALOG_TAPPED_ACTION = "Onboarding Permission Physical Activity Dialog: Tapped Action"
                }
            }
            object ForegroundLocation {
                object EventName {
                    /**
                     * The strings read "Onboarding Permission Location" without the word
                     * Foreground, so the object name and the text differ.
                     */
                    const val CREATED_SCREEN = "Onboarding Permission Location: Created Screen"
                    const val TAPPED_ENABLE = "Onboarding Permission Location: Tapped Enable"
                    const val DIALOG_TAPPED_ACTION = "Onboarding Permission Location Dialog: Tapped Action"
                }
            }
            object Phone {
                object EventName {
                    const val CREATED_SCREEN = "Onboarding Permission Phone: Created Screen"
                    const val TAPPED_ENABLE = "Onboarding Permission Phone: Tapped Enable"
                    const val DIALOG_TAPPED_ACTION = "Onboarding Permission Phone Dialog: Tapped Action"
                }
            }
            object NotificationPermission {
                object EventName {
                    const val CREATED_SCREEN ="Onboarding Permission NotificationPermission : Created Screen"
                    const val TAPPED_DONT_ALLOW = "Onboarding Permission NotificationPermission: Tapped Dont Allow"
                    const val TAPPED_ALLOW = "Onboarding Permission NotificationPermission: Tapped Allow"
                    const val TAPPED_ENABLE = "Onboarding Permission NotificationPermission: Tapped Enable"
                    const val DIALOG_TAPPED_ACTION =
                        "Onboarding Permission NotificationPermission Dialog: Tapped Action"
                }
            }

        }
        object BatteryOptimization {
            object EventName {
                const val CREATED_SCREEN = "Onboarding Battery Optimization: Created Screen"
                const val TAPPED_ACTION = "Onboarding Battery Optimization: Tapped Action"
            }
        }
        object IconSwitch {
            object EventName {
                const val CREATED_SCREEN = "Onboarding Icon Switch: Created Screen"
                const val TAPPED_CONTINUE = "Onboarding Icon Switch: Tapped Continue"
            }
        }
        object Activation {
            object EventName {
                const val CREATED_SCREEN = "Onboarding Activation: Created Screen"
                const val TAPPED_HELP = "Onboarding Activation: Tapped Help"
                const val TAPPED_SUBMIT = "Onboarding Activation: Tapped Submit"
            }
        }
    }

    /**
     * A class that contains event names, properties, and values specific to the Score Screen.
     */
    object Score {
        /**
         * All Score specific event names.
         */
        object EventName {
            /**
             * The event name used to signify that the Score screen was created.
             */
            const val CREATED_SCREEN = "Score: Created Screen"

            /**
             * The event name used to signify that a Scoring Factor was tapped.
             */
            const val TAPPED_SCORING_FACTOR = "Score: Tapped Scoring Factor"
        }

        /**
         * All Score specific event property keys.
         */
        object EventPropertyKey {
            /**
             * The event property key used with the TAPPED_SCORING_FACTOR event name that signifies which scoring factor was tapped.
             */
            const val SCORING_FACTOR = AnalyticsEventConstants.SCORING_FACTOR

            /**
             * The event property key used with the CREATED_SCREEN event name that signifies whether a user with no score was displayed.
             */
            const val DISPLAYED_NO_SCORE = "Displayed No Score"

            /**
             * The event property key used with the CREATED_SCREEN event name that signifies whether a user with an actual score was displayed.
             */
            const val DISPLAYED_SCORE = "Displayed Score"
        }

        /**
         * All Score specific event property values.
         */
        object EventPropertyValue {
            /**
             * All Scoring Factor Property Values.
             */
            object ScoringFactor {
                const val SPEEDING = "Speeding"
                /**
                 * The constant name and its text differ. The string is "Phone Use", the same text
                 * as TripDetails EventType.PHONE_USE. Renaming the constant changes nothing in the
                 * data; editing the string does.
                 */
                const val DISTRACTED_DRIVING = "Phone Use"
                /**
                 * The string is "Braking", the same as TripDetails EventType.BRAKING, not the
                 * wording of the constant name.
                 */
                const val HARD_BRAKING = "Braking"
                const val TIME_OF_DAY = "Time of Day"
            }
        }
    }

    /**
     * A class that contains event names, properties, and values specific to the Home Screen.
     */
    object Home {
        /**
         * All Home specific event names.
         */
        object EventName {
            /**
             * The event name used to signify that the Home screen was created.
             */
            const val CREATED_SCREEN = "Home: Created Screen"

            /**
             * The event name used to signify that a Home screen information card was tapped.
             */
            const val TAPPED_INFORMATION_CARD = "Home: Tapped Information Card"

            /**
             * The event name used to signify that a Home screen SDK Warning Card was tapped.
             */
            const val TAPPED_SDK_WARNING_CARD = "Home: Tapped SDK Warning Card"

            /**
             * The event name used to signify that the Home screen Manual Trip Recording button was tapped.
             */
            const val MANUAL_TRIP_RECORDING_BUTTON = "Home: Manual Trip Recording Button Tapped"

            /**
             * The event name used to signify a Home screen Manual Trip Recording SDK success.
             */
            const val MANUAL_TRIP_RECORDING_SDK_SUCCESS = "Manual Trip Recording SDK Success"
            /**
             * The event name used to signify that a Home screen Manual Trip Recording Trip Stop clicked.
             */
            const val MANUAL_TRIP_RECORDING_TRIP_STOP = "Home: Manual Trip Recording Trip Stop"
            /**
             * The event name used to signify that a Home screen Migration Carousel.
             */
            const val MIGRATION_CAROUSEL = "MIGRATION: Carousel"
        }

        /**
         * All Home specific event property keys.
         */
        object EventPropertyKey {
            /**
             * The event property value used in conjunction with the DISPLAYED key that signifies whether the HomeScreen displayed No Trips or not.
             */
            const val DISPLAYED_NO_TRIPS = "Displayed No Trips"

            /**
             * The event property value used in conjunction with the TAPPED_INFORMATION_CARD event name that signifies which information card was tapped.
             */
            const val INFORMATION_CARD = "Information Card"
            /**
             * The event property value used in conjunction with the TAPPED_SDK_WARNING_CARD event name that signifies which SDK Warning Card was tapped.
             */
            const val SDK_WARNING_CARD = "SDK Warning Card"

            /**
             * The key name used to signify what page the Home Carousel is.
             */
            const val MIGRATION_CAROUSEL_PAGE = "Page"

            /**
             * The key name used to signify whether the Manual Trip Recording Trip Start succeeded or not.
             */
            const val MANUAL_TRIP_RECORDING_SDK_TRIP_START = "Trip Start Success : "

            /**
             * The key name used to signify whether the Manual Trip Recording Trip Stop succeeded or not.
             */
            const val MANUAL_TRIP_RECORDING_SDK_TRIP_STOP = "Trip Stop Success : "

            /**
             * The key name used to signify the Manual Trip Recording button state when tapped.
             */
            const val MANUAL_TRIP_RECORDING_STATE_TAPPED = "Button state tapped : "
        }

        /**
         * All Home specific event property values.
         */
        object EventPropertyValue {

            /**
             * All Information Card property values that can be used with the TAPPED_INFORMATION_CARD event name.
             */
            object InformationCard {

                const val SCORE_READY = "Score Ready"
                const val FIRST_TRIP = "First Trip"
            }

            /**
             * All SDK Warning Card property values that can be used with the TAPPED_SDK_WARNING_CARD event name.
             */
            object SdkWarningCard {

                const val INITIAL_ERROR = "Initial Error"
                const val ERROR_STILL_OCCURRING = "Error Still Occurring"
            }

            /**
             * The value used in conjunction with the DISPLAYED key that signifies whether the Trip Card displayed No Trips or Trips.
             */
            const val DISPLAYED =  "True"
        }
    }

    /**
     * A class that contains event names, properties, and values specific to the More Screen.
     */
    object More {
        /**
         * All More specific event names.
         */
        object EventName {
            /**
             * The event name used to signify that the More screen was created.
             */
            const val CREATED_SCREEN = "More: Created Screen"

            /**
             * The event name used to signify that a More Menu item was taped.
             */
            const val TAPPED_MENU_ITEM = "More: Tapped Menu Item"

            /**
             * The event name used to signify that a Contact Option was taped.
             */
            const val TAPPED_CONTACT_OPTION = "More: Tapped Contact Option"

            /**
             * The event name used to signify that the Deductible Reward FAQs were tapped.
             */
            const val TAPPED_DEDUCTIBLE_REWARD_FAQS = "More: Tapped Deductible Reward FAQs"

            /**
             * The event name used to signify that the manual trip recording was toggled
             */
            const val TAPPED_MANUAL_TRIP_RECORDING_TOGGLE = "More: Tapped Manual Trip Recording Toggle"
        }

        /**
         * All More specific event property keys.
         */
        object EventPropertyKey {
            /**
             * The event property key used in combination with the TAPPED_MENU_ITEM event name that signifies
             * which menu item was tapped.
             */
            const val ITEM = "Item"

            /**
             * The event property key used in combination with the TAPPED_CONTACT_OPTION event name that signifies
             * which contact option was tapped.
             */
            const val CONTACT_METHOD = "Contact Method"

            /**
             * The event property key used in combination with the TAPPED_CONTACT_OPTION event name that signifies
             * which contact value was tapped.
             */
            const val CONTACT_VALUE = "Contact Value"

            /**
             * The event property key used in combination with the TAPPED_MANUAL_TRIP_RECORDING_TOGGLE event name that signify whether the user enabled manual trip recording
             */
            const val MANUAL_TRIP_RECORDING_USER_ENABLED = "More: Manual Trip Recording User Enabled"
        }

        /**
         * All More specific event property values collection.
         */
        object EventPropertyValue {
            /**
             * All Item Property Values.
             */
            object Item {
                const val CONTACT_US = "Contact Us"
                const val DEDUCTIBLE_REWARD = "My Deductible Reward"
                const val APP_DIAGNOSTICS = "App Diagnostics"
                const val ABOUT = "About"

                const val FAQ = "FAQ"
                const val YOUR_DISCOUNT = "Your Discount"
                const val ROADSIDE_ASSISTANCE = "Roadside Assistance"
                const val PRIVACY_POLICY = "Privacy Policy"
                const val TERMS_OF_SERVICE = "Terms of Service"
            }

            /**
             * All Contact Method Property Values.
             */
            object ContactMethod {
                const val EMAIL = "Email"
                const val PHONE = "Phone"
            }
        }
    }

    /**
     * A class that contains event names, properties, and values specific to the Trips Screen.
     */
    object Trips {
        /**
         * The Groups Of Analytics Events under the Most Recent Trip Card of the App.
         */
        object MostRecentTrip {
            /**
             * A class that contains event names, properties specific to the Most Recent Trip Card.
             */
            object EventName {
                /**
                 * The event name used to signify that Most Recent Trip Card was tapped to go to the TripDetailScreen.
                 */
                const val TAPPED_CARD = "Most Recent Trip Card: Tapped Card"

                /**
                 * The event name used to signify that Most Recent Trip Card Vehicle Mode was tapped to change Vehicle Modes.
                 */
                const val TAPPED_VEHICLE_MODE = "Most Recent Trip Card: Tapped Vehicle Mode"
            }
        }

        object Streaks {
            /**
             * A class that contains event names, properties specific to the Streaks Card.
             */
            object EventName {
                /**
                 * The event name used to signify that Streaks Card was tapped to go to the Trips List Screen.
                 */
                const val TAPPED_CARD = "Streaks Card: Tapped Card"
            }
        }

        /**
         * Defines all event names, keys, and values for the VehicleMode Class.
         */
        object VehicleMode {
            object EventName {
                /**
                 * Moved the VehicleMode slider from one VehicleMode to another. This Event should be used AFTER the VehicleMode
                 * has been moved.
                 */
                const val CHANGED_MODE = "Vehicle Mode: Changed Mode"

                /**
                 * Changed the VehicleMode through bulk edit.
                 */
                const val CHANGED_WITH_BULK_EDIT = "Vehicle Mode : Via Bulk Edit"

                /**
                 * Opens the Vehicle Mode drawer to be seen by the User. This Event should be used BEFORE the VehicleMode
                 * has been chosen.
                 */
                const val DISPLAYED_DRAWER = "Vehicle Mode: Displayed Drawer"

                /**
                 * A message from the Vehicle Mode Service Call request task has completed.
                 */
                const val SERVICE_CALL_RESPONSE = "Vehicle Mode: Service Call Response"
            }

            object EventPropertyKey {
                /**
                 * Pass here the Trip ID of the Trip that tapped on the Vehicle Mode Drawer.
                 */
                const val TRIP_ID = "Trip Id"
                /**
                 * The value stored into the Vehicle Mode drawer when it's opened.
                 */
                const val VEHICLE_MODE_BEFORE = "Vehicle Mode Before"
                /**
                 * The value stored into the Vehicle Mode Drawer after the user has saved and selected a new Vehicle Mode.
                 */
                const val VEHICLE_MODE_AFTER = "Vehicle Mode After"
                /**
                 * The numerical difference in the VehicleMode moved. This could be either positive or negative.
                 */
                const val NUMBER_CHANGED = "Number Changed"
                /**
                 * The Vehicle Mode that the app predicted when the drawer was opened.
                 */
                const val VEHICLE_MODE_PREDICTION = "Vehicle Mode Prediction"
                /**
                 * The vehicle mode the user set the trip to.
                 */
                const val VEHICLE_MODE_SET_TO = "Vehicle Mode Set To"
            }
        }

        /**
         * A class that contains event names, properties, and values specific to the Trips List Screen itself.
         */
        object TripList {
            /**
             * All Trips List specific event names.
             */
            object EventName {
                /**
                 * The event name used to signify that the TripList screen was created.
                 */
                const val CREATED_SCREEN = "Trip List: Created Screen"

                /**
                 * The event name used to signify that a filter option was tapped in the trip list filter.
                 */
                const val TAPPED_FILTER_OPTION = "Trip List: Tapped Filter Option"

                /**
                 * The event name used to signify that a Trip was tapped on the list.
                 */
                const val TAPPED_TRIP = "Trip List: Tapped Trip"

                /**
                 * Vehicle Mode Chip Displayed on Trip List
                 */
                const val TAPPED_VEHICLE_MODE = "Trip List: Tapped Vehicle Mode"
            }

            /**
             * All Trips List specific event property keys.
             */
            object EventPropertyKey {
                /**
                 * The event property value used in conjunction with the DISPLAYED key that signifies whether the TripListScreen displayed No Trips or not.
                 */
                const val DISPLAYED_NO_TRIPS = "Displayed No Trips"

                /**
                 * The event property value used in conjunction with the DISPLAYED key that signifies whether the TripListScreen displayed Trip List or not.
                 */
                const val DISPLAYED_TRIP_LIST = "Displayed Trip List"

                /**
                 * The event property value used in conjunction with the TAPPED_FILTER_OPTION key that signifies which
                 * option in the filter was tapped.
                 */
                const val FILTER_OPTION_SELECTED = "Filter Option Selected"
            }

            /**
             * All Trips List specific event property values.
             */
            object EventPropertyValue {
                /**
                 * The value used in conjunction with the DISPLAYED key that signifies whether the Trip Card displayed No Trips or Trips.
                 */
                object Displayed {
                    /**
                     * A String "True", not a Boolean value.
                     */
                    const val TRUE = "True"
                }

                /**
                 * The value used in conjunction with the FILTER_OPTION_SELECTED key that signifies which filter was tapped.
                 */
                object FilterOptionSelected {
                    const val ALL_TRIPS = "All Trips"
                    const val DRIVING_TRIPS = "Driving Trips"
                    const val TRIPS_WITH_EVENTS = "Trips With Events"
                }
            }
        }

        /**
         * A class that contains event names, properties, and values specific to a Trip Details Screen itself.
         */
        object TripDetails {
            /**
             * All Trips Details specific beta event names.
             */
            object BetaEventName {
                /**
                 * Private to this object. It is joined with a space, so FIFTY_TRIPS_ACHIEVED is
                 * this prefix followed by " 50 Trips Achieved".
                 */
                private const val ROUTELY_REWARDS_PREFIX = "Routely Rewards:"

                /**
                 * The event name used to signify that a user has achieved 50 trips.
                 */
                const val FIFTY_TRIPS_ACHIEVED = "$ROUTELY_REWARDS_PREFIX 50 Trips Achieved"
            }
            object EventName {
                /**
                 * The event name used to signify that the TripDetails screen was created.
                 */
                const val CREATED_SCREEN = "Trip Details: Created Screen"

                /**
                 * The event name used to signify that an event on the Trip Detail screen was tapped.
                 */
                const val TAPPED_EVENT = "Trip Detail: Tapped Event"

                /**
                 * The event name used to signify that the Trip Detail floating action button was tapped.
                 */
                const val TAPPED_FLOATING_ACTION_BUTTON = "Trip Detail: Tapped FAQ Button"

                /**
                 * The event name used to signify that the Trip Detail floating action button link was tapped.
                 */
                const val TAPPED_FLOATING_ACTION_BUTTON_LINK = "Trip Detail: Tapped FAQ Link"

                /**
                 * The event name used to signify that the Trip Detail FAQ email link was tapped.
                 */
                const val TAPPED_FAQ_EMAIL = "Trip Detail: Tapped Email Link"

                /**
                 * The event name used to signify that the Trip Detail FAQ question was tapped.
                 */
                const val TAPPED_FAQ_QUESTION = "Trip Detail: Opened Question"

                /**
                 * The event name used to signify that the Trip Termination Button in Trip Detail Screen was tapped.
                 */
                const val TAPPED_TRIP_TERMINATION = "Trip Detail: Tapped Trip Termination"

                /**
                 * The event name used to signify that the Trip Navigation Button in Trip Detail Screen was tapped.
                 */
                const val TAPPED_TRIP_NAVIGATION = "Trip Detail: Tapped Trip Navigation"

                /**
                 * Vehicle Mode Chip Displayed on Trip Details
                 */
                const val TAPPED_VEHICLE_MODE = "Trip Detail: Tapped Vehicle Mode"
            }

            /**
             * All Trips Details specific event property keys.
             */
            object EventPropertyKey {

                /**
                 * The event property value used in the Trip Details: Created Screen event that signifies the amount of days ago
                 * the trip was taken from the somewhat current date.
                 */
                const val DAYS_AGO = "Days Ago"

                /**
                 * The event property value used in conjunction with the TAPPED_EVENT key that signifies which event
                 * was tapped.
                 */
                const val EVENT_TYPE = "Event Type"

                /**
                 * The event property value used in conjunction with the TAPPED_FAQ_QUESTION key that signifies which
                 * faq question was tapped.
                 */
                const val FAQ_QUESTION_TAPPED = "Question Tapped"
            }

            /**
             * All Trips Details specific event property values.
             */
            object EventPropertyValue {
                /**
                 * All Event Property Values.
                 */
                object EventType {
                    const val SPEEDING = "Speeding"
                    /**
                     * This has the same text as the private companion CONTEXTUAL_SPEEDING, but it
                     * is written as its own literal, so editing one leaves the other unchanged.
                     */
                    const val CONTEXTUAL_SPEEDING = "Contextual Speeding"
                    const val BRAKING = "Braking"
                    const val PHONE_USE = "Phone Use"
                }

            }
        }

        /**
         * All Trips TripTaggingFlow specific event names and properties.
         */
        object TripTaggingFlow {
            object EventName {
                /**
                 * The event name used to signify that the trip tagging flow has started.
                 */
                const val STARTED_TRIP_TAGGING = "Trip Tagging: Started Trip Tagging Flow"

                /**
                 * The event name used to signify that the trip tagging flow has ended.
                 */
                const val COMPLETED_TRIP_TAGGING = "Trip Tagging: Completed Trip Tagging Flow"

                /**
                 * The event name used to signify that the trip tagging flow has been exited.
                 */
                const val EXITED_TRIP_TAGGING = "Trip Tagging: Exited Trip Tagging Flow"

                /**
                 * The event name used to signify that the trip tagging flow declined.
                 */
                const val DECLINED_TRIP_TAGGING = "Trip Tagging: Declined Trip Tagging Flow"

                /**
                 * The event name used to signify that the trip tagging flow continued from reminder notification.
                 */
                const val CONTINUED_TRIP_TAGGING = "Trip Tagging: Continued Trip Tagging Flow"

                /**
                 * The event name used to signify that no trips were tagged.
                 */
                const val NO_TRIPS_TAGGED = "Trip Tagging: No Trips Tagged"

                /**
                 * The event name used to signify the number of trips tagged.
                 */
                const val NUMBER_OF_TRIPS_TAGGED = "Trip Tagging: Number Of Trips Tagged"

                /**
                 * The event name used to signify that a non-driver was selected in the trip tagging flow.
                 */
                const val TRIP_TAGGING_EVENT = "Trip Tagging: Non-Driver Selected"
            }

            object EventPropertyKey {
                /**
                 * The event property value used to signify that the trip tagging flow has started.
                 */
                const val STARTED_TRIP_TAGGING = "Trip tagging flow started after 'First 10 trips tagging' notification received"

                /**
                 * The event property value used to signify that the trip tagging flow has ended.
                 */
                const val COMPLETED_THROUGH_TAG_FIRST_X_TRIPS_NOTIFICATION = "Trip tagging flow completed after 'First 10 trips tagging' notification received"

                /**
                 * The event property value used to signify that the trip tagging flow has ended.
                 */
                const val COMPLETED_THROUGH_CONTINUE_TAGGING_FIRST_X_TRIPS_NOTIFICATION = "Trip tagging flow completed after 'Continue first 10 trips tagging' notification received"

                /**
                 * The event property value used to signify that the trip tagging flow has been exited.
                 */
                const val EXITED_TRIP_TAGGING = "Trip tagging flow exited before completion"

                /**
                 * The event property value used to signify that the trip tagging flow has been continued.
                 */
                const val CONTINUED_TRIP_TAGGING = "Trip flow continued following notification prompt to user"

                /**
                 * The event property value used to signify that the trip tagging flow declined.
                 */
                const val DECLINED_TRIP_TAGGING = "User declined continuing with any further trip tagging via the First X Trips flow"

                /**
                 * The event property value used to signify that the trip tagging flow was completed however no trips were tagged in the process.
                 */
                const val NO_TRIPS_TAGGED = "User did not tag any trips"

                /**
                 * The event property key value used to signify that a vehicle mode was selected in the trip tagging flow.
                 */
                const val TRIP_TAGGING_EVENT = "Vehicle Mode Selected"

                /**
                 * The event property key value used to signify the context of the trip tagging event
                 */
                const val TRIP_TAGGING_EVENT_SUMMARY = "This trip tagging event is exclusive to the First X Trip Tagging flow"
            }
        }
    }

    /**
     * A class that contains event names, properties, and values specific to Driving Engine.
     */
    object DrivingEngine {
        /**
         * All Driving Engine specific event names.
         */
        object EventName {

            /**
             * The event name used to signify that Driving Engine logs were uploaded.
             */
            const val UPLOAD_DRIVING_ENGINE_LOGS = "Upload Driving Engine Logs"

        }
    }

    /**
     * A class that contains event names, properties specific to the Safety Screen.
     */
    object Safety {
        object CrashMain {
            object EventName {
                const val CRASH_MAIN_VIEWED_SCREEN = "Crash Main - Post Crash: Viewed Screen"
                const val CRASH_MAIN_TAPPED_911 = "Crash Main - Post Crash: Tapped Call 911"
                const val CRASH_MAIN_TAPPED_IM_OK = "Crash Main - Post Crash: Tapped I'm OK"
                const val CRASH_MAIN_TAPPED_X = "Crash Main - Post Crash: Tapped X"
                const val CRASH_MAIN_TAPPED_ALERT_CONTACTS = "Crash Main - Post Crash: Tapped Alert Contacts"
                const val CRASH_MAIN_TAPPED_MAP = "Crash Main - Post Crash: Tapped Map"

            }
        }
        object SurveyScreen {
            object EventName {
                const val SURVEY_SCREEN_VIEWED = "I’m OK Survey: Viewed Screen"
                const val SURVEY_SCREEN_TAPPED_X = "I’m OK Survey: Tapped X"
                const val SURVEY_SCREEN_TAPPED_GO_BACK = "I’m OK Survey: Tapped Go Back"
                const val SURVEY_SCREEN_TAPPED_SUBMIT = "I’m OK Survey: Tapped Submit"
                const val SURVEY_SCREEN_SELECTED_NOT_IN_CRASH = "I’m OK Survey: Selected Was Not In Crash"
                const val SURVEY_SCREEN_SELECTED_RECEIVED_HELP = "I’m OK Survey: Selected Received The Help I Need"
                const val SURVEY_SCREEN_SELECTED_DONT_NEED_HELP = "I’m OK Survey: Selected Don’t Need Help"
            }
        }
        object CrashNotification {
            object EventName {
                const val CRASH_NOTIFICATION_SENT = "Crash Notification: Notification Sent"
                const val TIME_ELAPSED = "Crash Notification: Time Elapsed When Opened"
                const val CRASH_NOTIFICATION_OPENED = "Crash Notification: Tapped To Open"
                const val CRASH_ENRICHED_NOTIFICATION_TAPPED_911 = "Crash Enriched Notification: Tapped Call 911"
                const val CRASH_ENRICHED_NOTIFICATION_TAPPED_IM_OK = "Crash Enriched Notification: Tapped I'm Ok"
                const val CRASH_ENRICHED_NOTIFICATION_TAPPED_ALERT_CONTACTS = "Crash Enriched Notification: Tapped Alert Contacts"
                const val CRASH_ENRICHED_NOTIFICATION_TAPPED_EMERGENCY_CONTACTS = "Crash Enriched Notification: Tapped Emergency Contacts"
                const val TAPPED_CRASH_NOTIFICATION_AFTER_24_HOURS =
                    "Crash Notification: Tapped Notification After 24 Hours"
            }
        }
    }

    object ServiceCall {
        /**
         * All Service Call class event names.
         */
        object EventName {

            /**
             * The event name used to signify a service call.
             */
            const val SERVICE_CALL_INVOKED = "Service Call: Invoked"
        }

        /**
         * All Service Call class event property keys.
         */
        object EventPropertyKey {

            /**
             * The event property key used to signify the service call name.
             */
            const val SERVICE_CALL_NAME = "Service Call Name"

            /**
             * The event property key used to signify the service call url.
             */
            const val SERVICE_CALL_URL = "URL"

            /**
             * The event property key used to signify the http status code.
             */
            const val STATUS_CODE = "Status Code"

            /**
             * The event property key used to signify the http response code.
             */
            const val SERVICE_CALL_RESPONSE_CODE = "Response Code"

            /**
             * The event property key used to signify the service call failure details.
             */
            const val SERVICE_CALL_FAILURE_DETAILS = "Failure Details"

            /**
             * The event property key used to signify service call method type.
             */
            const val SERVICE_CALL_METHOD_TYPE = "Service Method Type"

            /**
             * The event property key used to signify service call request.
             */
            const val SERVICE_CALL_REQUEST = "Service Request"

            /**
             * The event property key used to signify the service call response.
             */
            const val SERVICE_CALL_RESPONSE = "Service Response"
        }
    }

    /**
     * A Class that Holds All Message class event names and properties.
     */
    object Messaging {

        /**
         * An Object That Holds All Message Event Names.
         */
        object EventName {
            /**
             * An Object That Holds All Message Event Names.
             */
            object Message {
                /**
                 * The event name used when a notification is posted.
                 */
                const val PUSH_MESSAGE_POSTED = "Messaging: Notification Posted"
                const val PUSH_MESSAGE_RECEIVED = "Messaging: Push Message Received"
                /**
                 * The event name used when a notification is dismissed.
                 */
                const val PUSH_MESSAGE_DISMISSED = "Messaging: Notification Dismissed"

                /**
                 * The event name used when a notification is opened.
                 */
                const val PUSH_MESSAGE_NOTIFICATION_OPENED = "Messaging: Notification Opened"

                /**
                 * The event name used when a notification foreground action is performed.
                 */
                const val PUSH_MESSAGE_FOREGROUND_ACTION = "Messaging: Notification Foreground Action"

                /**
                 * The event name used when a notification background action is performed.
                 */
                const val PUSH_MESSAGE_BACKGROUND_ACTION = "Messaging: Notification Background Action"
            }
        }

        /**
         * An object that holds event property key for all fields from message class.
         */
        object EventPropertyKey {
            /**
             * The Message event property keys that will hold message related events.
             */
            object Message {
                /**
                 * A Property Keys That Represents All Message Field.
                 */
               const val ALERT = "Message Alert"
                /**
                 * A Property Keys That Represents All Message Field.
                 */
                const val ARITY_ATTRIBUTE = "Arity Attribute"

                /**
                 * A Property Keys That Represents All Message Field.
                 */
               const val SUMMARY = "Message Summary"

                /**
                 * A Property Keys That Represents All Message Field.
                 */
               const val ID = "Message ID"

                /**
                 * A Property Keys That Represents All Message Field.
                 */
               const val TITLE = "Message Title"

            }
        }

        /**
         * The Message Notification Keys Class Object.
         */
        object NotificationKey {
            /**
             * The Message Notification key Constant.
             */
            const val NOTIFICATION = "Notification"
        }
    }

    object Gamification {
        object EventName {
            const val CREATED_SCREEN ="Gamification: Created Screen"
            const val TAPPED_ALL_BADGE= "Gamification: Tapped All Badge"
            const val TAPPED_RECENT_BADGE = "Gamification: Tapped Recent Badge"
        }

        object EventPropertyKey {
            /**
             * Reads the private companion constant BADGE. A nested object can see private members
             * of its enclosing class, and since that constant is itself const, this is still a
             * compile-time constant with the value "Badge".
             */
            const val BADGE = AnalyticsEventConstants.BADGE
            const val DISPLAYED_RECENT_BADGES = "Displayed Recent Badges"
        }
    }

    object Migration {
        object Common {
            /**
             * Home.EventName.MIGRATION_CAROUSEL writes the same leading "MIGRATION:" as its own
             * literal and does not read this constant, so changing it here leaves that event as it
             * is.
             */
            const val MIGRATION = "MIGRATION:"
        }

        object EventName {
            /**
             * Built from Common.MIGRATION plus a space, for example "MIGRATION: GetTokenRequest".
             * Editing that prefix renames all three events together.
             */
            const val MIGRATION_GET_TOKEN = "${Common.MIGRATION} GetTokenRequest"
            const val MIGRATION_PUT_STATUS = "${Common.MIGRATION} PutStatusRequest"
            const val MIGRATION_GET_STATUS = "${Common.MIGRATION} GetStatusRequest"
        }

        object ExceptionAttributeKey {
            /**
             * These keys are camelCase, unlike the spaced title-case property keys elsewhere.
             * TextMessage.ExceptionAttributeKey holds the same two strings as separate constants,
             * so an edit here does not carry over to it.
             */
            const val ERROR_CODE = "errorCode"
            const val ERROR_MESSAGE = "errorMessage"
        }

        object EventPropertyKey {
            /**
             * The matching values, SUCCESS and FAILED, are defined in EventPropertyValue just
             * below.
             */
            const val STATUS = "Status"
        }
        object EventPropertyValue {
            const val SUCCESS = "Success"
            const val FAILED = "Failed"
        }
    }

    object TextMessage {
        object Common {
            const val TEXT_MESSAGE = "TEXT_MESSAGE:"
        }

        object EventName {
            /**
             * Yields "TEXT_MESSAGE: SendTextMessageRequest". The colon comes from the prefix in
             * Common, and the template adds only the space.
             */
            const val TEXT_MESSAGE_GET_TOKEN = "${Common.TEXT_MESSAGE} GetTokenRequest"
            const val TEXT_MESSAGE_SEND_REQUEST = "${Common.TEXT_MESSAGE} SendTextMessageRequest"
        }

        object ExceptionAttributeKey {
            const val ERROR_CODE = "errorCode"
            const val ERROR_MESSAGE = "errorMessage"
        }

        object EventPropertyKey {
            /**
             * STATUS has the same text as the Migration key, but it is defined separately.
             */
            const val STATUS = "Status"
            const val MESSAGE = "Message"
        }
        object EventPropertyValue {
            const val SUCCESS = "Success"
            const val FAILED = "Failed"
        }
    }
}
