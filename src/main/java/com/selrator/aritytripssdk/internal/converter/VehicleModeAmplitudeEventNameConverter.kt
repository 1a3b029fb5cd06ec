/*
 * Turns the text of a VehiclePassengerMode value into the label used for Amplitude vehicle-mode
 * events. Each branch compares the input with the string returned by one constant's toString(). A
 * match yields the label of the same name from TripsConstants, while any other input, including an
 * empty string, yields the ERROR label rather than throwing.
 */
package com.selrator.aritytripssdk.internal.converter

import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.aritytripssdk.internal.constants.TripsConstants.AmplitudeVehicleModeEventNames

class VehicleModeAmplitudeEventNameConverter {
    /**
     * Takes a String rather than the enum, so callers must pass the value's text; for example, the
     * text of AUTOMOBILE_DRIVER maps to "Driver".
     */
    fun convert(vehiclePassengerMode: String): String {
        // The branch conditions are not constants, so each is checked in order with equals and the
        // first equal one wins; the match is case-sensitive, so text differing only in case falls
        // to ERROR.
        return when (vehiclePassengerMode) {
            VehiclePassengerMode.AUTOMOBILE_DRIVER.toString()    -> AmplitudeVehicleModeEventNames.DRIVER
            VehiclePassengerMode.AUTOMOBILE_PASSENGER.toString() -> AmplitudeVehicleModeEventNames.PASSENGER
            VehiclePassengerMode.AIRPLANE.toString()             -> AmplitudeVehicleModeEventNames.AIRPLANE
            VehiclePassengerMode.BICYCLE.toString()              -> AmplitudeVehicleModeEventNames.BICYCLE
            VehiclePassengerMode.BOAT.toString()                 -> AmplitudeVehicleModeEventNames.BOAT
            VehiclePassengerMode.BUS.toString()                  -> AmplitudeVehicleModeEventNames.BUS
            VehiclePassengerMode.MOTORCYCLE.toString()           -> AmplitudeVehicleModeEventNames.MOTORCYCLE
            VehiclePassengerMode.OTHER.toString()                -> AmplitudeVehicleModeEventNames.OTHER
            VehiclePassengerMode.TRAIN.toString()                -> AmplitudeVehicleModeEventNames.TRAIN
            // Unknown modes keep their own name rather than being reported as other modes
            VehiclePassengerMode.UNKNOWN.toString()              -> AmplitudeVehicleModeEventNames.UNKNOWN
            // Pending predictions keep their own name too.
            VehiclePassengerMode.PREDICTION_PENDING.toString()   -> AmplitudeVehicleModeEventNames.PREDICTION_PENDING
            else                                                 -> AmplitudeVehicleModeEventNames.ERROR
        }
    }
}
