/*
 * Holds the More module's compile-time defaults in nested objects: display text under Language,
 * feature flags and contact or page addresses under NonLanguage, developer switches, battery keys,
 * the program name and toolbar colours. Every member is a const val, so values are inlined where
 * used. Callers reach them by path, for example MoreSdkDefaults.Language.Menu.FAQS. The outer
 * class holds no state of its own and serves only as the namespace.
 */
package com.selrator.aritymoresdk.internal.defaults

import androidx.compose.runtime.Stable

@Stable
internal class MoreSdkDefaults {

    @Stable
    internal object Common {
        /**
         * As a compile-time constant it is copied into each use, so a change only takes effect in
         * code compiled against the new value.
         */
        internal const val MORE_MODULE_REQUEST_OFFSET = 40000
    }

    @Stable
    internal object Language {

        internal const val NAVIGATION_TITLE = "More"
        internal const val DEFAULT_ERROR_MESSAGE = "Something went wrong. Please try again."
        internal const val URL_CONTENT_NOT_AVAILABLE = "Sorry, this content is not available"
        internal const val NO_APP_AVAILABLE_TO_SEND_EMAIL = "No App Available to send an email"

        /**
         * Labels shown on menu rows are separate from the analytics labels in
         * MoreAnalogueRecorder, so FAQS reads FAQs here while the tap event sends FAQ, and
         * renaming one does not change the other.
         */
        @Stable
        internal object Menu {
            internal const val DISCOUNT = "Your Discount"
            internal const val MANUAL_RECORDING = "Manual Recording"
            internal const val MY_REWARDS = "My Rewards"
            internal const val ROADSIDE_ASSISTANCE = "Roadside Assistance"
            internal const val FAQS = "FAQs"
            internal const val CONTACT_US = "Contact Us"
            internal const val TERMS_OF_SERVICE = "Terms of Service"
            internal const val PRIVACY_POLICY = "Privacy Policy"
            internal const val APP_DIAGNOSTICS = "App Diagnostics"
            internal const val ABOUT = "About"
            internal const val NOTIFICATIONS = "Notifications"
        }

        @Stable
        internal object Discount {
            internal const val TITLE = "Your Discount"
            internal const val TEXT =
                "Good news! You're earning a discount on your policy by enrolling all drivers and using Routely. Contact your insurance agent to learn more"
        }

        @Stable
        internal object About {
            internal const val DESCRIPTION_TITLE = "Description"
            internal const val DESCRIPTION_SUBTITLE =
                "brings together data from your trips to provide insights into your driving."
            internal const val ACTIVATION_CODE = "Activation Code"
            internal const val VERSION_NUMBER = "Version"
            internal const val BUILD = "Build"
        }

        @Stable
        internal object ContactUs {
            internal const val TITLE = "Need Help?"
            internal const val SUBTITLE = "Having difficulties with this app? Contact us 24/7"
            internal const val PHONE = "Phone"
            internal const val TOLL_FREE_PHONE = "Toll Free"
            internal const val EMAIL = "Email"
            internal const val CONTACT_US = "Contact us"
            /**
             * Both the link text and the footer are defined as NonLanguage.Strings.CONTACT_US_URL,
             * which a const val may reference, so they always hold the same text as that constant
             * and change with it.
             */
            internal const val CONTACT_US_LINK_TEXT =
                NonLanguage.Strings.CONTACT_US_URL
            internal const val FOOTER_CONTENT = NonLanguage.Strings.CONTACT_US_URL
            internal const val OPENING_TIMES =
                ""
        }

        @Stable
        internal object AppDiagnostics {
            internal const val TITLE_OK = "Looking good!"
            internal const val SUBTITLE_OK = "Your settings are in great shape."

            internal const val TITLE_NOT_OK = "Missing Trips?"
            internal const val SUBTITLE_NOT_OK = "Check these settings if your app is not collecting trip info."

            internal const val SETTINGS_OK = "SETTINGS THAT ARE OK"
            internal const val SETTINGS_NEED_ATTENTION = "SETTINGS IN NEED OF ATTENTION"

            internal const val LOCATION_SERVICES = "Location Services"
            internal const val ACTIVITY_RECOGNITION_MOTION = "Physical Activity"
            internal const val LOCATION_PERMISSION = "Location Permission"
            internal const val BATTERY = "Battery"
            internal const val DEVICE_STORAGE = "Device Storage"
            internal const val ENABLE_SERVICES = "Enable Services"
            internal const val GO_TO_APP_INFO = "Go to App Info"
            internal const val GO_TO_SETTINGS = "Go to Settings"
            internal const val NOTIFICATION_PERMISSION = "Driving Notifications"


            internal const val LOCATION_SERVICES_TITLE = "Something went wrong"
            /**
             * Instruction strings embed HTML tags such as <b> and <br/>, so they must be rendered
             * through an HTML-aware text path to show bold text and line breaks rather than the
             * raw tags.
             */
            internal const val LOCATION_SERVICES_INSTRUCTION_1 =
                "Oops, we need <b>Location Services</b> turned on and <b>High Accuracy</b> or <b>Device Only</b> enabled."
            internal const val LOCATION_SERVICES_INSTRUCTION_2 = ""


            internal const val ACTIVITY_RECOGNITION_MOTION_TITLE = "Something went wrong"
            internal const val ACTIVITY_RECOGNITION_MOTION_INSTRUCTION_1 =
                "Oops, we need access to your phone’s <b>Physical Activity Permission</b>." +
                        "<br/><br/>" +
                        "Go to App Info, tap on <b>Permissions</b>"
            internal const val ACTIVITY_RECOGNITION_MOTION_INSTRUCTION_2 =
                " Then change your Physical Activity settings to match the image below."

            internal const val LOCATION_TITLE = "Something went wrong"
            internal const val LOCATION_INSTRUCTION_1 =
                "Oops, we need to access your phone’s <b>Location Permission</b>.<br/><br/>" +
                        "Go to App Info, tap on <b>Permissions</b>."
            internal const val LOCATION_INSTRUCTION_2 =
                "Then change your Location settings to match the image below. "

            internal const val NOTIFICATION_TITLE = "Something went wrong"
            internal const val NOTIFICATION_INSTRUCTION_1 =
                "Oops, Routely needs <b>Driving Notification enabled</b>." +
                        "<br/><br/>" +
                        "Go to App Info, tap on <b>Permissions</b>."
            internal const val NOTIFICATION_INSTRUCTION_2 =
                "Then change your Notification settings to match the image below. "

            internal const val BATTERY_TITLE = "Something went wrong"
            /**
             * Both contain a printf-style number placeholder and %% for a literal percent sign, so
             * the minimum percentage must be substituted before the text is displayed.
             */
            internal const val BATTERY_INSTRUCTION_1 = "Your phone’s battery needs at least a %lld%% charge to record trips."
            internal const val BATTERY_INSTRUCTION_2 = "While plugged in, your battery needs at least a %lld%% charge."

            /**
             * Unlike the other battery texts, this one has no placeholder and covers the battery
             * optimisation setting, which DiagnosticsAnalogueUtils reports under Diagnostic
             * Battery Optimisation.
             */
            internal const val BATTERY_PERMISSION_INSTRUCTION = "Oops, Routely needs  <b>Battery Optimization off</b> in order to accurately capture trips.<br/><br/><br/>" +
                    "To fix it, go to <b>App Info</b> and tap <b>Battery</b>." +
                    "Then change your settings to <b>Unrestricted</b> to match the image below."

            internal const val DEVICE_STORAGE_TITLE = "Something went wrong"
            /**
             * In Kotlin source the doubled backslashes store a backslash followed by n, not a
             * newline, and %lld is a placeholder to be filled with the minimum storage in MB.
             */
            internal const val DEVICE_STORAGE_INSTRUCTION_1 = "Make sure you have at least %lldMB of space available.\\n\\n" +
                    " Go to settings and tap storage or tap the button below."
            internal const val DEVICE_STORAGE_INSTRUCTION_2 = ""
        }

        @Stable
        internal object CrashDetectionNotificationsMoreScreen {
            /**
             * Texts for the crash alert settings screen; the drawer below asks for confirmation
             * before alerts are turned off.
             */
            internal const val APP_BAR_TITLE = "Notifications"
            internal const val LINE_1 = "Customise the types of notifications you receive from Routely."
            internal const val LINE_2 = "Receive safety assistance when the app recognizes a crash."
            internal const val TOGGLE_LABEL = "Crash Alerts"
        }

        @Stable
        internal object CrashDetectionNotificationDrawer {
            internal const val TITLE = "Turn off Crash Alerts?"
            /**
             * PARAGRAPH_1 ends with a comma and a space and PARAGRAPH_1_BOLD_PART finishes the
             * sentence, so the two read as one sentence only when placed side by side, with that
             * trailing space separating them.
             */
            internal const val PARAGRAPH_1 = "If you turn off Crash Alerts, "
            internal const val PARAGRAPH_1_BOLD_PART = "you will not receive automated alerts if the app detects you’ve been in a crash."
            internal const val PARAGRAPH_2 = "Relevant crash related data may still be shared with your carrier. You can reactivate Crash Alerts at any time."

            internal const val TURN_OFF_BUTTON = "Yes, turn off Crash Alerts"
            internal const val TURN_OFF_CANCEL = "Cancel"
        }

        @Stable
        internal object SomethingWentWrongBanner {
            internal const val TITLE = "Something went wrong."
            internal const val INSTRUCTION = "Tap here to fix."
        }
    }

    @Stable
    internal object NonLanguage {

        @Stable
        internal object Booleans {
            /**
             * Feature flag defaults, all false, and as consts they are fixed at build time. The
             * location-only check in DiagnosticsAnalogueUtils reads ConfigurationManager, not
             * LOCATION_ONLY_ENABLED.
             */
            internal const val SAFETY_ENABLED = false
            internal const val LOCATION_ONLY_ENABLED = false
            internal const val ROADSIDE_ASSISTANCE_ENABLED = false
            internal const val DISCOUNT_ENABLED = false
        }

        @Stable
        internal object Strings {
            /**
             * Contact details and page addresses for the menu; ContactUs text under Language
             * refers to CONTACT_US_URL by name, so that link text follows whatever is set here.
             */
            internal const val CONTACT_US_URL = ""
            internal const val CONTACT_US_PHONE_NUMBER = ""
            internal const val CONTACT_US_TOLL_FREE_PHONE_NUMBER = ""
            internal const val CONTACT_US_EMAIL = ""
            internal const val FAQ_URL = ""
            internal const val MY_REWARDS_URL = ""
            internal const val PRIVACY_POLICY_URL = ""
            internal const val TERMS_OF_SERVICE_URL = ""
            internal const val ROADSIDE_ASSISTANCE_URL = ""
        }

    }

    @Stable
    internal object Developer {
        @Stable
        internal object Booleans {
            /**
             * As const false values, any branch guarded by these switches is settled at build
             * time.
             */
            internal const val DEBUG_ENABLED = false
            internal const val TRACE_ENABLED = false
        }
    }

    @Stable
    internal object Battery {
        @Stable
        internal object Strings  {
            /**
             * These values are short identifier strings rather than display text, unlike the
             * battery instructions under Language.AppDiagnostics, so they work as keys, and
             * renaming a value would break any lookup made with the old string.
             */
            internal const val INSTRUCTION_1: String = "instruction1"
            internal const val INSTRUCTION_2: String = "instruction2"
            internal const val GO_TO_KEY: String = "goToKey"
        }
    }

    @Stable
    internal object Company {
        @Stable
        internal object Strings  {
            internal const val PROGRAM_NAME: String = ""
        }
    }

    @Stable
    internal object Colours {
        @Stable
        internal object Light {
            /**
             * Colour strings use Android's #AARRGGBB form, so FFFFFFFF is fully opaque white, and
             * the light and dark themes use the same toolbar text colour.
             */
            internal const val TOOLBAR_TEXT = "#FFFFFFFF"
        }

        @Stable
        internal object Dark {
            internal const val TOOLBAR_TEXT = "#FFFFFFFF"
        }
    }
}
