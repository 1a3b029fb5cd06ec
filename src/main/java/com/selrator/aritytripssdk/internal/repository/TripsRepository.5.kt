package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.StreaksCountModel
import com.selrator.aritytripssdk.internal.repository.datastore.TripsDataStorePreferences
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksActionOccurredGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCalculator
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal class TripsRepository() {
    private lateinit var tripDatabase: TripDatabase
    private lateinit var tripsDataStorePreferences: TripsDataStorePreferences
    private lateinit var eventCounter: EventCounter
    private lateinit var drivingDecider: DrivingDecider
    private lateinit var streaksCalculator: StreaksCalculator
    private lateinit var streaksActionOccurredGenerator: StreaksActionOccurredGenerator
    private lateinit var configurationManager: ConfigurationManager
    private lateinit var baseAnalogueRecorder: BaseAnalogueRecorder

    private lateinit var bestStreakOfPerfectTripsFlow: Flow<Int>
    private lateinit var currentStreakOfPerfectTripsFlow: Flow<Int>
    private lateinit var bestStreakOfTripsWithoutDistractedDrivingFlow: Flow<Int>
    private lateinit var currentStreakOfTripsWithoutDistractedDrivingFlow: Flow<Int>
    
    private lateinit var tag: String

    /**
     * generateDriverTripIdList method is getting all the trips (List<TripEntity>)
     * It filters the '.driver' trips and generates
     * ArrayList of tripIds of '.driver' trips.
     */

    internal suspend fun generateDriverTripIdList(): ArrayList<String> {
        // first() takes a single snapshot of the trips flow and does not keep observing it.
        val tripEntityList = tripDatabase.tripStore().fetchAll().first()

        val driverEntityList = mutableListOf<TripEntity>()
        tripEntityList.forEach { tripEntity: TripEntity ->
            if (drivingDecider.isDriver(tripEntity)) {
                driverEntityList.add(tripEntity)
            }
        }
        // The IDs keep the order returned by fetchAll(). The list is empty when no trip passes
        // isDriver.
        return ArrayList(driverEntityList.map { tripEntity -> tripEntity.tripId })
    }

    fun getBestStreakOfPerfectTripsFlow(): Flow<Int> {
        return bestStreakOfPerfectTripsFlow
    }

    fun getCurrentStreakOfPerfectTripsFlow(): Flow<Int> {
        return currentStreakOfPerfectTripsFlow
    }


    fun getBestStreakOfTripsWithoutDistractedDrivingFlow(): Flow<Int> {
        return bestStreakOfTripsWithoutDistractedDrivingFlow
    }

    fun getCurrentStreakOfTripsWithoutDistractedDrivingFlow(): Flow<Int> {
        return currentStreakOfTripsWithoutDistractedDrivingFlow
    }


    suspend fun updateStreaks(newTripAdded: Boolean) {
        baseAnalogueRecorder.trace(tag,"updating streaks","newTripAdded", "$newTripAdded}")
        val tripEntity = tripDatabase.tripStore().fetchAll().first()
        val eventEntity = fetchAllEventsFlow().first()
        val tripList = matchTripsWithEvents(tripEntity, eventEntity.details)
        calculateStreaks(tripList, newTripAdded)
    }

    suspend fun resetStreaks() {
        // Suspends the caller for three seconds before all four stored streaks are zeroed.
        delay(3000L)
        tripsDataStorePreferences.bestStreakOfPerfectTrips(0)
        tripsDataStorePreferences.currentStreakOfPerfectTrips(0)
        tripsDataStorePreferences.bestStreakOfTripsWithoutDistractedDriving(0)
        tripsDataStorePreferences.currentStreakOfTripsWithoutDistractedDriving(0)
    }

    internal suspend fun calculateStreaks(tripList: ArrayList<CompleteTripDetailsModel>, newTripAdded: Boolean) {
        // An empty trip list skips the calculator and uses a default StreaksCountModel, so the
        // stored streaks are overwritten with its defaults rather than left as they were.
        val streaksCountModel = if (tripList.size == 0) {
            StreaksCountModel()
        } else {
            streaksCalculator.calculateStreaks(tripList)
        }
        tripsDataStorePreferences.bestStreakOfPerfectTrips(streaksCountModel.bestStreakOfPerfectTrips)
        tripsDataStorePreferences.currentStreakOfPerfectTrips(streaksCountModel.currentStreakOfPerfectTrips)
        tripsDataStorePreferences.bestStreakOfTripsWithoutDistractedDriving(
            streaksCountModel.bestStreakOfTripsWithoutDistractedDriving
        )
        tripsDataStorePreferences.currentStreakOfTripsWithoutDistractedDriving(
            streaksCountModel.currentStreakOfTripsWithoutDistractedDriving
        )

        baseAnalogueRecorder.trace(
            tag,
            "calculating streaks",
            "newTripAdded",
            "$newTripAdded}",
            streaksCountModel.toString()
        )

        // The stored values are already written at this point. The early return only skips
        // notifications, and it guarantees that tripList[0] below exists.
        if (tripList.size == 0) {
            return
        }

        generateStreakActionOccurrences(streaksCountModel, tripList, newTripAdded)
    }

    private fun generateStreakActionOccurrences(
        streaksCountModel: StreaksCountModel,
        tripList: ArrayList<CompleteTripDetailsModel>,
        newTripAdded: Boolean
    ) {
        // Only the first entry of tripList is checked. A trip counts as perfect only when it has
        // no event details of any kind, while the second flag ignores everything except
        // distracted-driving events.
        val newPerfectTripAdded = newTripAdded && tripList[0].events.details.isEmpty()
        val newTripWithoutDistractedDrivingAdded =
            newTripAdded && eventCounter.distractedDrivingEventCount(tripList[0].events) == 0


        // The value is cast to Number so any numeric type the configuration holds is accepted.
        // toInt() truncates fractions, and a non-numeric value throws ClassCastException.
        val customThresholdGroup1 = configurationManager.fetch(
            "trips-streaks-number-to-notify-streaks-earned",
            3
        ) as Number

        val customThresholdGroup2 = configurationManager.fetch(
            "trips-streaks-number-away-from-beating-best",
            2
        ) as Number

        // Thresholds must be set before the callbacks are generated, because that call compares
        // the streak counts against them.
        streaksActionOccurredGenerator.thresholdsForSendingNotifications(
            customThresholdGroup1.toInt(),
            customThresholdGroup2.toInt()
        )
        streaksActionOccurredGenerator.generateStreaksNotificationActionCallbacks(
            streaksCountModel,
            newPerfectTripAdded,
            newTripWithoutDistractedDrivingAdded
        )
    }

}
