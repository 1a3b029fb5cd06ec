/*
 * Maps between the engine's vehicle/passenger modes and trip rejection reasons in both directions.
 * The mapping is not a perfect round trip: UNKNOWN and PREDICTION_PENDING both become OTHER, which
 * converts back to the OTHER mode rather than the original.
 */
package com.selrator.routelytoolkitsdk.internal.converter

import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.VehiclePassengerMode

/**
 * Convert Trip rejection reason to Passenger/Driver mode.
 */
internal class VehiclePassengerModeAndTripRejectionConverter {
    /**
     * The when has no else branch, so adding a mode constant stops compilation until it is mapped
     * here.
     */
    fun convert(vehiclePassengerMode: VehiclePassengerMode): TripRejectionReason {
        return when (vehiclePassengerMode) {
            VehiclePassengerMode.AUTOMOBILE_DRIVER -> TripRejectionReason.DRIVING
            VehiclePassengerMode.AUTOMOBILE_PASSENGER -> TripRejectionReason.PASSENGER
            VehiclePassengerMode.AIRPLANE -> TripRejectionReason.AIRPLANE
            VehiclePassengerMode.BICYCLE -> TripRejectionReason.BICYCLE
            VehiclePassengerMode.BOAT -> TripRejectionReason.BOAT
            VehiclePassengerMode.BUS -> TripRejectionReason.BUS
            VehiclePassengerMode.MOTORCYCLE -> TripRejectionReason.MOTORCYCLE
            VehiclePassengerMode.OTHER -> TripRejectionReason.OTHER
            VehiclePassengerMode.TRAIN -> TripRejectionReason.TRAIN
            // Unknown or still pending predictions have no matching reason and fall back to OTHER.
            VehiclePassengerMode.UNKNOWN -> TripRejectionReason.OTHER
            VehiclePassengerMode.PREDICTION_PENDING -> TripRejectionReason.OTHER
        }
    }

    /**
     * Every reason has a mode of its own. Driver and passenger map to the automobile modes, and
     * the rest keep the same name.
     */
    fun convert(tripRejectionReason: TripRejectionReason): VehiclePassengerMode {
        return when (tripRejectionReason) {
            TripRejectionReason.DRIVING -> VehiclePassengerMode.AUTOMOBILE_DRIVER
            TripRejectionReason.PASSENGER -> VehiclePassengerMode.AUTOMOBILE_PASSENGER
            TripRejectionReason.AIRPLANE -> VehiclePassengerMode.AIRPLANE
            TripRejectionReason.BICYCLE -> VehiclePassengerMode.BICYCLE
            TripRejectionReason.BOAT -> VehiclePassengerMode.BOAT
            TripRejectionReason.BUS -> VehiclePassengerMode.BUS
            TripRejectionReason.MOTORCYCLE -> VehiclePassengerMode.MOTORCYCLE
            TripRejectionReason.OTHER -> VehiclePassengerMode.OTHER
            TripRejectionReason.TRAIN -> VehiclePassengerMode.TRAIN
        }
    }
}
