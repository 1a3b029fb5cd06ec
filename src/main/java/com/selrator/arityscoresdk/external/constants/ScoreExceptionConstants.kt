/*
 * Holds the texts used to report handled exceptions: keys and a null marker for detail attributes,
 * plus messages. Each message is prefixed at compile time with the private HANDLED_EXCEPTION text
 * from the companion.
 */
package com.selrator.arityscoresdk.external.constants

class ScoreExceptionConstants {
    companion object {
        /**
         * Nested objects can read this private const, so the templates below remain compile-time
         * constants.
         */
        private const val HANDLED_EXCEPTION = "Score handled exception: "
    }

    object Exception {
        object ExceptionAttributeKey {
            const val EXCEPTION_MESSAGE = "Exception message"
            const val RECENT_MONTHLY_EVENT_TOTALS = "Recent monthly event totals"
            const val ADDITIONAL_DETAILS = "Additional details"
        }

        object ExceptionAttributeValues {
            const val VALUE_WAS_NULL = "Value was null"
        }

        object WhatWentWrong {
            const val EXCEPTION_RECENT_MONTHLY_EVENT_TOTALS_INVALID = "${HANDLED_EXCEPTION}Recent monthly event totals invalid"
            const val EXCEPTION_SETUP_NOT_COMPLETE = "${HANDLED_EXCEPTION}Setup not complete"
            const val EXCEPTION_CONVERT_DATE = "${HANDLED_EXCEPTION}Unable to parse date."
            const val EXCEPTION_TIMESTAMP_CONVERSION = "${HANDLED_EXCEPTION}Timestamp conversion problem "
        }
    }
}
