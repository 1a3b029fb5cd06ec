/*
 * Holds exception string constants: keys for an attributes map, and error messages that each start
 * with one private prefix.
 */
package com.selrator.arityhomesdk.external.constants

class HomeExceptionConstants {
    companion object {
        private const val HANDLED_EXCEPTION = "Home handled exception: "
    }

    object Exception {
        /**
         * exception attributes map keys
         */
        object ExceptionAttributeKey {
            const val STACKTRACE = "stacktrace"
            const val EXCEPTION_MESSAGE = "Exception message"
            const val ADDITIONAL_DETAILS = "Additional details"
        }

        /**
         * Error messages
         */
        object WhatWentWrong {
            /**
             * Expands at compile time to "Home handled exception: Setup not complete".
             */
            const val EXCEPTION_SETUP_NOT_COMPLETE = "${HANDLED_EXCEPTION}Setup not complete"
        }
    }
}
