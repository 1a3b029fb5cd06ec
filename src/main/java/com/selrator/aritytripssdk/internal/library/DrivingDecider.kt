package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

/**
 * Given a TripEntity, this class will determine if the user is driving.
 *
 * isDriver returns false if the predicted and the user labeled vehicle mode are both UNKNOWN or both blank.
 * Otherwise it returns true if:
 *  - The user has labeled themselves as an automobile driver, and the user labeled their role as a driver.
 *  - The user did not label their vehicle mode (UNKNOWN or blank), the vehicle mode was predicted to be an
 *    automobile driver (or is pending), and the driver role was predicted (or is pending).
 */
class DrivingDecider {
    companion object {
        private const val UNKNOWN = "UNKNOWN"
        private const val DRIVER = "DRIVER"
        private const val PREDICTION_PENDING = "PREDICTION_PENDING"
    }

    fun isDriver(tripEntity: TripEntity): Boolean {
        // Both checks need the two fields to agree, so one UNKNOWN and one blank passes here and
        // is rejected further down instead.
        if (isUnknownVehicleMode(tripEntity)) {
            return false
        } else if (isVehicleModeBlank(tripEntity)) {
            return false
        }
        // A user label wins over any prediction, but it needs both the automobile-driver mode and
        // the DRIVER role.
        if (isUserLabeledDriver(tripEntity)) {
            return true
        }
        // If the user labelled some other mode, this returns false whatever the prediction says.
        return isPredictedDriver(tripEntity)
    }

    private fun isUnknownVehicleMode(tripEntity: TripEntity): Boolean {
        return tripEntity.vehicleModePrediction == UNKNOWN && tripEntity.userLabeledVehicleMode == UNKNOWN
    }

    private fun isVehicleModeBlank(tripEntity: TripEntity): Boolean {
        return (tripEntity.vehicleModePrediction.isBlank() && tripEntity.userLabeledVehicleMode.isBlank())
    }

    private fun isUserLabeledDriver(tripEntity: TripEntity): Boolean {
        return tripEntity.userLabeledVehicleMode == VehicleModeType.AUTOMOBILE_DRIVER.vehicle &&
                tripEntity.userLabeledDriverPassenger == DRIVER
    }

    private fun isPredictedDriver(tripEntity: TripEntity): Boolean {
        // PREDICTION_PENDING counts as a match for both mode and role, so a trip still waiting on
        // prediction is treated as driving.
        return (tripEntity.userLabeledVehicleMode == UNKNOWN ||
                tripEntity.userLabeledVehicleMode.isBlank()) &&
                (tripEntity.vehicleModePrediction == VehicleModeType.AUTOMOBILE_DRIVER.vehicle ||
                        tripEntity.vehicleModePrediction == PREDICTION_PENDING) &&
                (tripEntity.driverPassengerPrediction == DRIVER ||
                        tripEntity.driverPassengerPrediction == PREDICTION_PENDING)
    }
}
