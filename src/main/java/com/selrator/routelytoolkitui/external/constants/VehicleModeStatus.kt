/*
 * Holds three vehicle mode status strings, each equal to its own constant name.
 */
package com.selrator.routelytoolkitui.external.constants

object VehicleModeStatus {
    const val PREDICTION_PENDING = "PREDICTION_PENDING"
    const val PREDICTED_VEHICLE_MODE = "PREDICTED_VEHICLE_MODE"
    const val USER_UPDATED_VEHICLE_MODE = "USER_UPDATED_VEHICLE_MODE"
}
