/*
 * Inserts a trip summary as a flow collector. For each emitted TripModel it converts the held
 * summary into a TripEntity and inserts it only when the emitted model's trip id is empty.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.TripModelConverter
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel

import kotlinx.coroutines.flow.FlowCollector

class InsertIfNewTripFromSdkCollector(
    private val tripSummaryModel: ArityTripSummaryModel,
    private val repository: TripsRepository
) : FlowCollector<TripModel> {
    override suspend fun emit(value: TripModel) {
        // The conversion runs on every emission, even when nothing is inserted afterwards.
        val tripModelEntity: TripEntity = TripModelConverter().convert(
            tripSummaryModel
        )
        // A non-empty trip id in the emitted model counts as an already stored trip, so the insert
        // is skipped.
        val tripExists = value.details.tripId.isNotEmpty()
        if (!tripExists) {
            repository.insertTrip(TripModel(tripModelEntity))
        }
    }
}
