package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.datastore.TripsDataStorePreferences
import com.selrator.aritytripssdk.internal.repository.encrypted.TripsEncryptedPreferences
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class TripsRepository(
    private val tripsDataStorePreferences: TripsDataStorePreferences,
    private val tripsEncryptedPreferences: TripsEncryptedPreferences,
    private val tripDatabase: TripDatabase,
    private val walkingTailSpeedThresholdInMphFlow: Flow<Int>,
    val getFortyFifthTripNotificationDispatched: Flow<Boolean>,
    val getFiftiethTripNotificationDispatched: Flow<Boolean>,
    private val emptyAddressJson: String
) {

    private suspend fun setFiftiethTripNotificationDispatched(fiftiethTripNotificationDispatched: Boolean) {
        tripsDataStorePreferences.setFiftyTripsNotificationDispatched(fiftiethTripNotificationDispatched)
    }

    suspend fun fetchCompleteTripDetailsList(
        gpsTrailRequired: Boolean = false,
        complete: (ArrayList<CompleteTripDetailsModel>) -> Unit
    ) {
        // Each emission of the trip list starts a new collection of all events, so complete runs
        // once per events emission, each time pairing the latest trip list with the latest events.
        tripDatabase.tripStore().fetchAll().collect { tripEntityList ->
            var completeTripDetailsList = arrayListOf<CompleteTripDetailsModel>()
            fetchAllEventsFlow().collect {
                val events = it.details
                completeTripDetailsList = matchTripsWithEvents(tripEntityList, events)
                complete(completeTripDetailsList)
            }
        }
    }

    internal fun matchTripsWithEvents(
        tripEntityList: List<TripEntity>,
        eventEntityList: List<EventEntity>
    ): ArrayList<CompleteTripDetailsModel> {
        val rv = arrayListOf<CompleteTripDetailsModel>()
        tripEntityList.forEach { tripEntity ->
            val completeTripDetailsModel = matchTripWithEvents(tripEntity, eventEntityList)
            // Trips with an empty tripId are dropped, so an empty trip list or all-blank ids gives
            // an empty result rather than an error.
            if (completeTripDetailsModel.trip.details.tripId.isNotEmpty()) {
                rv.add(completeTripDetailsModel)
            }
        }
        return rv
    }

    /**
     * Collects the events whose tripId is the same as the given trip's tripId
     * and creates a CompleteTripDetailsModel from the trip's info and the events' info
     */
    internal fun matchTripWithEvents(
        tripEntity: TripEntity,
        eventEntityList: List<EventEntity>
    ): CompleteTripDetailsModel {
        val tripModel = TripModel(tripEntity)
        // A trip with no matching events still gets an EventModel, holding an empty list.
        val eventsWithMatchingTripId = eventEntityList.filter { event ->
            event.tripId == tripEntity.tripId
        }.toArrayList()
        val completeTripDetailsModel = CompleteTripDetailsModel(
            trip = tripModel, events = EventModel(eventsWithMatchingTripId)
        )
        return completeTripDetailsModel
    }

    /**
     * Finds the trip with a trip id that matches the parameter, tripId,
     * together with its trail and its events, and passes them to complete
     * as a TripWithEventsAndTrails
     */
    suspend fun fetchCompleteTripDetailsByTripId(
        tripId: String,
        fetchTripTrailsFromSDKIfEmpty: Boolean,
        complete: (TripWithEventsAndTrails) -> Unit
    ) {
        // Each flow is read once with first(), so complete gets one snapshot and does not re-fire
        // when the database changes.
        val tripModel = fetchTripByTripIdFlow(tripId).first()
        // The threshold is read before the trail, because the trail fetch takes it as an argument.
        val walkingSpeedThreshold = walkingTailSpeedThresholdInMphFlow.first()
        // The trailing lambda passed here is empty, so that callback does nothing.
        val trailModel =
            fetchTrailByTripIdFlow(tripId, walkingSpeedThreshold, fetchTripTrailsFromSDKIfEmpty) {
            }.first()
        val eventModel = fetchEventsByTripIdFlow(tripId).first()
        // Only this overload passes events and trails through the display filters.
        complete(
            TripWithEventsAndTrails(
                tripModel.details,
                filterEventsToDisplay(eventModel.details),
                filterTrailsToDisplay(trailModel.details)
            )
        )
    }

    suspend fun fetchCompleteTripDetailsByTripId(tripId: String): CompleteTripDetailsModel {
        val tripModel = fetchTripByTripIdFlow(tripId).first()
        val walkingSpeedThresholdInMph = walkingTailSpeedThresholdInMphFlow.first()
        // Unlike the callback overload, this always passes true, so an empty trail may be fetched
        // from the SDK.
        val trailModel = fetchTrailByTripIdFlow(tripId, walkingSpeedThresholdInMph, true) {
        }.first()
        val eventModel = fetchEventsByTripIdFlow(tripId).first()
        return CompleteTripDetailsModel(tripModel, trailModel, eventModel)
    }

    suspend fun fetchCompleteMostRecentTripDetails(complete: (CompleteTripDetailsModel) -> Unit) {
        fetchMostRecentTripFlow().collect { tripModel ->
            fetchAllEventsFlow().collect { eventModel ->
                val events = eventModel.details.filter { eventEntity ->
                    eventEntity.tripId == tripModel.details.tripId
                }.toArrayList()
                // The trail is null here; only the trip and its events are delivered.
                complete(
                    CompleteTripDetailsModel(
                        tripModel, null, EventModel(
                            events
                        )
                    )
                )
            }
        }

    }

    /**
     * The read and the update share the "TRIP_DETAILS_CALL_MADE" key, so an update changes what
     * the read returns.
     */
    fun tripDetailsNotificationCall(): Boolean =
        tripsEncryptedPreferences.readBoolean("TRIP_DETAILS_CALL_MADE")

    fun updateTripsDetailsNotificationCall(call: Boolean) =
        tripsEncryptedPreferences.saveBoolean("TRIP_DETAILS_CALL_MADE", call)


    // FLOWS
    /**
     * Return a flow of lists of TripModel for the earliest trips
     */
    fun fetchNumberOfEarliestTripsFlow(numberOfTrips: Int): Flow<List<TripModel>> =
        tripDatabase.tripStore().fetchNumberOfTripsInAscendingOrder(numberOfTrips).map {
            returnTripsDetails(it)
        }

    // converts List<TripEntity> to ArrayList<TripModel>
    private fun returnTripsDetails(it: List<TripEntity>): ArrayList<TripModel> {
        val listTrips = arrayListOf<TripModel>()
        it.forEach { tripEntity ->
            listTrips.add(TripModel(tripEntity))
        }
        return listTrips
    }

    /**
     * Returns amount of trip count from table in database
     */
    fun fetchTripCountFlow(): Flow<Int> {
        return tripDatabase.tripStore().fetchTripCount().map {
            it
        }
    }

    /**
     * Return a flow of type TripModel
     */
    private fun fetchMostRecentTripFlow(): Flow<TripModel> {
        return tripDatabase.tripStore().fetchMostRecentTrip().map { tripEntity ->
            TripModel(tripEntity)
        }
    }

    /**
     * Return a flow of the first trip's timestamp
     */
    fun fetchFirstTripTimestampFlow(): Flow<Long> {
        return tripDatabase.tripStore().fetchTripTimestamps().map {
            // This is the first timestamp the store returns, or 0 when there are no trips.
            it.firstOrNull() ?: 0L
        }
    }

    /**
     * Return a flow of type TripModel
     */
    private fun fetchTripByTripIdFlow(tripId: String): Flow<TripModel> {
        return tripDatabase.tripStore().fetchByTripId(tripId).map { tripEntity ->
            TripModel(tripEntity)
        }
    }

    fun fetchTripsWithMissingAddresses(): Flow<List<TripModel>> {
        // emptyAddressJson is passed to the query as the value a missing address is matched
        // against.
        return tripDatabase.tripStore()
            .fetchTripsWithMissingAddresses(emptyAddressJson).map { tripEntityList ->
                return@map tripEntityList.map {
                    TripModel(it)
                }
            }
    }

}
