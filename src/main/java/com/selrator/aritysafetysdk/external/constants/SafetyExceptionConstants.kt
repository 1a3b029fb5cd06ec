/*
 * Holds string and number constants: handled-exception messages built on one shared prefix,
 * attribute keys and values for exception details, and values for the emergency contacts screen.
 */
package com.selrator.aritysafetysdk.external.constants

class SafetyExceptionConstants {
    companion object {
        /**
         * Private prefix that is joined at compile time into each WhatWentWrong message, so every
         * message starts with the same marker.
         */
        private const val HANDLED_EXCEPTION = "Safety handled exception: "
    }

    object WhatWentWrong {
        // Convert Date Methods
        const val EXCEPTION_CONVERT_DATE =
            "${HANDLED_EXCEPTION}Unable to parse date."

        // Reverse Geocode problem
        const val EXCEPTION_REVERSE_GEOCODER =
            "${HANDLED_EXCEPTION}Reverse Geocode failure"

        const val EXCEPTION_SETUP_NOT_COMPLETE =
            "${HANDLED_EXCEPTION}Setup not complete"

        const val EXCEPTION_TIMESTAMP_CONVERSION =
            "${HANDLED_EXCEPTION}Timestamp conversion problem "
        const val EXCEPTION_START_MONTH_DATE_TIMESTAMP =
            "${HANDLED_EXCEPTION}Unable to calculate month start timestamp."
        const val EXCEPTION_START_MONTH_DATE_STRING =
            "${HANDLED_EXCEPTION}Unable to calculate month start string."
    }

    /**
     * Exception Attributes Keys.
     */
    object Exception {
        /**
         * Keys naming each attribute reported with a handled exception, such as the date string
         * and format that failed to parse.
         */
        object ExceptionAttributeKey {
            const val EXCEPTION_MESSAGE = "Exception message"
            const val ADDITIONAL_DETAILS = "Additional details"
            const val DATE_STRING = "Date String"
            const val DATE_TIMESTAMP = "Date Timestamp"
            const val DATE_FORMAT = "Date Format"
            const val COORDINATES = "Coordinates"
        }

        object ExceptionAttributeValues {
            const val VALUE_WAS_NULL = "Value was null"
        }
    }

    /**
     * Constants for the add/remove emergency contacts screen.
     */
    object EmergencyContacts {
        const val REMOVE_CHAR = ""
        const val HYPHEN = "-"
        const val SPACE = " "
        const val INDEX_ZERO_INT = 0
        const val START_AT_INDEX_ONE = 1
        const val START_AT_INDEX_TWO = 2
        const val INDEX_ZERO = "0"
        /**
         * US country calling code, including its plus sign, kept as a string prefix.
         */
        const val USA_PHONE_NUMBER_PREFIX = "+1"
        const val TOAST_DUPLICATE_CONTACT = "Duplicate contact cannot be added"
        const val INSERT_EMERGENCY_CONTACT = "insertEmergencyContact"
        /**
         * Declared as a Long, so it compares directly with Long ids.
         */
        const val NO_CONTACT_FOUND_ID = 0L
    }
}
