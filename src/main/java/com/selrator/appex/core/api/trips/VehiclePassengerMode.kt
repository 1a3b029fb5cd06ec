package com.selrator.appex.core.api.trips

/**
 * A mode of transportation a user labels a trip with: the vehicle and, for automobiles, whether
 * the user drove or rode.
 */
enum class VehiclePassengerMode(
    val vehicleMode: VehicleMode,
    val driverPassengerMode: DriverPassengerMode
) {
    AIRPLANE(VehicleMode.AIRPLANE, DriverPassengerMode.NOT_APPLICABLE),
    AUTOMOBILE_DRIVER(VehicleMode.AUTOMOBILE, DriverPassengerMode.DRIVER),
    AUTOMOBILE_PASSENGER(VehicleMode.AUTOMOBILE, DriverPassengerMode.PASSENGER),
    BICYCLE(VehicleMode.BICYCLE, DriverPassengerMode.NOT_APPLICABLE),
    BOAT(VehicleMode.BOAT, DriverPassengerMode.NOT_APPLICABLE),
    BUS(VehicleMode.BUS, DriverPassengerMode.NOT_APPLICABLE),
    MOTORCYCLE(VehicleMode.MOTORCYCLE, DriverPassengerMode.NOT_APPLICABLE),
    OTHER(VehicleMode.OTHER, DriverPassengerMode.NOT_APPLICABLE),
    PREDICTION_PENDING(VehicleMode.PREDICTION_PENDING, DriverPassengerMode.PREDICTION_PENDING),
    TRAIN(VehicleMode.TRAIN, DriverPassengerMode.NOT_APPLICABLE),
    UNKNOWN(VehicleMode.UNKNOWN, DriverPassengerMode.UNKNOWN)
}
