/*
 * Holds the fixed text for handled-exception reports. Each WhatWentWrong message starts with a
 * shared private prefix, while the attribute key and value strings that go with them carry no
 * prefix.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal class ExceptionConstants {
    companion object {
        /**
         * It is private to the companion, yet the nested objects below can read it because they
         * sit inside the same class. Joining it with + in a const keeps each result a compile-time
         * constant.
         */
        private const val HANDLED_EXCEPTION = "Assembled App handled exception: "
    }

    object Exception {
        /**
         * For example, EXCEPTION_SETUP_NOT_COMPLETE below becomes "Assembled App handled
         * exception: Setup not complete".
         */
        object WhatWentWrong {
            const val EXCEPTION_TIMESTAMP_CONVERSION = HANDLED_EXCEPTION + "Timestamp conversion problem "
            const val EXCEPTION_REVERSE_GEOCODER = HANDLED_EXCEPTION + "Reverse Geocode failure"
            const val EXCEPTION_START_MONTH_DATE_STRING = HANDLED_EXCEPTION + "Unable to calculate month start string."
            const val EXCEPTION_START_MONTH_DATE_TIMESTAMP = HANDLED_EXCEPTION + "Unable to calculate month start timestamp."
            const val EXCEPTION_SETUP_NOT_COMPLETE = HANDLED_EXCEPTION + "Setup not complete"
            const val EXCEPTION_CONVERT_DATE = HANDLED_EXCEPTION + "Unable to parse date."
        }

        object ExceptionAttributeKey {
            const val ADDITIONAL_DETAILS = "Additional details"
            const val COORDINATES = "Coordinates"
            const val EXCEPTION_MESSAGE = "Exception message"
            const val DATE_FORMAT = "Date Format"
            const val DATE_STRING = "Date String"
            const val DATE_TIMESTAMP = "Date Timestamp"
        }

        object ExceptionAttributeValues {
            const val VALUE_WAS_NULL = "Value was null"
        }

        object AmplitudeWording {
            const val EXCEPTION_EVENT_PREFIX = "Exception :  "
        }
    }
}
