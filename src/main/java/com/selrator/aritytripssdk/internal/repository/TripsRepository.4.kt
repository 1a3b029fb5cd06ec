package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.external.models.TripsRecentMonthlyEventTotalModel
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.RecentMonthlyEventCalculator
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.repository.room.events.EventSaveDecider
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Wraps the Room stores for trips, trails and events. Insert and speed-limit update failures are
 * passed to handleException instead of being thrown.
 */
internal class TripsRepository(
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val tripDatabase: TripDatabase,
    private val recentMonthlyEventCalculator: RecentMonthlyEventCalculator,
    private val eventDisplayer: EventDisplayer,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    private val tripWithEventsConverter: TripWithEventsConverter,
) {

    private val tag = TripsRepository::class.java.simpleName

    suspend fun deleteTripById(tripId: String) {
        tripDatabase.tripStore().deleteByTripId(tripId)
    }

    suspend fun deleteDebugTrips() {
        tripDatabase.tripStore().deleteDebug()
    }

    @Suppress("LongParameterList")
    suspend fun fetchTrailByTripIdFlow(
        tripId: String,
        walkingTailSpeedThresholdInMph: Int,
        fetchTripTrailsFromSDKIfEmpty: Boolean = false,
        downloadedTripTrailsFromSDK: (Boolean) -> Unit,
    ): Flow<TrailModel> =
        tripDatabase.trailStore().fetchByTripId(tripId).map { trailEntities ->
            if (trailEntities.isEmpty() && fetchTripTrailsFromSDKIfEmpty) {
                // When the flag is set, this callback fires with false on every empty emission,
                // not just the first.
                downloadedTripTrailsFromSDK(false)
            }
            TrailModel(trailEntities.toArrayList(), walkingTailSpeedThresholdInMph)
        }

    /**
     * Returns true once insertAll completes and false on any exception. An empty list is still
     * passed to insertAll.
     */
    suspend fun insertTrail(trailEntities: ArrayList<TrailEntity>): Boolean {
        try {
            if (trailEntities.isNotEmpty()) {
                baseAnalogueRecorder.trace(
                    tag,
                    "inserting trail into db",
                    "tripId",
                    trailEntities[0].tripId,
                    "trail size=${trailEntities.size}",
                )
            }
            tripDatabase.trailStore().insertAll(trailEntities)
            return true
        } catch (ex: Exception) {
            // The first entity's tripId labels the failure, or "Unknown" when there is no entity
            // to take it from.
            handleException(
                if (trailEntities.isEmpty()) "Unknown" else trailEntities[0].tripId,
                "Trips handled exception: Inserting internal storage Trail data ",
                ex,
            )
            return false
        }
    }

    suspend fun calculateContextualSpeedDistanceAndUpdateTrip(trip: TripWithEventsAndTrails) {
        val contextualSpeedDistance =
            calculateContextualSpeedDistance(
                tripFeatureEnabledViewModel.isContextualSpeedEnabled,
                tripWithEventsConverter.convertToCompleteTripDetailsModel(trip),
                tripFeatureEnabledViewModel.speedOverContextualSpeedThresholdMPH,
            )
        // The caller's entity is changed in place and must be set before updateTrip, or the old
        // distance is persisted.
        trip.tripEntity.contextualSpeedDistance = contextualSpeedDistance
        updateTrip(TripModel(trip.tripEntity))
    }

    /**
     * Runs one update per geo point and returns the total rows changed. If an update throws, the
     * loop stops and the count so far is returned.
     */
    private suspend fun updateTrailWithSpeedLimit(
        tripId: String,
        ctxTrail: List<ArityContextualSpeedGeoPointModel>,
    ): Int {
        if (ctxTrail.isNotEmpty()) {
            baseAnalogueRecorder.trace(
                tag,
                "updating trail with speed limits in db",
                "tripId",
                "$tripId}",
                "trail points updated=$ctxTrail",
            )
        }
        var numberOfRecordsUpdated = 0
        try {
            // Stored trail coordinates are divided by the secret seed
            val secretSeed = getSecretSeed()
            for (geoPoint in ctxTrail) {
                // Points are matched on their divided coordinates, so this must use the same seed
                // as when the trail was stored.
                numberOfRecordsUpdated +=
                    tripDatabase.trailStore().updateSpeedLimit(
                        tripId,
                        geoPoint.latitude / secretSeed.toDouble(),
                        geoPoint.longitude / secretSeed.toDouble(),
                        geoPoint.speedLimit,
                    )
            }
        } catch (ex: Exception) {
            handleException(
                tripId,
                "Trips handled exception: Updating internal storage Trail data ",
                ex,
            )
        }
        return numberOfRecordsUpdated
    }

    suspend fun deleteAllTrails() {
        tripDatabase.trailStore().deleteAll()
    }

    suspend fun deleteDebugTrails() {
        tripDatabase.trailStore().deleteDebug()
    }

    private fun fetchAllEventsFlow(): Flow<EventModel> =
        tripDatabase.eventStore().fetchAll().map { entities ->
            EventModel(entities.filter { eventDisplayer.display(it) }.toArrayList())
        }

    private fun fetchEventsByTripIdFlow(tripId: String): Flow<EventModel> =
        tripDatabase.eventStore().fetchByTripId(tripId).map { entities ->
            EventModel(entities.filter { eventDisplayer.display(it) }.toArrayList())
        }

    /**
     * This is a blocking, non-suspending read with the same display filter as the flow versions.
     */
    private fun fetchEventsByTripId(tripId: String): EventModel {
        val entities = tripDatabase.eventStore().fetchEventsByTripId(tripId)
        val displayEntities = ArrayList<EventEntity>()
        for (entity in entities) {
            if (eventDisplayer.display(entity)) displayEntities.add(entity)
        }
        return EventModel(displayEntities.toArrayList())
    }

    suspend fun insertEvents(eventModel: EventModel) {
        if (eventModel.details.isNotEmpty()) {
            // The trace reports the first event's tripId and every event, including ones the save
            // filter then drops.
            baseAnalogueRecorder.trace(
                tag,
                "insert events into db",
                "tripId",
                "${eventModel.details[0].tripId}}",
                "events=$eventModel",
            )
        }
        try {
            // Only event types that EventSaveDecider accepts are stored. A failure is handled here
            // and not rethrown.
            tripDatabase.eventStore().insertAll(
                eventModel
                    .details
                    .filter { eventEntity ->
                        EventSaveDecider().shouldBeSaved(eventEntity.type)
                    },
            )
        } catch (ex: Exception) {
            handleException(
                if (eventModel.details.isEmpty()) "Unknown" else eventModel.details[0].tripId,
                "Trips handled exception: Inserting internal storage Event data ",
                ex,
            )
        }
    }

    suspend fun deleteAllEvents() {
        tripDatabase.eventStore().deleteAll()
    }

    suspend fun deleteDebugEvents() {
        tripDatabase.eventStore().deleteDebug()
    }

    /**
     * Totals come from a one-time snapshot of each trip's displayable events. With no trip ids,
     * the calculator still runs on an empty EventModel.
     */
    suspend fun recentMonthlyDriverEventTotalsByEventType(): TripsRecentMonthlyEventTotalModel {
        val monthTripIdList = generateDriverTripIdList()
        // Retrieve the Events for the above trips.
        val eventDetailList = ArrayList<EventEntity>()
        // Calling first() takes the current emission and stops collecting, so later database
        // changes do not update these totals.
        monthTripIdList.forEach { tripId ->
            eventDetailList.addAll(
                this.fetchEventsByTripIdFlow(
                    tripId,
                ).first().details,
            )
        }
        val eventModel = EventModel(eventDetailList)

        // Use a month calculation utility to grab the List of the
        // most recent months
        val monthCalculationUtilsList =
            recentMonthlyEventCalculator.recentMonthAbbreviationList(System.currentTimeMillis())

        // High Speed Events
        val highSpeedEventTotalList =
            recentMonthlyEventCalculator.recentMonthlyHighSpeedEventTotalList(
                eventModel,
                System.currentTimeMillis(),
            )

        // Sudden Braking Events
        val suddenBrakingEventTotalList =
            recentMonthlyEventCalculator.recentMonthlySuddenBrakingEventTotalList(
                eventModel,
                System.currentTimeMillis(),
            )

        // Distracted Driving Events
        val distractedDrivingEventTotalList =
            recentMonthlyEventCalculator.recentMonthlyDistractedDrivingEventTotalList(
                eventModel,
                System.currentTimeMillis(),
            )

        return TripsRecentMonthlyEventTotalModel(
            monthCalculationUtilsList,
            highSpeedEventTotalList,
            suddenBrakingEventTotalList,
            distractedDrivingEventTotalList,
        )
    }
}
