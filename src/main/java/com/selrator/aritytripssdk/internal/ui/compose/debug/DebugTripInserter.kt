/*
 * Builds synthetic driving trips from a bundled comma-separated GPS fixture and writes each one
 * through TripsRepository as a trip record, a trail of points and a list of events, with DEBUG
 * inside every trip id. Each public insert method follows the same path: fetchTripFileContents
 * reads the fixture and requires exactly GPS_POINT_COUNT points, generateTripModel summarises the
 * raw points and reverse geocodes both ends, and generateTrailModel turns the points into trail
 * entities, optionally replacing speeds and speed limits with generateComplexTripSpeeds. Events
 * come either from fixed trail indexes (complex trip) or from positions computed by modulo
 * arithmetic (preset and configurable trips). insertTrip then writes trip, trail and events one
 * after another, and only after that does the caller's streakUpdate callback run. The class holds
 * no mutable fields of its own; everything it reads comes from constructor-injected collaborators,
 * the raw resource and the system clock.
 */
package com.selrator.aritytripssdk.internal.ui.compose.debug

import android.content.Context
import android.os.Build
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import com.selrator.aritytripssdk.internal.models.AddressModel
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.routelytoolkitutils.models.CoreUserModel
import com.google.gson.Gson
import java.util.Scanner
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

/**
 * Utility class to mock/inject trail, trip and event data for debugging.
 */
@ExcludeClassFromJacocoGeneratedReport
class DebugTripInserter internal constructor(
    private val context: Context,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val reverseGeoCoder: ReverseGeoCoder,
    private val tripsRepository: TripsRepository,
    private val tripsCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    private val appRepository: IAppRepository,
    private val dateAndTimeFormatter: DateAndTimeFormatter
) {

    companion object {
        /**
         * Placed between the vehicle mode and the timestamp of every id built by generateTripId,
         * so inserted trips carry this marker.
         */
        const val DEBUG_TRIP_IDENTIFIER = "DEBUG"

        /**
         * One day, 86,400,000 ms, used by insertMultipleTrips to move a trip back by a whole
         * number of days.
         */
        private const val DAY_IN_MILLISECONDS: Long = 24 * 60 * 60 * 1000
    }

    /**
     * Inserts a single trip with predefined speeds, speed limits and events.
     */
    suspend fun insertComplexTrip(
        context: Context,
        streakUpdate: () -> Unit
    ) {
        // The complex trip always ends with this fixed reason; only insertSingleConfigurableTrip
        // lets the caller choose one.
        val tripTerminationReason =
            DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END
        // The fixture is dated with today's date, so the trip lands on the current day.
        val gpsTrail = fetchTripFileContents(context)
        // Both lists have one entry per fixture point, so every trail point gets an overridden
        // speed and speed limit.
        val (updateSpeedList, updateSpeedLimitList) = generateComplexTripSpeeds(gpsTrail.size)
        val tripId = generateTripId("AUTOMOBILE_DRIVER", System.currentTimeMillis())
        // Built from the raw fixture points, so its average and maximum speed use the fixture
        // speeds and not the overridden ones.
        val tripModelModified =
            generateTripModel(
                tripId,
                "AUTOMOBILE_DRIVER",
                tripTerminationReason,
                gpsTrail
            )
        val trailModelModified =
            generateTrailModel(
                tripId,
                gpsTrail,
                updateSpeedList,
                updateSpeedLimitList
            )
        // Events are taken from the overridden trail entities, so an event's sample speed is the
        // speed set by generateComplexTripSpeeds at its start index.
        val eventModelModified = generateComplexTripEventModel(tripId, trailModelModified.details)

        // All three records are written before streakUpdate runs, so the callback sees the new
        // trip in the repository.
        insertTrip(tripModelModified, trailModelModified, eventModelModified)

        streakUpdate()
    }

    /**
     * Generates the fixed set of braking, phone unlock and high speed events of the complex trip.
     */
    internal fun generateComplexTripEventModel(
        tripId: String,
        trail: ArrayList<TrailEntity>
    ): EventModel {
        // Braking and phone unlock events use an offset of 0 and cover one point. High speed
        // events cover 10 points, except the one starting at 131, which covers 30. The highest
        // index read is 207, so the trail needs at least 208 entries, which the fixture count
        // check guarantees.
        val events = arrayListOf<EventEntity>()
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.SUDDEN_BRAKING.code, 22, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.SUDDEN_BRAKING.code, 52, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.SUDDEN_BRAKING.code, 102, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.SUDDEN_BRAKING.code, 122, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.SUDDEN_BRAKING.code, 203, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.PHONE_UNLOCKED.code, 32, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.PHONE_UNLOCKED.code, 57, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.PHONE_UNLOCKED.code, 102, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.PHONE_UNLOCKED.code, 162, 0))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.PHONE_UNLOCKED.code, 207, 0))
        // Index 21 falls in the 20..29 segment, so this event records an 85 mph sample against a
        // 50 mph limit, and it ends at index 31.
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.HIGH_SPEED.code, 21, 10))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.HIGH_SPEED.code, 71, 10))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.HIGH_SPEED.code, 101, 10))
        // This event spans indexes 131 to 161, covering the 82/80, 81/50 and 80/80 speed and limit
        // segments and the first point of the 79/70 segment.
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.HIGH_SPEED.code, 131, 30))
        events.add(generateComplexEventEntity(tripId, trail, TripEventType.HIGH_SPEED.code, 171, 10))
        return EventModel(events)
    }

    /**
     * Reads coordinates and time strings from the trail at startIndex and at startIndex +
     * endIndexOffset, so both indexes must lie inside the trail or the list access throws.
     */
    private fun generateComplexEventEntity(
        tripId: String,
        trail: ArrayList<TrailEntity>,
        eventCode: Int,
        startIndex: Int,
        endIndexOffset: Int
    ): EventEntity {
        // For example, startIndex 131 with offset 30 gives endIndex 161.
        val endIndex = startIndex + endIndexOffset
        return EventEntity(
            tripId = tripId,
            type = eventCode,
            speedChangeInMph = 0.0,
            startLatitude = trail[startIndex].latitude,
            startLongitude = trail[startIndex].longitude,
            endLatitude = trail[endIndex].latitude,
            endLongitude = trail[endIndex].longitude,
            startTimeString = trail[startIndex].timeString,
            endTimeString = trail[endIndex].timeString,
            sampleSpeedInMph = trail[startIndex].speedMph.toDouble(),
            sensorMethod = SensorType.GPS.ordinal
        )
    }

    /**
     * Inserts debugPresetTripsOutputModel.numberOfTrips trips into the database.
     * The event counts of each trip are derived from the trip counter using modulo operations.
     */
    suspend fun insertMultipleTrips(
        context: Context,
        debugPresetTripsOutputModel: DebugPresetTripsOutputModel,
        streakUpdate: () -> Unit
    ) {
        // Every preset trip uses the same termination reason and vehicle mode.
        val tripTerminationReason =
            DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END
        val vehicleMode = "AUTOMOBILE_DRIVER"
        // Sampled once, so all trips in this batch are offset from the same base time.
        val currentTimeMilliseconds = System.currentTimeMillis()

        // Counts down from numberOfTrips to 1. For a count of 0 or less no trip is inserted, but
        // streakUpdate still runs.
        for (tripCount in debugPresetTripsOutputModel.numberOfTrips downTo 1) {
            // Gives a day offset in 0 until spreadOfDays, so trips spread across the past
            // spreadOfDays days.
            val tripDateOffset = generateTripOffsetInDays(
                currentTimeMilliseconds,
                tripCount,
                debugPresetTripsOutputModel.spreadOfDays
            )
            // Adding tripCount keeps the timestamps, and so the trip ids, distinct when two trips
            // get the same day offset. For example, offset 3 and tripCount 5 give now -
            // 259,200,000 + 5 ms.
            val tripMilliseconds =
                currentTimeMilliseconds - (tripDateOffset * DAY_IN_MILLISECONDS) + tripCount
            // Dating the fixture with tripMilliseconds puts every trail timestamp, and so the
            // trip's start and end times, on the offset day.
            val gpsTrail =
                fetchTripFileContents(
                    context,
                    tripMilliseconds
                )
            val tripId = generateTripId(vehicleMode, tripMilliseconds)
            val tripModelModified =
                generateTripModel(
                    tripId,
                    vehicleMode,
                    tripTerminationReason,
                    gpsTrail
                )
            // No speed lists are passed, so trail speeds come from the fixture and every speed
            // limit is 0.
            val trailModelModified = generateTrailModel(tripId, gpsTrail)
            // Braking uses tripCount*3 mod 3, which is 0 for every tripCount. High speed uses
            // tripCount*5 mod 3, which is 2, 1, 0 for tripCount 1, 2, 3. Phone unlock uses
            // tripCount*7 mod 3, which is 1, 2, 0. Both of the latter cycle with period 3.
            val eventModelModified =
                generateEventModel(
                    tripId,
                    gpsTrail,
                    (tripCount * 3) % 3,
                    (tripCount * 5) % 3,
                    (tripCount * 7) % 3
                )

            insertTrip(tripModelModified, trailModelModified, eventModelModified)
        }

        // Runs once after the whole batch, not once per trip.
        streakUpdate()
    }

    /**
     * Random number generator to determine the number of days to offset from the trip day.
     * Implements a hashing system with a prime number
     */
    internal fun generateTripOffsetInDays(
        timestamp: Long,
        seed: Int,
        maxSpreadOfDays: Int
    ): Long {
        // The Long sum is reduced modulo the spread. For example, timestamp 1000, seed 1 and
        // spread 7 give 1193 rem 7 = 3 days. A spread of 0 makes the Long remainder throw an
        // ArithmeticException.
        return (timestamp + seed * 193).rem(maxSpreadOfDays)
    }

    /**
     * Builds one trip whose vehicle mode, termination reason, speed profile and event counts all
     * come from the configurable output model.
     */
    suspend fun insertSingleConfigurableTrip(
        context: Context,
        debugConfigurableTripOutputModel: DebugConfigurableTripOutputModel,
        streakUpdate: () -> Unit
    ) {
        val gpsTrail = fetchTripFileContents(context)
        val tripId = generateTripId(
            debugConfigurableTripOutputModel.vehicleMode,
            System.currentTimeMillis()
        )
        val tripTermination =
            debugConfigurableTripOutputModel.tripTermination
        // Matches the configured string against each TripTerminationReasonType's toString and
        // picks the same-named engine reason. Any string that matches none of them falls back to
        // UNKNOWN instead of failing.
        val tripTerminationReason: DrivingEngineTripInfo.TerminationReason = when {
            tripTermination == TripTerminationReasonType.UNKNOWN.toString() -> {
                DrivingEngineTripInfo.TerminationReason.UNKNOWN
            }

            tripTermination == TripTerminationReasonType.BATTERY_LOW.toString() -> {
                DrivingEngineTripInfo.TerminationReason.BATTERY_LOW
            }

            tripTermination == TripTerminationReasonType.LOCATION_SERVICES_DISABLED.toString() -> {
                DrivingEngineTripInfo.TerminationReason.LOCATION_SERVICES_DISABLED
            }

            tripTermination == TripTerminationReasonType.USER_QUIT_APPLICATION.toString() -> {
                DrivingEngineTripInfo.TerminationReason.USER_QUIT_APPLICATION
            }

            tripTermination == TripTerminationReasonType.AUTOMATIC_TRIP_END.toString() -> {
                DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END
            }
            tripTermination == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.toString() -> {
                DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_TIME
            }

            tripTermination == TripTerminationReasonType.DEVICE_TIME_CHANGED.toString() -> {
                DrivingEngineTripInfo.TerminationReason.DEVICE_TIME_CHANGED
            }

            tripTermination == TripTerminationReasonType.MANUAL_TRIP_STOP.toString() -> {
                DrivingEngineTripInfo.TerminationReason.MANUAL_TRIP_STOP
            }

            tripTermination == TripTerminationReasonType.MAX_TRIP_DISTANCE_OR_TIME_REACHED.toString() -> {
                DrivingEngineTripInfo.TerminationReason.MAX_TRIP_DISTANCE_OR_TIME_REACHED
            }

            tripTermination == TripTerminationReasonType.AIRPLANE_TRIP_DETECTED.toString() -> {
                DrivingEngineTripInfo.TerminationReason.AIRPLANE_TRIP_DETECTED
            }
            tripTermination == TripTerminationReasonType.LOW_MEMORY.toString() -> {
                DrivingEngineTripInfo.TerminationReason.LOW_MEMORY
            }

            tripTermination == TripTerminationReasonType.MOTION_BASED_TRIP_STOP.toString() -> {
                DrivingEngineTripInfo.TerminationReason.MOTION_BASED_TRIP_STOP
            }

            tripTermination == TripTerminationReasonType.EXIT_SELF.toString() -> {
                DrivingEngineTripInfo.TerminationReason.EXIT_SELF
            }

            else -> {
                DrivingEngineTripInfo.TerminationReason.UNKNOWN
            }
        }

        // The vehicle mode string later goes through VehicleModeType.valueOf, which throws
        // IllegalArgumentException if it is not the exact name of a constant.
        val tripModelModified =
            generateTripModel(
                tripId,
                debugConfigurableTripOutputModel.vehicleMode,
                tripTerminationReason,
                gpsTrail
            )
        // With the toggle off, trail speeds come from the fixture and speed limits are 0. With it
        // on, the trail gets the same speed and limit profile as insertComplexTrip.
        val trailModelModified: TrailModel = if (!debugConfigurableTripOutputModel.contextualSpeedEventToggle) {
            generateTrailModel(tripId, gpsTrail)
        } else {
            val complexTripSpeeds = generateComplexTripSpeeds(gpsTrail.size)
            generateTrailModel(
                tripId,
                gpsTrail,
                complexTripSpeeds.first,
                complexTripSpeeds.second
            )
        }
        // Unlike the complex trip, event positions here come from generateEventModel's modulo
        // formulas, not from fixed indexes.
        val eventModelModified =
            generateEventModel(
                tripId,
                gpsTrail,
                debugConfigurableTripOutputModel.brakingEventCount,
                debugConfigurableTripOutputModel.highSpeedEventCount,
                debugConfigurableTripOutputModel.phoneUnlockEventCount
            )

        insertTrip(tripModelModified, trailModelModified, eventModelModified)

        streakUpdate()
    }

    /**
     * Returns the pair of list of floats and list of ints for complex trip speed and speed limit
     */
    internal fun generateComplexTripSpeeds(trailLength: Int): Pair<ArrayList<Float>, ArrayList<Int>> {
        // Each block of ten indexes shares one speed in mph and one speed limit. For example,
        // index 25 gives 85 mph against a 50 limit, and index 135 gives 82 against 80.
        val updateSpeedList = arrayListOf<Float>()
        val updateSpeedLimitList = arrayListOf<Int>()
        // Every index matches exactly one branch, so both lists end up exactly trailLength long,
        // whatever that length is.
        for (i in 0 until trailLength) {
            when (i) {
                in 0..9 -> {
                    updateSpeedList.add(20.0f)
                    updateSpeedLimitList.add(40)
                }

                in 10..19 -> {
                    updateSpeedList.add(20.0f)
                    updateSpeedLimitList.add(40)
                }

                in 20..29 -> { // acceleration from 20 to 85
                    updateSpeedList.add(85.0f)
                    updateSpeedLimitList.add(50)
                }

                in 30..39 -> { // deceleration due to braking
                    updateSpeedList.add(65.0f)
                    updateSpeedLimitList.add(50)
                }

                in 40..49 -> { // hard braking
                    updateSpeedList.add(55.0f)
                    updateSpeedLimitList.add(40)
                }

                in 50..59 -> { // hard braking again
                    updateSpeedList.add(45.0f)
                    updateSpeedLimitList.add(30)
                }

                in 60..69 -> { // low speed beginning
                    updateSpeedList.add(39.0f)
                    updateSpeedLimitList.add(30)
                }

                in 70..79 -> { // 70-80 acceleration
                    updateSpeedList.add(85.0f)
                    updateSpeedLimitList.add(40)
                }

                in 80..89 -> {
                    updateSpeedList.add(39.0f)
                    updateSpeedLimitList.add(40)
                }

                in 90..99 -> {
                    updateSpeedList.add(51.0f) // high speeding not cancelled
                    updateSpeedLimitList.add(40)
                }

                in 100..109 -> {
                    updateSpeedList.add(80.0f) // high speeding and sudden acceleration events
                    updateSpeedLimitList.add(40)
                }

                in 110..119 -> { // sudden deceleration
                    updateSpeedList.add(51.0f)
                    updateSpeedLimitList.add(40)
                }

                in 120..129 -> {
                    updateSpeedList.add(39.0f) // high speeding cancelled by deceleration
                    updateSpeedLimitList.add(40)
                }

                in 130..139 -> {
                    updateSpeedList.add(82.0f) // high speeding again
                    updateSpeedLimitList.add(80)
                }

                in 140..149 -> {
                    updateSpeedList.add(81.0f)
                    updateSpeedLimitList.add(50) // speed limit changes
                }

                in 150..159 -> {
                    updateSpeedList.add(80.0f)
                    updateSpeedLimitList.add(80) // speed limit reverts back
                }

                in 160..169 -> {
                    updateSpeedList.add(79.0f)
                    updateSpeedLimitList.add(70)
                }

                in 170..179 -> {
                    updateSpeedList.add(80.0f)
                    updateSpeedLimitList.add(80)
                }

                in 180..189 -> { // simulate slowing down for a turn
                    updateSpeedList.add(52.0f)
                    updateSpeedLimitList.add(40)
                }

                in 190..199 -> {
                    updateSpeedList.add(51.0f)
                    updateSpeedLimitList.add(40)
                }

                in 200..209 -> { // simulate speeding higher than the limit
                    updateSpeedList.add(50.0f)
                    updateSpeedLimitList.add(40)
                }

                in 210..219 -> { // simulate speeding higher than the limit for longer
                    updateSpeedList.add(49.0f)
                    updateSpeedLimitList.add(40)
                }

                in 220 until trailLength -> { // sudden deceleration to stop
                    updateSpeedList.add(4.0f)
                    updateSpeedLimitList.add(40)
                }
            }
        }

        return Pair(updateSpeedList, updateSpeedLimitList)
    }

    /**
     * runBlocking blocks the calling thread for the whole sequence: at least millisecondsDelay,
     * plus the time the two repository calls take.
     */
    internal fun delayBeforeUpdatingStreaks(millisecondsDelay: Long) {
        runBlocking { // Running synchronously
            // The sync completes first; the streak update runs only after it and the delay have
            // both finished.
            tripsCommonRepositoryViewModel.syncTripListWithRepo {}
            delay(millisecondsDelay)
            tripsRepository.updateStreaks(true)
        }
    }

    /**
     * The logic to insert the trip model, trail model and event model in to the database
     */
    private suspend fun insertTrip(
        tripModel: TripModel,
        trailModel: TrailModel,
        eventModel: EventModel
    ) {
        // Each write is awaited before the next starts, so the trip row exists before its trail
        // and events are written.
        tripsRepository.insertTrip(tripModel)
        tripsRepository.insertTrail(trailModel.details)
        tripsRepository.insertEvents(eventModel)
    }

    /**
     * Generates the events model, adds n number of braking, high speed and phone unlock events
     * depending on the passed values.
     */
    internal fun generateEventModel(
        tripId: String,
        gpsTrail: ArrayList<CoreEngineLocation>,
        brakingEventCount: Int,
        highSpeedEventCount: Int,
        phoneUnlockEventCount: Int
    ): EventModel {
        // For an empty trail no positions can be picked, so an empty model is returned whatever
        // counts are requested.
        val events = arrayListOf<EventEntity>()
        if (gpsTrail.size == 0) {
            return EventModel(events)
        }

        // Events are added in this order: braking, phone unlock, high speed. Note that the
        // parameter order is braking, high speed, phone unlock.
        events.addAll(
            generateSnapshotEvents(
                tripId,
                gpsTrail,
                brakingEventCount,
                TripEventType.SUDDEN_BRAKING.code,
                TripEventType.SUDDEN_BRAKING.nonDisplayDescription
            )
        )

        events.addAll(
            generateSnapshotEvents(
                tripId,
                gpsTrail,
                phoneUnlockEventCount,
                TripEventType.PHONE_UNLOCKED.code,
                TripEventType.PHONE_UNLOCKED.nonDisplayDescription
            )
        )

        events.addAll(
            generateHighSpeedEvents(
                tripId,
                gpsTrail,
                highSpeedEventCount,
                TripEventType.HIGH_SPEED.code,
                TripEventType.HIGH_SPEED.nonDisplayDescription
            )
        )

        return EventModel(events)
    }

    /**
     * Generates high speed events of SPEEDING_EVENT_LENGTH points, spaced along the trail by
     * START_OF_HIGH_SPEEDING_EVENT_OFFSET points
     */
    private fun generateHighSpeedEvents(
        tripId: String,
        gpsTrail: ArrayList<CoreEngineLocation>,
        numberOfEvents: Int,
        eventCode: Int,
        eventNonDisplayDescription: String,
    ): ArrayList<EventEntity> {
        val events = arrayListOf<EventEntity>()
        // A count of 0 returns here. A negative count also yields no events, because 1..negative
        // is an empty range.
        if (numberOfEvents == 0) return events

        for (eventCount in 1..numberOfEvents) {
            // Positions are taken modulo size - SPEEDING_EVENT_LENGTH. For 235 points that is 225,
            // so event 1 starts at 40, event 2 at 60, event 10 at 220, and event 11 wraps to 240
            // rem 225 = 15.
            val eventStartPoint = highSpeedEventStartPointInTrail(
                gpsTrail.size - EventOffsets.SPEEDING_EVENT_LENGTH,
                eventCount,
                EventOffsets.START_OF_HIGH_SPEEDING_EVENT_OFFSET
            )
            // The start is below size - 10, so the end index is at most the last trail index.
            val eventEndPoint = eventStartPoint + EventOffsets.SPEEDING_EVENT_LENGTH
            val startLatitude = gpsTrail[eventStartPoint].latitude
            val startLongitude = gpsTrail[eventStartPoint].longitude
            val endLatitude = gpsTrail[eventEndPoint].latitude
            val endLongitude = gpsTrail[eventEndPoint].longitude
            val startTimestamp = gpsTrail[eventStartPoint].timeStamp
            val endTimestamp = gpsTrail[eventEndPoint].timeStamp

            // Speed change and sample speed are fixed at 15 and 81 mph, whatever the fixture
            // speeds at these points.
            events.add(
                EventEntity(
                    tripId = tripId,
                    type = eventCode,
                    nonDisplayDescription = eventNonDisplayDescription,
                    speedChangeInMph = 15.0,
                    startLatitude = startLatitude,
                    startLongitude = startLongitude,
                    endLatitude = endLatitude,
                    endLongitude = endLongitude,
                    startTimeString = startTimestamp,
                    endTimeString = endTimestamp,
                    sampleSpeedInMph = 81.0,
                    sensorMethod = SensorType.GPS.ordinal
                )
            )
        }
        return events
    }

    /**
     * Adds numberOfEvents single point events at positions picked by
     * snapshotEventStartPointInTrail, returns early if no events are requested.
     */
    internal fun generateSnapshotEvents(
        tripId: String,
        gpsTrail: ArrayList<CoreEngineLocation>,
        numberOfEvents: Int,
        eventCode: Int,
        eventNonDisplayDescription: String,
    ): java.util.ArrayList<EventEntity> {
        val events = arrayListOf<EventEntity>()
        // A count of 0 returns here; negative counts give an empty loop.
        if (numberOfEvents == 0) return events

        for (eventCount in 1..numberOfEvents) {
            // The trail length passed in is size - GPS_POINT_WALKING_SUFFIX, which is 215 for the
            // fixture. The clock is read again for each event, so positions differ from run to
            // run.
            val eventStartPoint = snapshotEventStartPointInTrail(
                gpsTrail.size - TripFile.GPS_POINT_WALKING_SUFFIX,
                System.currentTimeMillis(),
                eventCode,
                eventCount
            )
            val startLatitude = gpsTrail[eventStartPoint].latitude
            val startLongitude = gpsTrail[eventStartPoint].longitude
            // Start and end come from the same point, so each snapshot event covers a single
            // location and instant.
            val endLatitude = gpsTrail[eventStartPoint].latitude
            val endLongitude = gpsTrail[eventStartPoint].longitude
            val startTimestamp = gpsTrail[eventStartPoint].timeStamp
            val endTimestamp = gpsTrail[eventStartPoint].timeStamp

            // Speed change and sample speed are fixed at 0 and 36 mph for every snapshot event.
            events.add(
                EventEntity(
                    tripId = tripId,
                    type = eventCode,
                    nonDisplayDescription = eventNonDisplayDescription,
                    speedChangeInMph = 0.0,
                    startLatitude = startLatitude,
                    startLongitude = startLongitude,
                    endLatitude = endLatitude,
                    endLongitude = endLongitude,
                    startTimeString = startTimestamp,
                    endTimeString = endTimestamp,
                    sampleSpeedInMph = 36.0,
                    sensorMethod = SensorType.GPS.ordinal
                )
            )
        }

        return events
    }

    /**
     * Uses a hashing function to pick a position from the GPS points list. This prevents
     * points from being sequential.
     */
    internal fun snapshotEventStartPointInTrail(
        trailLength: Int,
        milliseconds: Long,
        eventCode: Int,
        eventSequenceNumber: Int
    ): Int {
        // The modulus is trailLength - 40, which is 175 for the fixture, so positions fall in
        // 0..174 when the sum is non-negative. For example, ms 1000, code 2 and sequence 1 give
        // 11399 rem 175 = 24. With the same ms, successive events of one type step by 10057 mod
        // 175 = 82 positions.
        return ((milliseconds + eventCode * 171 + eventSequenceNumber * 10057).rem(trailLength - 40)).toInt()
    }

    /**
     * Returns (sequence + 1) * offset modulo trailLength. For example, sequence 3, offset 20 and
     * length 225 give 80.
     */
    internal fun highSpeedEventStartPointInTrail(
        trailLength: Int,
        eventSequenceNumber: Int,
        eventOffset: Int
    ): Int {
        return (eventSequenceNumber * eventOffset + eventOffset).rem(trailLength)
    }

    /**
     * Generates the list of GPS points as a TrailModel object
     */
    internal fun generateTrailModel(
        tripId: String,
        gpsTrail: ArrayList<CoreEngineLocation>,
        updateSpeedList: ArrayList<Float> = arrayListOf(),
        updateSpeedLimitList: ArrayList<Int> = arrayListOf(),
        tz: TimeZone = TimeZone.getDefault()
    ): TrailModel {
        val gpsPoints = arrayListOf<TrailEntity>()
        // An empty trail gives an empty TrailModel and leaves the speed lists unread.
        if (gpsTrail.size == 0) {
            return TrailModel()
        }
        // The list index pairs each point with its overrides. For example, with a 10-entry speed
        // list, points 0..9 take list speeds and points from 10 onwards keep the fixture speed.
        gpsTrail.forEachIndexed { index, coreEngineLocation ->
            val speed = if (updateSpeedList.lastIndex >= index) {
                updateSpeedList[index]
            } else {
                coreEngineLocation.speed
            }
            // Points without a provided limit get 0.
            val speedLimit = if (updateSpeedLimitList.lastIndex >= index) {
                updateSpeedLimitList[index]
            } else {
                0
            }
            // Each entity holds both the epoch time, parsed from the date-plus-time string in the
            // given zone, and the original string.
            gpsPoints.add(
                TrailEntity(
                    tripId = tripId,
                    time = dateAndTimeFormatter.convertToMilliseconds(
                        coreEngineLocation.timeStamp,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        tz
                    ),
                    timeString = coreEngineLocation.timeStamp,
                    latitude = coreEngineLocation.latitude,
                    longitude = coreEngineLocation.longitude,
                    speedMph = speed.toDouble(),
                    accuracy = coreEngineLocation.accuracy.toDouble(),
                    bearing = coreEngineLocation.bearing.toDouble(),
                    speedLimitMph = speedLimit
                )
            )
        }
        return TrailModel(gpsPoints)
    }

    /**
     * Summarises a trail into a trip entity. Times are parsed in tz, speeds are taken from the raw
     * points, and the start and end addresses come from the reverse geocoder.
     */
    internal fun generateTripModel(
        tripId: String,
        vehicleMode: String,
        tripTerminateReason: DrivingEngineTripInfo.TerminationReason,
        gpsTrail: ArrayList<CoreEngineLocation>,
        tz: TimeZone = TimeZone.getDefault()
    ): TripModel {
        // Read before the empty check, although only the non-empty branch uses its org id and
        // device id.
        val coreUserModel: CoreUserModel = appRepository.coreUserModel

        // An empty trail returns an entity with only the id, reason and vehicle mode set. This
        // branch skips the vehicle mode name check and the geocoding.
        if (gpsTrail.size == 0) {
            return TripModel(
                TripEntity(
                    tripId = tripId,
                    tripTerminateReason = tripTerminateReason,
                    vehicleModePrediction = vehicleMode
                )
            )
        }

        val startEpochTime = dateAndTimeFormatter.convertToMilliseconds(
            gpsTrail.first().timeStamp,
            "yyyy-MM-dd'T'HH:mm:ss",
            tz
        )
        val endEpochTime = dateAndTimeFormatter.convertToMilliseconds(
            gpsTrail.last().timeStamp,
            "yyyy-MM-dd'T'HH:mm:ss",
            tz
        )
        // Integer division drops leftover milliseconds. For example, 1,175,900 ms gives 1175
        // seconds.
        val durationSeconds = (endEpochTime - startEpochTime) / 1000

        // A plain mean over points, not weighted by time. For example, speeds 20, 40 and 60 give
        // 40.
        val gradeAverageSpeed = gpsTrail.sumOf { point -> point.speed.toDouble() } / gpsTrail.size

        // Each endpoint goes through the reverse geocoder, and the resulting AddressModel is
        // stored as a Gson JSON string.
        val startAddress: AddressModel = reverseGeoCoder.fetchAddress(
            context,
            gpsTrail.first().latitude,
            gpsTrail.first().longitude
        )
        val startAddressString = Gson().toJson(startAddress)

        val endAddress: AddressModel = reverseGeoCoder.fetchAddress(
            context,
            gpsTrail.last().latitude,
            gpsTrail.last().longitude
        )
        val endAddressString = Gson().toJson(endAddress)

        // Converts the mode name to the enum. That enum supplies the vehicle prediction and the
        // driver or passenger description below.
        val vehicleModeType = VehicleModeType.valueOf(vehicleMode)

        // The distance is fixed at 2.5 miles whatever the trail covers. ENGINE_VERSION fills both
        // demVersion and mobileAppVersion.
        return TripModel(
            TripEntity(
                tripId = tripId,
                tripTerminateId = tripTerminateReason.code.toString(),
                tripTerminateReason = tripTerminateReason,
                programCode = coreUserModel.orgId,
                demVersion = TripInsertDefaults.ENGINE_VERSION,
                grade = TripInsertDefaults.GRADE,
                startTime = startEpochTime,
                startTimeString = gpsTrail.first().timeStamp,
                endTime = endEpochTime,
                endTimeString = gpsTrail.last().timeStamp,
                distanceInMiles = 2.5,
                durationInSeconds = durationSeconds.toDouble(),
                averageSpeedMph = gradeAverageSpeed,
                maxSpeedMph = gpsTrail.maxOf { point -> point.speed.toDouble() },
                startLatitude = gpsTrail.first().latitude,
                startLongitude = gpsTrail.first().longitude,
                endLatitude = gpsTrail.last().latitude,
                endLongitude = gpsTrail.last().longitude,
                startAddress = startAddressString,
                endAddress = endAddressString,
                memberDeviceId = coreUserModel.deviceId,
                mobileAppDevice = Build.DEVICE,
                mobileOsVersion = Build.VERSION.SDK_INT.toString(),
                mobileAppVersion = TripInsertDefaults.ENGINE_VERSION,
                vehicleModePrediction = vehicleModeType.vehicle,
                driverPassengerPrediction = vehicleModeTypeLogic.driverPassengerDescription(vehicleModeType),
                userLabeledVehicleMode = "UNKNOWN",
                userLabeledDriverPassenger = "UNKNOWN"
            )
        )
    }

    /**
     * Reads the test GPS fixture file, dated with the current time.
     */
    fun fetchTripFileContents(context: Context): ArrayList<CoreEngineLocation> {
        return fetchTripFileContents(context, System.currentTimeMillis())
    }

    /**
     * Dates the fixture with the day of the given milliseconds and returns a new ArrayList of the
     * points.
     */
    private fun fetchTripFileContents(
        context: Context,
        timestampInMilliseconds: Long
    ): ArrayList<CoreEngineLocation> {
        val combinedLocations = ArrayList<CoreEngineLocation>()
        // The date is formatted as yyyy-MM-dd and placed in front of each line's time field.
        val locationPoints: List<CoreEngineLocation> = getDemSignificantLocationsFromFile(
            context,
            R.raw.tripfile,
            dateAndTimeFormatter.convertFromMilliseconds(timestampInMilliseconds, "yyyy-MM-dd")
        )
        // Exactly GPS_POINT_COUNT points are required, because the fixed event indexes, the speed
        // segments and the offset arithmetic in this class assume that trail length. Any other
        // count throws instead of producing partial data.
        if (locationPoints.size != TripFile.GPS_POINT_COUNT) {
            throw Exception("Test GPS Trail has changed - unable to mock trail and events")
        }
        combinedLocations.addAll(locationPoints)
        return combinedLocations
    }

    /**
     * Reads the resources raw location using the application context and returns a list of
     * generated list of locations.
     */
    internal fun getDemSignificantLocationsFromFile(
        context: Context,
        fileId: Int,
        date: String
    ): List<CoreEngineLocation> {
        // Builds one location per line of the raw resource, in file order.
        val coreLocations = java.util.ArrayList<CoreEngineLocation>()

        // use closes the Scanner, and with it the resource stream, even if parsing throws.
        Scanner(context.resources.openRawResource(fileId)).use { scanner ->
        while (scanner.hasNextLine()) {
            // Every line must be non-empty and hold at least seven comma-separated fields, with
            // numbers at the coordinate and speed columns. Otherwise indexing or parsing throws.
            var rawLine = scanner.nextLine()
            // Skip a leading byte order mark
            if (rawLine[0].code.toByte() == (-1).toByte()) {
                rawLine = rawLine.drop(1)
            }
            // Columns are picked by TripFilePositions; columns 1 to 3 are not read.
            val line = rawLine.split(",").toTypedArray()
            val location = CoreEngineLocation()
            location.latitude = line[TripFilePositions.LATITUDE].toDouble()
            location.longitude = line[TripFilePositions.LONGITUDE].toDouble()
            // The trimmed time field is appended straight after the date. The result must match
            // the pattern that generateTrailModel and generateTripModel use to parse it.
            location.timeStamp = date + line[TripFilePositions.TIMESTAMP].trim()
            location.speed = line[TripFilePositions.SPEED].toFloat()
            coreLocations.add(location)
        }
        }
        return coreLocations
    }

    /**
     * Generates a trip id from the vehicle mode, the DEBUG identifier and the timestamp, so that
     * debug records can be identified.
     */
    internal fun generateTripId(vehicleMode: String, timestamp: Long): String {
        // For example, AUTOMOBILE_DRIVER and timestamp 1234 give AUTOMOBILE_DRIVER-DEBUG-1234. Two
        // trips with the same mode and timestamp get the same id.
        return vehicleMode + "-$DEBUG_TRIP_IDENTIFIER-" + timestamp
    }

    /**
     * Derives an idle time from the given number.
     */
    internal fun generateIdleTime(randomNumber: Long): Int {
        // Kotlin's % keeps the sign of the dividend, so the result lies in -98..98, and in 0..98
        // for non-negative input. For example, 250 gives 52.
        return (randomNumber % 99).toInt()
    }

    /**
     * Fixed values written to every non-empty trip entity.
     */
    object TripInsertDefaults {
        const val GRADE = "1"
        const val ENGINE_VERSION = "1.0.0"
    }

    object TripFile {
        /**
         * The exact number of points fetchTripFileContents requires from the fixture.
         */
        const val GPS_POINT_COUNT = 235
        /**
         * Subtracted from the trail size before snapshot positions are computed, which keeps
         * snapshot events away from the end of the trail.
         */
        const val GPS_POINT_WALKING_SUFFIX = 20
    }

    object EventOffsets {
        /**
         * Number of points between a high speed event's start and end, and the amount subtracted
         * from the trail size so the end index stays inside it.
         */
        const val SPEEDING_EVENT_LENGTH = 10
        /**
         * Spacing between consecutive high speed event starts; the first event starts at twice
         * this value.
         */
        const val START_OF_HIGH_SPEEDING_EVENT_OFFSET = 20
        const val END_OF_TRAIL_OFFSET = 20
    }

    /**
     * Zero-based column indexes into each comma-split fixture line.
     */
    private object TripFilePositions {
        const val TIMESTAMP = 0
        const val LATITUDE = 4
        const val LONGITUDE = 5
        const val SPEED = 6
    }
}
