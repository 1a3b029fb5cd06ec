/*
 * Maps each vehicle and passenger mode to what the app needs for it. Each entry pairs the SDK's
 * VehiclePassengerMode with a vehicle category string and two drawables, one for display and one
 * for editing. The category strings come from the nested TransportVehicle constants. Role strings
 * for driver and passenger sit beside them in DriverPassenger.
 */
package com.selrator.aritytripssdk.internal.enums

import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.aritytripssdk.R

/**
 * vehicle is a category string from TransportVehicle; iconId is the normal drawable and editIconId
 * the drawable used in edit mode.
 */
enum class VehicleModeType constructor(
  val sdkVehiclePassengerMode: VehiclePassengerMode,
  val vehicle: String,
  val iconId: Int,
  val editIconId: Int
) {
  AUTOMOBILE_DRIVER(
    VehiclePassengerMode.AUTOMOBILE_DRIVER,
    TransportVehicle.AUTOMOBILE,
    R.drawable.ic_car,
    R.drawable.ic_car_edit
  ),
  /**
   * Shares the AUTOMOBILE category with AUTOMOBILE_DRIVER, so only the entry itself or
   * sdkVehiclePassengerMode tells a driver from a passenger.
   */
  AUTOMOBILE_PASSENGER(
    VehiclePassengerMode.AUTOMOBILE_PASSENGER,
    TransportVehicle.AUTOMOBILE,
    R.drawable.ic_passenger,
    R.drawable.ic_passenger_edit
  ),
  TRAIN(
    VehiclePassengerMode.TRAIN,
    TransportVehicle.TRAIN,
    R.drawable.ic_train,
    R.drawable.ic_train_edit
  ),
  BUS(
    VehiclePassengerMode.BUS,
    TransportVehicle.BUS,
    R.drawable.ic_bus,
    R.drawable.ic_bus_edit
  ),
  BOAT(
    VehiclePassengerMode.BOAT,
    TransportVehicle.BOAT,
    R.drawable.ic_boat,
    R.drawable.ic_boat_edit
  ),
  BICYCLE(
    VehiclePassengerMode.BICYCLE,
    TransportVehicle.BICYCLE,
    R.drawable.ic_bicycle,
    R.drawable.ic_bicycle_edit
  ),
  MOTORCYCLE(
    VehiclePassengerMode.MOTORCYCLE,
    TransportVehicle.MOTORCYCLE,
    R.drawable.ic_motorcycle,
    R.drawable.ic_motorcycle_edit
  ),
  AIRPLANE(
    VehiclePassengerMode.AIRPLANE,
    TransportVehicle.AIRPLANE,
    R.drawable.ic_plane,
    R.drawable.ic_plane_edit
  ),
  OTHER(
    VehiclePassengerMode.OTHER,
    TransportVehicle.OTHER,
    R.drawable.ic_other,
    R.drawable.ic_other_edit
  ),
  /**
   * Both icons are the same drawable, so edit mode shows no separate icon for a pending
   * prediction.
   */
  PREDICTION_PENDING(
    VehiclePassengerMode.PREDICTION_PENDING,
    TransportVehicle.PREDICTION_PENDING,
    R.drawable.ic_prediction_pending,
    R.drawable.ic_prediction_pending
  );

  /**
   * Holds plain string constants, so they can be used where an enum value is not wanted, for
   * example in const contexts.
   */
  companion object {
    /**
     * Vehicle category names; UNKNOWN has no matching enum entry.
     */
    object TransportVehicle {
      const val AIRPLANE = "AIRPLANE"
      const val AUTOMOBILE = "AUTOMOBILE"
      const val BICYCLE = "BICYCLE"
      const val BOAT = "BOAT"
      const val BUS = "BUS"
      const val MOTORCYCLE = "MOTORCYCLE"
      const val OTHER = "OTHER"
      const val TRAIN = "TRAIN"
      const val PREDICTION_PENDING = "PREDICTION_PENDING"
      const val UNKNOWN = "UNKNOWN"
    }

    /**
     * Role names, kept apart from the vehicle category strings.
     */
    object DriverPassenger {
      const val DRIVER = "DRIVER"
      const val PASSENGER = "PASSENGER"
      const val PREDICTION_PENDING = "PREDICTION_PENDING"
      const val UNKNOWN = "UNKNOWN"
    }
  }
}
