package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.TrailCleaner
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// This excerpt is the tail of the repository class. It covers loading trips with their
// events and trails, filtering those events and trails for display, and updating the
// contextual speed distance of a trip. It uses these members declared elsewhere in the class:
//   private fun handleException(tripId: String, whatWentWrong: String, ex: Exception)
//   fun getSecretSeed(): Long
internal class TripsRepository(
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val tripDatabase: TripDatabase,
    private val eventDisplayer: EventDisplayer,
    private val trailCleaner: TrailCleaner,
    private val tag: String,
    private val walkingTailSpeedThresholdInMphFlow: Flow<Int>
) {

    /**
     * Function to retrieve trips with its events and trails from storage
     */
    suspend fun getTripWithEventsAndTrails(): List<TripWithEventsAndTrails> =
        tripDatabase
            .tripStore()
            .getTripsWithEventsAndTrails()
            .apply {
                // Each loaded trip is changed in place and the same list is returned; the inline
                // forEach lets the suspending trail filter run here.
                forEach {
                    it.events = filterEventsToDisplay(it.events)
                    // The seed and the first walking-tail threshold are read again for every trip.
                    it.trails = filterTrailsToDisplay(it.trails)
                }
            }

    /**
     * Function that filters out events that should not be displayed
     */
    private fun filterEventsToDisplay(events: List<EventEntity>) =
        events.filter(eventDisplayer::display) as ArrayList<EventEntity>

    /**
     * Function that filters out trails that should not be displayed
     */
    private suspend fun filterTrailsToDisplay(trails: List<TrailEntity>) =
        // 0. get the secret seed
        getSecretSeed().let { seed ->
            trailCleaner
                // 1. drop duplicate timestamps and remove the walking tail
                .removeWalkingTail(
                    trails.distinctBy { it.time }.toArrayList(),
                    walkingTailSpeedThresholdInMphFlow.first()
                )
                // 2. apply the secret seed to lat / long
                .map {
                    // Every field is copied except latitude and longitude, which are multiplied by
                    // the seed; with seed 2, latitude 40.5 becomes 81.0. Duplicate timestamps were
                    // already reduced to the first trail for each time.
                    TrailEntity(
                        id = it.id,
                        tripId = it.tripId,
                        time = it.time,
                        timeString = it.timeString,
                        latitude = it.latitude * seed,
                        longitude = it.longitude * seed,
                        speedMph = it.speedMph,
                        accuracy = it.accuracy,
                        bearing = it.bearing,
                        speedLimitMph = it.speedLimitMph
                    )
                }
        } as ArrayList<TrailEntity>

    /**
     * Function to update contextual speed distance
     */
    suspend fun updateContextualSpeedDistance(
        tripId: String,
        contextualSpeedDistance: String
    ): Int {
        baseAnalogueRecorder.trace(
            tag,
            "updating contextual speeding distance called in db",
            "tripId",
            tripId
        )
        // Stays 0 if the store call throws, so callers see 0 on any failure.
        var result = 0
        try {
            result =
                tripDatabase.tripStore()
                    .updateContextualSpeedDistance(tripId, contextualSpeedDistance)

            // Zero updated rows, such as for an unknown tripId, is routed through the same
            // handling as a thrown error.
            if (result == 0) {
                throw Exception("No records were updated")
            }
        } catch (ex: Exception) {
            handleException(
                tripId,
                "Trips handled exception: Updating internal storage Trip Contextual Speed distance data ",
                ex
            )
        }
        // The updated row count; 0 means the failure was already reported and not rethrown.
        return result
    }
}
