/*
 * Turns trip termination reasons into display data: whether the trip ended unexpectedly, a
 * drawable id, a title and two explanation strings, plus a decoder from integer codes to reasons.
 * Callers apply terminationReasonFromCode to raw codes first, and its result feeds the other
 * methods. The five instance methods agree on the same six reasons: low battery, low memory, user
 * quit, location services disabled, and both GPS-lost cases. For those six they return true, a
 * real drawable and configured text; for every other reason they return false, 0 and empty
 * strings. Text is fetched from configurationManager, keyed per reason, with English text written
 * in code.
 */
package com.selrator.aritytripssdk.internal.utils

import androidx.annotation.DrawableRes
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class TripTerminationReasonTypeLogic(val configurationManager: ConfigurationManager) {
    /**
     * Reasons such as AUTOMATIC_TRIP_END, MANUAL_TRIP_STOP or AIRPLANE_TRIP_DETECTED return false;
     * only the six listed here count as unexpected.
     */
    fun tripEndedUnexpectedly(tripsTerminationReasonType: TripTerminationReasonType): Boolean {
        return when (tripsTerminationReasonType) {
            // Adding a reason to this list means adding a matching branch to the icon, title and
            // both explanation methods. Otherwise those methods return 0 or "" for a trip flagged
            // as unexpected. The trailing comma before -> is valid Kotlin in a when-condition
            // list.
            TripTerminationReasonType.BATTERY_LOW,
            TripTerminationReasonType.LOW_MEMORY,
            TripTerminationReasonType.USER_QUIT_APPLICATION,
            TripTerminationReasonType.LOCATION_SERVICES_DISABLED,
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME,
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE,
            -> {
                true
            }
            else -> {
                false
            }
        }
    }

    @DrawableRes
    fun tripEndedUnexpectedlyIconId(tripsTerminationReasonType: TripTerminationReasonType): Int {
        @DrawableRes val id: Int
        // The when is used as a statement so that the val id is assigned exactly once on every
        // path. The compiler rejects any branch that leaves it unset.
        when (tripsTerminationReasonType) {
            TripTerminationReasonType.BATTERY_LOW -> {
                id = R.drawable.ic_termination_low_battery
            }
            TripTerminationReasonType.LOW_MEMORY -> {
                id = R.drawable.ic_termination_low_storage
            }
            TripTerminationReasonType.USER_QUIT_APPLICATION -> {
                id = R.drawable.ic_termination_app_quit
            }
            TripTerminationReasonType.LOCATION_SERVICES_DISABLED -> {
                id = R.drawable.ic_termination_location_services
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME -> {
                id = R.drawable.ic_termination_lost_gps
            }
            // Both GPS-lost reasons share one icon, just as they share the title and explanation
            // keys below.
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE -> {
                id = R.drawable.ic_termination_lost_gps
            }
            else -> {
                // 0 is never a valid Android resource id, so callers can test for it before
                // loading a drawable. This case lines up with tripEndedUnexpectedly returning
                // false.
                id = 0
            }
        }
        return id
    }

    /**
     * Returns "" for any reason outside the six, so an empty title means there is nothing to show.
     * The two GPS reasons fetch the same key.
     */
    fun tripEndedUnexpectedlyTitle(tripsTerminationReasonType: TripTerminationReasonType): String {
        val title: String
        when (tripsTerminationReasonType) {
            TripTerminationReasonType.BATTERY_LOW -> {
                title = configurationManager.fetch(
                    "trips-trip-end-reason-low-battery-title",
                    "Low Battery"
                )
            }
            TripTerminationReasonType.LOW_MEMORY -> {
                title = configurationManager.fetch(
                    "trips-trip-end-reason-low-storage-title",
                    "Low storage"
                )
            }
            TripTerminationReasonType.USER_QUIT_APPLICATION -> {
                title = configurationManager.fetch(
                    "trips-trip-end-reason-application-quit-title",
                    "Application quit"
                )
            }
            TripTerminationReasonType.LOCATION_SERVICES_DISABLED -> {
                title = configurationManager.fetch(
                    "trips-trip-end-reason-location-services-off-title",
                    "Location services off"
                )
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME -> {
                title = configurationManager.fetch(
                    "trips-trip-end-reason-lost-gps-title",
                    "Lost GPS"
                )
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE -> {
                title = configurationManager.fetch(
                    "trips-trip-end-reason-lost-gps-title",
                    "Lost GPS"
                )
            }
            else -> {
                title = ""
            }
        }
        return title
    }

    /**
     * First explanation line, phrased as a rule. The low battery, low storage and app quit texts
     * carry a %s placeholder that is returned as fetched and not filled in here. Any number or app
     * name must therefore be substituted by the caller.
     */
    fun tripEndedUnexpectedlyExplanation1(tripsTerminationReasonType: TripTerminationReasonType): String {
        var body: String
        when (tripsTerminationReasonType) {
            TripTerminationReasonType.BATTERY_LOW -> {
                body = configurationManager.fetch(
                    "trips-trip-end-reason-low-battery-body-1",
                    "If your battery power is %s% or less, your trip will stop recording."
                )
            }
            TripTerminationReasonType.LOW_MEMORY -> {
                body = configurationManager.fetch(
                    "trips-trip-end-reason-low-storage-body-1",
                    "If your available storage dips below %s MB mid-trip, your trip will stop recording."
                )
            }
            TripTerminationReasonType.USER_QUIT_APPLICATION -> {
                body = configurationManager.fetch(
                    "trips-trip-end-reason-application-quit-body-1",
                    "If you quit %s mid-trip, your trip will stop recording."
                )
            }
            TripTerminationReasonType.LOCATION_SERVICES_DISABLED -> {
                body = configurationManager.fetch(
                    "trips-trip-end-reason-location-services-off-body-1",
                    "If your location services turn off, your trip will stop recording."
                )
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME -> {
                // Uses the same key and text as the long-distance case below, which is why the
                // wording covers both time and miles.
                body = configurationManager.fetch(
                    "trips-trip-end-reason-lost-gps-body-1",
                    "If your GPS signal is lost for a long time or for several miles, your trip will stop recording."
                )
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE -> {
                body = configurationManager.fetch(
                    "trips-trip-end-reason-lost-gps-body-1",
                    "If your GPS signal is lost for a long time or for several miles, your trip will stop recording."
                )
            }
            else -> {
                body = ""
            }
        }
        return body
    }

    /**
     * Second explanation line, worded as what happened on this trip. It covers the same six
     * reasons, and any other reason yields "".
     */
    fun tripEndedUnexpectedlyExplanation2(tripsTerminationReasonType: TripTerminationReasonType): String {
        val reason: String
        when (tripsTerminationReasonType) {
            TripTerminationReasonType.BATTERY_LOW -> {
                reason = configurationManager.fetch(
                    "trips-trip-end-reason-low-battery-body-2",
                    "Your battery power is %s% or less."
                )
            }
            // As in the first explanation, the battery and storage texts contain a %s that this
            // method leaves unreplaced.
            TripTerminationReasonType.LOW_MEMORY -> {
                reason = configurationManager.fetch(
                    "trips-trip-end-reason-low-storage-body-2",
                    "Your available storage went below %sMB during your trip."
                )
            }
            TripTerminationReasonType.USER_QUIT_APPLICATION -> {
                reason = configurationManager.fetch(
                    "trips-trip-end-reason-application-quit-body-2",
                    "You quit the application mid-trip."
                )
            }
            TripTerminationReasonType.LOCATION_SERVICES_DISABLED -> {
                reason = configurationManager.fetch(
                    "trips-trip-end-reason-location-services-off-body-2",
                    "Your location services are turned off mid-trip."
                )
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME -> {
                reason = configurationManager.fetch(
                    "trips-trip-end-reason-lost-gps-body-2",
                    "Your GPS signal is lost for a long time or for several miles."
                )
            }
            TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE -> {
                reason = configurationManager.fetch(
                    "trips-trip-end-reason-lost-gps-body-2",
                    "Your GPS signal is lost for a long time or for several miles."
                )
            }
            else -> {
                reason = ""
            }
        }
        return reason
    }

    companion object {
        /**
         * Compares code against each enum entry's code in turn and returns the first match. An
         * unmatched code falls back to UNKNOWN, so this never throws. If two entries shared a
         * code, the earlier check would win.
         */
        fun terminationReasonFromCode(code: Int): TripTerminationReasonType {
            return when {
                // UNKNOWN is checked explicitly, so its own code and any unrecognised code end up
                // at the same result.
                code == TripTerminationReasonType.UNKNOWN.code -> TripTerminationReasonType.UNKNOWN
                code == TripTerminationReasonType.BATTERY_LOW.code -> TripTerminationReasonType.BATTERY_LOW
                code == TripTerminationReasonType.LOCATION_SERVICES_DISABLED.code -> TripTerminationReasonType.LOCATION_SERVICES_DISABLED
                code == TripTerminationReasonType.USER_QUIT_APPLICATION.code -> TripTerminationReasonType.USER_QUIT_APPLICATION
                code == TripTerminationReasonType.AUTOMATIC_TRIP_END.code -> TripTerminationReasonType.AUTOMATIC_TRIP_END
                code == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.code -> TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME
                code == TripTerminationReasonType.DEVICE_TIME_CHANGED.code -> TripTerminationReasonType.DEVICE_TIME_CHANGED
                code == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE.code -> TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE
                code == TripTerminationReasonType.MANUAL_TRIP_STOP.code -> TripTerminationReasonType.MANUAL_TRIP_STOP
                code == TripTerminationReasonType.MAX_TRIP_DISTANCE_OR_TIME_REACHED.code -> TripTerminationReasonType.MAX_TRIP_DISTANCE_OR_TIME_REACHED
                code == TripTerminationReasonType.AIRPLANE_TRIP_DETECTED.code -> TripTerminationReasonType.AIRPLANE_TRIP_DETECTED
                code == TripTerminationReasonType.LOW_MEMORY.code -> TripTerminationReasonType.LOW_MEMORY
                code == TripTerminationReasonType.MOTION_BASED_TRIP_STOP.code -> TripTerminationReasonType.MOTION_BASED_TRIP_STOP
                code == TripTerminationReasonType.EXIT_SELF.code -> TripTerminationReasonType.EXIT_SELF
                code == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.code -> TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME
                else -> TripTerminationReasonType.UNKNOWN
            }
        }
    }
}
