/*
 * Holds string keys, URI scheme prefixes, snackbar flags and messages, spacing integers and colour
 * values used across the toolkit UI. The VehicleMode Flag and Message objects declare the same six
 * member names, and each name is in both objects. The spacing and padding numbers here are plain
 * Int rather than Dp, so a caller has to convert them, for example 24.dp.
 */
package com.selrator.routelytoolkitui.external.constants

import androidx.compose.ui.graphics.Color

/**
 * Toolkit Compose based UI Constants.
 * UI specific constants are stored here.
 */
object ToolkitUiConstants {
    /**
     * These are the parts of a geo URI, which takes the form geo:latitude,longitude?q=query. The
     * package name lets an intent target the Google Maps app directly.
     */
    object GoogleMaps {
        const val GOOGLE_MAPS_URI_PREFIX = "geo:"
        const val GOOGLE_MAPS_URI_QUERY_SEPARATOR = "?q="
        const val GOOGLE_MAPS_APPS_PACKAGE = "com.google.android.apps.maps"
        /**
         * This is declared as a Float with F, because a plain 13 would be an Int.
         */
        const val DEFAULT_ZOOM = 13F
    }

    object CrashDetection {
        const val TRIP_ID = "tripId"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        /**
         * smsto: and tel: are Android URI schemes for an SMS intent and a dial intent. The phone
         * number follows the colon.
         */
        const val SMS_TO = "smsto:"
        const val CALL_EMERGENCY_NUMBER_PREFIX = "tel:"
        const val APP_NAME_PASCALCASE = "AppName"
        const val DRIVER_NAME_PASCALCASE = "DriverName"
        const val APP_NAME_UPPERCASE_WITH_BRACKETS = "[APP NAME]"
        const val DRIVER_NAME_UPPERCASE_WITH_BRACKETS = "[Driver Name]"
        const val EMERGENCY_CONTACTS = "EmergencyContacts"
        const val NOTIFICATION_ID = "NotificationId"
        const val COLLISION_NOTIFICATION_START_TIME = "collisionNotificationStartTime"
        const val NOTIFICATION_CLICKED_TIME = "notificationClickedTime"
        const val CRASH_EVENT_START_TIME = "crashEventStartTime"
        const val AUTOMATICALLY_ALERTED_EMERGENCY_CONTACTS = "AutomaticallyAlertedEmergencyContacts"
        const val USER_ACTION_CLICKED = "UserActionClicked"
        const val USER_ALERTED_EMERGENCY_CONTACTS = "UserAlertedEmergencyContacts"
        /**
         * sms_body is the intent extra name that Android messaging apps read as the prefilled
         * message text.
         */
        const val EXTRAS_SMS_BODY = "sms_body"
    }

    object BaseUrl {
        const val PRODUCTION = "https://api.example"
        const val STAGING = "https://api-staging.example"
    }

    object Snackbars {
        object Safety {
            object Flag {
                const val DUPLICATE = "DUPLICATE"
                const val INVALID = "INVALID"
            }

            object Message {
                const val DUPLICATE_CONTACT = "Duplicate contact"
                const val INVALID_CONTACT = "Selected contact phone number is invalid"
            }
        }

        object VehicleMode {
            object Flag {
                const val SUCCESS = "SUCCESS"
                const val SUCCESS_BULK_EDIT = "SUCCESS_BULK_EDIT"
                const val PENDING = "PENDING"
                const val ERROR = "ERROR"
                const val WAITING = "WAITING"
                const val VM_UPDATED_PREVIOUS = "VM_UPDATED_PREVIOUS"
            }

            object Message {
                const val SUCCESS = "Trip type successfully changed"
                const val SUCCESS_BULK_EDIT = "Successfully tagged"
                const val PENDING = "Trip type pending."
                const val ERROR = "There was an error tagging your trips. Try again."
                const val WAITING = "Hold on...."
                const val VM_UPDATED_PREVIOUS = "You've already changed this trip type once"
            }
        }
    }

    object ButtonConfiguration {
        /**
         * This is a plain Int, not a Dp, so it must be converted before use as a height, for
         * example 24.dp.
         */
        const val SPACER_HEIGHT_BELOW_BUTTON = 24
    }

    object TopImageConfiguration {
        const val SPACER_HEIGHT_ABOVE_IMAGE = 56
        const val SPACER_HEIGHT_BELOW_IMAGE = 32
    }

    object ScrollBoxConfiguration {
        const val SCROLL_BOX_HEIGHT = 64
    }

    object Notification {
        const val CRASH_NOTIFICATION = 12
    }

    object FAQDrawerColours {
        /**
         * This is a hex RGB string with no alpha part, unlike the ARGB Long and Color values
         * below. It has to be parsed, for example with android.graphics.Color.parseColor, before
         * it can be used as a colour.
         */
        const val SAFETY_FAQ_DRAWER_BACKGROUND_COLOUR = "#2E2E2E"
    }

    object WelcomeViewColours {
        /**
         * Color is a value class, so these are val rather than const. The _LONG constants below
         * hold the same ARGB numbers for the two hyperlink colours as const Long values.
         */
        val HYPERLINK_DARK_THEME_COLOUR = Color(0xFF74ACF7)
        val HYPERLINK_LIGHT_THEME_COLOUR = Color(0xFF0070D6)
        val DISMISS_ICON_WEB_VIEW_COLOUR_DARK_THEME = Color.DarkGray

        /**
         * A 0xFF literal of eight hex digits exceeds Int.MAX_VALUE, so Kotlin types it as Long.
         * Color(Long) accepts such an ARGB number directly.
         */
        const val WELCOME_VIEW_TITLE_CONTENT = 0xFF00141D
        const val WELCOME_VIEW_BODY_CONTENT_LIGHT_THEME = 0xFF586773
        const val HYPERLINK_LIGHT_THEME_COLOUR_LONG = 0xFF0070D6
        const val HYPERLINK_DARK_THEME_COLOUR_LONG = 0xFF74ACF7
    }

    object WelcomeViewFullScreenWebViewDialog {
        const val DISMISS_ICON_WEB_VIEW_CONTENT_DESCRIPTION = "Close WebView"
        /**
         * This is an Int, not a Dp, so a caller converts it, for example 16.dp.
         */
        const val DISMISS_ICON_PADDING = 16
    }
}
