/*
 * Holds fixed strings for reporting handled exceptions: attribute keys name the extra fields, and
 * each "what went wrong" message starts with the shared private prefix.
 */
package com.selrator.aritymoresdk.external.constants

class MoreExceptionConstants {

    companion object {
        /**
         * Private to the class, yet the nested objects can read it; because every piece is const,
         * each message below is joined into one constant at compile time.
         */
        private const val HANDLED_EXCEPTION = "More handled exception: "
    }

    object Exception {

        object ExceptionAttributeKey {

            const val EXCEPTION_MESSAGE = "Exception message"
            const val PERMISSION = "Permission"

        }

        object WhatWentWrong {

            /**
             * Becomes "More handled exception: Exception checking battery", and the other four
             * messages follow the same pattern.
             */
            const val EXCEPTION_CHECKING_BATTERY = "${HANDLED_EXCEPTION}Exception checking battery"

            const val EXCEPTION_CHECKING_LOCATION = "${HANDLED_EXCEPTION}Exception checking location services"

            const val EXCEPTION_CHECKING_PERMISSION = "${HANDLED_EXCEPTION}Exception checking permission"

            const val EXCEPTION_CHECKING_STORAGE = "${HANDLED_EXCEPTION}Exception checking storage"

            const val EXCEPTION_SETUP_NOT_COMPLETE = "${HANDLED_EXCEPTION}Setup not complete"

        }

    }

}
