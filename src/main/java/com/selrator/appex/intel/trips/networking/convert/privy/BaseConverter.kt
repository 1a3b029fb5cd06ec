/*
 * Shared helpers for the trip converters, turning server strings and nullable schema fields into
 * app enums, Location objects and epoch times, and back again. String-to-enum lookups ignore case
 * and separate a missing value, which means a pending prediction, from an unknown value. Day
 * strings use the pattern yyyy-MM-dd in both directions. A failed parse is reported to the
 * ExceptionManager before being rethrown as ConversionException.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import android.location.LocationManager

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripLocationSchema
import com.selrator.appex.core.api.schema.trips.TripsErrorSchema
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.intel.trips.networking.convert.ConversionException

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal open class BaseConverter(
    val exceptionManager: ExceptionManager
) {
    /**
     * A missing schema, or a missing coordinate, becomes 0.0, so the result is never null but may
     * sit at latitude 0, longitude 0.
     */
    internal fun convert(location: TripLocationSchema?): Location {
        val dest = Location(LocationManager.GPS_PROVIDER)
        dest.latitude = location?.latitude ?: 0.0
        dest.longitude = location?.longitude ?: 0.0
        return dest
    }

    internal fun convertToPassengerMode(driverPassengerValue: String?): DriverPassengerMode {
        // Lowercasing with Locale.ROOT makes the match ignore case and keeps it the same on every
        // device locale, so "DRIVER" and "Driver" both match.
        return when (driverPassengerValue?.lowercase(Locale.ROOT)) {
            "driver" -> DriverPassengerMode.DRIVER
            "passenger" -> DriverPassengerMode.PASSENGER
            "n/a" -> DriverPassengerMode.NOT_APPLICABLE
            // A null value means no prediction has been made yet, while any text that does not
            // match gives UNKNOWN.
            null -> DriverPassengerMode.PREDICTION_PENDING
            else -> DriverPassengerMode.UNKNOWN
        }
    }

    /**
     * The reverse mapping sends UNKNOWN to null and NOT_APPLICABLE to "N/A", and lowercases the
     * toString() of every other value.
     */
    internal fun convertFromPassengerMode(driverPassengerMode: DriverPassengerMode): String? {
        return when (driverPassengerMode) {
            DriverPassengerMode.UNKNOWN -> null
            DriverPassengerMode.NOT_APPLICABLE -> "N/A"
            else -> driverPassengerMode.toString().lowercase(Locale.ROOT)
        }
    }

    /**
     * Null input returns null and blank input returns 0. Otherwise the result is the epoch millis
     * of midnight at the start of that day in the default time zone.
     */
    @Throws(ConversionException::class)
    internal fun convertDay(dayStr: String?): Long? {
        try {
            return dayStr?.let {
                val time = if (it.isNotBlank() && it.isNotEmpty()) {
                    val formatter = SimpleDateFormat(TIME_GRANULATION_DAY, Locale.getDefault())
                    formatter.parse(it)
                } else {
                    null
                }

                time?.time ?: 0
            }
        } catch (e: ParseException) {
            // Reported before rethrowing, and the new exception carries only the message, without
            // the original cause.
            exceptionManager.notifyExceptionOccurred(e)
            throw ConversionException(
                e.message ?: "unable to convert from $dayStr"
            )
        }
    }

    internal fun convertToVehicleMode(vehicleMode: String?): VehicleMode {
        return when (vehicleMode?.lowercase(Locale.ROOT)) {
            "automobile" -> VehicleMode.AUTOMOBILE
            "motorcycle" -> VehicleMode.MOTORCYCLE
            "airplane" -> VehicleMode.AIRPLANE
            "boat" -> VehicleMode.BOAT
            "bus" -> VehicleMode.BUS
            "train" -> VehicleMode.TRAIN
            "bicycle" -> VehicleMode.BICYCLE
            "other" -> VehicleMode.OTHER
            null -> VehicleMode.PREDICTION_PENDING
            else -> VehicleMode.UNKNOWN
        }
    }

    /**
     * Only UNKNOWN maps to null; every other mode becomes its lowercased toString().
     */
    internal fun convertFromVehicleMode(vehicleMode: VehicleMode): String? {
        return if (vehicleMode == VehicleMode.UNKNOWN) {
            null
        } else vehicleMode.toString().lowercase(Locale.ROOT)
    }

    /**
     * The day is formatted in the device's default time zone, and Locale.ROOT keeps the digits
     * ASCII. Any failure is wrapped with its cause.
     */
    @Throws(ConversionException::class)
    internal fun toDayString(time: Long): String {
        return try {
            val sdf = SimpleDateFormat(TIME_GRANULATION_DAY, Locale.ROOT)
            sdf.format(Date(time))
        } catch (e: Exception) {
            throw ConversionException(e.message ?: "Unable to convert toDayString: $time", e)
        }
    }

    /**
     * Joins the error messages with newlines, so an empty list gives an empty string.
     */
    internal fun toMessage(errors: List<TripsErrorSchema>): String {
        val sb = StringBuilder()
        errors.forEach {
            if (sb.isNotEmpty()) {
                sb.append("\n")
            }
            sb.append(it.message)
        }

        return sb.toString()
    }

    /**
     * A passenger-mode string is sent only for automobile trips; every other vehicle mode gives
     * null.
     */
    internal fun convertFromPassengerMode(vehicleMode: VehicleMode, driverPassengerMode: DriverPassengerMode): String? {
        return if (vehicleMode == VehicleMode.AUTOMOBILE) {
            convertFromPassengerMode(driverPassengerMode)
        } else {
            null
        }
    }

    companion object {
        private const val TIME_GRANULATION_DAY = "yyyy-MM-dd"
    }
}
