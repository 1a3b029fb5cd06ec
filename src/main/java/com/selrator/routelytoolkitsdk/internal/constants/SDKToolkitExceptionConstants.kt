/*
 * Holds handled-exception text for the SDK toolkit, built the same way as in ExceptionConstants
 * but with its own private prefix.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal class SDKToolkitExceptionConstants {
    companion object {
        private const val HANDLED_EXCEPTION = "SDK Toolkit handled exception: "
    }

    object Exception {
        object WhatWentWrong {
            /**
             * Resolves at compile time to "SDK Toolkit handled exception: Generating Token".
             */
            const val EXCEPTION_GENERATING_TOKEN = HANDLED_EXCEPTION + "Generating Token"
            const val EXCEPTION_FETCHING_TRIP_DETAILS = HANDLED_EXCEPTION + "Fetching Trip Details"
        }

        object ExceptionAttributeKey {
            /**
             * This is the same text as EXCEPTION_MESSAGE in ExceptionConstants.
             */
            const val EXCEPTION_MESSAGE = "Exception message"
            const val ADDITIONAL_DETAILS = "Additional details"
            const val STACKTRACE = "stacktrace"
            const val TRIP_ID = "Trip ID"
            const val VEHICLE_MODE = "Vehicle Mode"
        }
    }
}
