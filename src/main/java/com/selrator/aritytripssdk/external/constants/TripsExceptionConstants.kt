/*
 * Provides fixed attribute keys, values and message texts for reporting handled exceptions. A
 * private prefix in the companion is joined at compile time onto every message in WhatWentWrong.
 * The constants are reached through nested objects, such as
 * TripsExceptionConstants.Exception.WhatWentWrong, so no instance of the class is needed. Separate
 * objects hold attribute values and a prefix for event wording.
 */
package com.selrator.aritytripssdk.external.constants

class TripsExceptionConstants {

    companion object {
        /**
         * The nested objects can read this private constant, and because it is const, each message
         * built from it is still a compile-time constant.
         */
        private const val HANDLED_EXCEPTION = "Trips handled exception: "
    }

    object Exception {
        /**
         * Keys under which details such as trip id, dates, permission or coordinates can be
         * attached to an exception report.
         */
        object ExceptionAttributeKey {
            const val EXCEPTION_MESSAGE = "Exception message"
            const val TRIP_ID = "TripId"
            const val DATE_STRING = "Date String"
            const val DATE_TIMESTAMP = "Date Timestamp"
            const val DATE_FORMAT = "Date Format"
            const val PERMISSION = "Permission"
            const val ERROR_MESSAGE = "errorMessage"
            const val STACKTRACE = "stacktrace"
            const val ADDITIONAL_DETAILS = "Additional details"
            const val COORDINATES = "Coordinates"
        }

        /**
         * Each message starts with the shared prefix, so EXCEPTION_INSERTING_TRIP becomes "Trips
         * handled exception: Inserting internal storage Trip data ". Some messages end with a
         * space, so further text can follow directly.
         */
        object WhatWentWrong {

            // Exceptions - Internal storage calls
            const val EXCEPTION_INSERTING_TRIP =
                "${HANDLED_EXCEPTION}Inserting internal storage Trip data "
            const val EXCEPTION_INSERTING_TRAIL =
                "${HANDLED_EXCEPTION}Inserting internal storage Trail data "
            const val EXCEPTION_INSERTING_EVENT =
                "${HANDLED_EXCEPTION}Inserting internal storage Event data "
            const val EXCEPTION_UPDATING_TRIP =
                "${HANDLED_EXCEPTION}Updating internal storage Trip data "
            const val EXCEPTION_UPDATING_TRIP_ADDRESSES =
                "${HANDLED_EXCEPTION}Updating internal storage Trip start and end addresses "
            const val EXCEPTION_UPDATING_TRIP_VEHICLE_MODE =
                "${HANDLED_EXCEPTION}Updating internal storage Trip Vehicle Mode data "
            const val EXCEPTION_UPDATING_TRIP_CONTEXTUAL_SPEED_CALLED =
                "${HANDLED_EXCEPTION}Updating internal storage Trip Contextual Speed data "
            const val EXCEPTION_UPDATING_TRIP_CONTEXTUAL_SPEED_DISTANCE_CALLED = "${HANDLED_EXCEPTION}Updating internal storage Trip Contextual Speed distance data "
            const val EXCEPTION_UPDATING_TRAIL =
                "${HANDLED_EXCEPTION}Updating internal storage Trail data "
            const val EXCEPTION_UPDATING_EVENT =
                "${HANDLED_EXCEPTION}Updating internal storage Event data "

            // Exceptions - sdk calls
            const val EXCEPTION_GET_ALL_TRIPS_SDK =
                "${HANDLED_EXCEPTION}Getting all trips from sdk"
            /**
             * Unlike the storage messages above, these messages have no trailing space, so any
             * appended detail joins the text directly.
             */
            const val EXCEPTION_GET_TRIP_DETAILS_SDK =
                "${HANDLED_EXCEPTION}Getting trip details from sdk"
            const val EXCEPTION_GET_TRIP_EVENTS_SDK =
                "${HANDLED_EXCEPTION}Getting trip events from sdk"
            const val EXCEPTION_GET_TRIP_GPS_TRAIL_SDK =
                "${HANDLED_EXCEPTION}Getting trip gps trail from sdk"
            const val EXCEPTION_SUBMIT_VEHICLE_MODE_SDK =
                "${HANDLED_EXCEPTION}Submitting vehicle mode change via sdk"
            const val EXCEPTION_GET_CONTEXTUAL_SPEED_SDK =
                "${HANDLED_EXCEPTION}Getting contextual speeds from sdk"
            const val TRIP_SCORE_ELIGIBILITY =
                "${HANDLED_EXCEPTION}Removing or restoring a trip to score algorithm"

            // Exception - Sdk setup problems
            const val EXCEPTION_SDK_NOT_SETUP =
                "${HANDLED_EXCEPTION}SDK is shut down or not initialised"
            /**
             * A separate setup message sits beside the shut-down message, so callers can tell
             * which of the two states they reported.
             */
            const val EXCEPTION_SETUP_NOT_COMPLETE =
                "${HANDLED_EXCEPTION}Setup not complete"

            // Exception - timestamp conversion
            const val EXCEPTION_TIMESTAMP_CONVERSION =
                "${HANDLED_EXCEPTION}Timestamp conversion problem "

            /**
             * The date messages end with a full stop and no space, while the timestamp conversion
             * message above ends with a space.
             */
            const val EXCEPTION_CONVERT_DATE =
                "${HANDLED_EXCEPTION}Unable to parse date."

            const val EXCEPTION_START_MONTH_DATE_STRING =
                "${HANDLED_EXCEPTION}Unable to calculate month start string."

            const val EXCEPTION_START_MONTH_DATE_TIMESTAMP =
                "${HANDLED_EXCEPTION}Unable to calculate month start timestamp."

            /**
             * Here the prefix is followed by a literal space and two joined literals, so the
             * constant is one string that starts "Trips handled exception:" and ends "week data
             * objects."
             */
            const val EXCEPTION_UNEVEN_NUMBER_WEEK_TITLES_AND_DATA =
                "$HANDLED_EXCEPTION In grouping there was an uneven number of week titles to" +
                        " week data objects."

            const val EXCEPTION_FEWER_WEEK_HEADERS_THAN_EXPECTED =
                "$HANDLED_EXCEPTION In grouping there were more week groups than there were week" +
                        " headers."

            /**
             * Reports the case where there are more week groups than empty-week strings, in the
             * same form as the header message above.
             */
            const val EXCEPTION_FEWER_WEEK_EMPTY_MESSAGES_THAN_EXPECTED =
                "$HANDLED_EXCEPTION In grouping there were more week groups than there were empty" +
                        " week strings."

            const val EXCEPTION_REVERSE_GEOCODER =
                "${HANDLED_EXCEPTION}Reverse Geocode failure"
        }

        object ExceptionAttributeValues {
            /**
             * Plain text that can be used as an attribute value; nothing shown here uses it.
             */
            const val VALUE_WAS_NULL = "Value was null"
        }

        object AmplitudeWording {
            /**
             * The prefix ends in two spaces, so text appended after it starts two spaces after the
             * colon.
             */
            const val EXCEPTION_EVENT_PREFIX =
                "Exception :  "
        }
    }
}
