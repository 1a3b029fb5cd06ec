package com.selrator.aritytripssdk.internal.repository

import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.aritytripssdk.internal.enums.VehicleModeType

internal class SubmitVehicleModeTask(
    private val repository: TripsRepository,
    private val tripId: String,
    private val vehicleModeType: VehicleModeType,
    private val vehiclePassengerMode: VehiclePassengerMode,
    private val complete: (Boolean) -> Unit
) {
    /**
     * Updates the vehicle mode of the trip, recalculates the trip and reports success.
     */
    suspend fun run() {
        // 1. update vehicle mode for given Trip
        repository.updateVehicleMode(tripId, vehicleModeType, UpdateVehicleModeCallback)
        // 2. update trip score eligibility based on given passenger mode
        repository.updateTripScoreEligibility(tripId, vehiclePassengerMode)

        // 3. calculate contextual speed distance and update the trip
        val tripWithEventsAndTrails = repository.getTripWithEventsAndTrails(tripId)
        // The trip is read only after both updates are requested. complete only ever receives
        // true; if any step throws, it is never called.
        repository.calculateContextualSpeedDistanceAndUpdateTrip(tripWithEventsAndTrails)
        // 4. callback
        complete(true)
    }
}
