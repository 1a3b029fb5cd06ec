/*
 * Holds constant strings for onboarding error reporting: attribute keys, a handled-exception
 * message and a log message.
 */
package com.selrator.arityonboardingsdk.external.constants

class OnboardingExceptionConstants {
    companion object {
        private const val HANDLED_EXCEPTION = "Onboarding handled exception: "
    }

    object Exception {

        object ExceptionAttributeKey{
            const val PERMISSION = "Permission"
            const val EXCEPTION_MESSAGE = "Exception message"
        }

        object WhatWentWrong {

            /**
             * The value is built at compile time as "Onboarding handled exception: Setup not
             * complete".
             */
            const val EXCEPTION_SETUP_NOT_COMPLETE = HANDLED_EXCEPTION + "Setup not complete"
        }

        object Log{
            const val NO_BROWSER_FOUND = "No browser found to open the URL"

        }
    }
}
