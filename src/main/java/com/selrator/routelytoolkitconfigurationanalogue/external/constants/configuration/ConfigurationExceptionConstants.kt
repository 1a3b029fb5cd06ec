/*
 * Defines the messages for handled configuration failures. They cover setup, provider setup,
 * fetching and observing keys, vendor launch, shutdown, refresh and update, unrecognised vendors
 * and use before start. Each is prefixed at compile time by the private HANDLED_EXCEPTION text.
 * Two attribute keys name the key being retrieved and the exception message.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.constants.configuration

class ConfigurationExceptionConstants {
    object Exception {
        object WhatWentWrong {
            const val CONFIGURATION_SETUP_FAILURE =
                HANDLED_EXCEPTION + "Configuration setup failure"

            const val PROVIDER_SETUP_FAILURE = HANDLED_EXCEPTION + "Provider setup failure"

            const val FETCH_KEY_FAILURE = HANDLED_EXCEPTION + "Fetch key failure"

            const val OBSERVE_KEY_FAILURE = HANDLED_EXCEPTION + "Observe key failure"

            const val VENDOR_LAUNCH_FAILURE = HANDLED_EXCEPTION + "Vendor launch failure"

            const val VENDOR_SHUTDOWN_FAILURE = HANDLED_EXCEPTION + "Vendor shutdown failure"

            const val VENDOR_REFRESH_FAILURE = HANDLED_EXCEPTION + "Vendor refresh failure"

            const val VENDOR_UPDATE_FAILURE = HANDLED_EXCEPTION + "Vendor update failure"

            const val VENDOR_NOT_RECOGNISED_FAILURE = HANDLED_EXCEPTION + "Vendor not recognised failure"

            const val NOT_STARTED = HANDLED_EXCEPTION + "Not started"
        }

        /**
         * Keys for extra attributes, separate from the message texts; unlike those texts, they
         * carry no prefix.
         */
        object ExceptionAttributeKey {
            const val KEY_BEING_RETRIEVED = "Key being retrieved"
            const val EXCEPTION_MESSAGE = "Exception message"

        }
    }

    companion object {
        private const val HANDLED_EXCEPTION =
            "Configuration Toolkit handled exception: "
        private const val PREFIX = "CONFIGURATION EXCEPTION: "
    }
}
