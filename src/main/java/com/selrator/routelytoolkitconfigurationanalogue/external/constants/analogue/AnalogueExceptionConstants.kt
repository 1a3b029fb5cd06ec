/*
 * Holds fixed messages for handled analytics and feedback setup failures and for use before start.
 * Each message is joined at compile time from the private HANDLED_EXCEPTION prefix and a short
 * reason.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.constants.analogue

class AnalogueExceptionConstants {
    object Exception {
        object WhatWentWrong {
            const val EXCEPTION_ANALYTICS_SETUP_NOT_COMPLETE =
                HANDLED_EXCEPTION + "Analytics setup not complete"

            const val EXCEPTION_FEEDBACK_SETUP_NOT_COMPLETE =
                HANDLED_EXCEPTION + "Feedback setup not complete"

            const val EXCEPTION_NOT_STARTED =
                HANDLED_EXCEPTION + "Not started"
        }

        object AmplitudeWording {
            /**
             * Two spaces follow the colon in this prefix.
             */
            const val EXCEPTION_EVENT_PREFIX = "Exception :  "
        }
    }

    companion object {
        private const val HANDLED_EXCEPTION = "Analogue handled exception: "
    }
}
