package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtil

/**
 * This class is responsible for recording trip events based on the provided trip detection data.
 * It converts the trip detection data into a trip detection event and saves it to the trip detection repository.
 *
 * @property context The context used to access system services and resources
 * @property tripDetectionRepository The repository used to store trip detection events
 */
internal class TripEventRecorder(
    private val context: Context,
    private val tripDetectionRepository: ListenableEventBuffer<TripDetectionLocalData>
) : Converter<TripDetectionData, Boolean>() {

    /**
     * Defaults the repository to a TripDetectionRepository for the same context.
     */
    constructor(context: Context) : this(
        context,
        TripDetectionRepository(context)
    )

    override fun convertValue(params: TripDetectionData): Boolean {
        val event = buildEvent(params)
        // Always returns true. Problems surface only as exceptions from building or storing the
        // event.
        tripDetectionRepository.setListener(event)
        return true
    }

    /**
     *  The event contains the timestamp of the trip start event and the type of trip start event
     */
    private fun buildTripEvent(data: TripDetectionData): TripDetectionLocalData {
        // Non-geofence triggers have no duration: start and end share one timestamp, and distance
        // and time difference stay null.
        val time = System.currentTimeMillis()
        return TripDetectionLocalData(
            type = data.detectionType.code,
            startTime = time,
            endTime = time,
            startLocation = data.startLocation,
            endLocation = data.endLocation,
            milesDriven = null,
            duration = null,
            gpsStrength = data.gpsStrength
        )
    }

    /**
     * Builds a geofence event based on the provided trip detection data.
     *
     * @param data The trip detection data containing the locations and the detection type.
     * @return The geofence event.
     */
    private fun buildGeofenceEvent(data: TripDetectionData): TripDetectionLocalData {
        var startTime = System.currentTimeMillis()
        var startLocation = data.startLocation
        val endLocation = data.endLocation
        val gpsStrength = data.gpsStrength

        // if the geofence was exited or the endLocation is given we are considering this as end geofence trigger
        if (isGeofenceExited() || endLocation != null) {
            // The newest stored geofence event is the opener. If none exists, the event keeps the
            // current time as start, and distance and duration stay null.
            val lastGeofenceEvent = findLastGeofenceEvent()

            // Prefer the start location recorded with the last geofence event
            startLocation = lastGeofenceEvent?.startLocation ?: startLocation

            // Calculate the start and end time of the geofence event
            val endTime = startTime
            // endTime has already captured the current time, so only the start moves back. For
            // example, a stored start of 1000 and a current time of 61000 give a timeDifference of
            // 60000 ms.
            startTime = lastGeofenceEvent?.startTime ?: startTime
            // Calculate the total time a geofence was active and the distance between the start and end locations
            val timeDifference = lastGeofenceEvent?.let {
                elapsedMillis(it.startTime, endTime)
            }
            val distance = lastGeofenceEvent?.let {
                distanceFromLastEvent(it, endLocation)
            }
            // The opener is removed so a later closing trigger cannot pair with it again.
            lastGeofenceEvent?.let {
                removeEvent(it)
            }
            return TripDetectionLocalData(
                type = TriggerType.GEOFENCE.code,
                startTime = startTime,
                endTime = endTime,
                startLocation = startLocation,
                endLocation = endLocation,
                milesDriven = distance,
                duration = timeDifference,
                gpsStrength = gpsStrength
            )
        } else { // geofence start event. This is start of the geofence exit event
            // endTime 0 and null distance and duration mark the event as recording only where and
            // when the geofence started.
            return TripDetectionLocalData(
                type = TriggerType.GEOFENCE.code,
                startTime = startTime,
                endTime = 0L,
                startLocation = startLocation,
                endLocation = endLocation,
                milesDriven = null,
                duration = null,
                gpsStrength = gpsStrength
            )
        }
    }

    /**
     * Builds a trip detection event based on the provided trip detection data.
     * If the trip detection type is GEOFENCE, a geofence event is built instead.
     *
     * @param data The trip detection data containing the locations and the detection type.
     * @return The trip detection event.
     */
    private fun buildEvent(data: TripDetectionData): TripDetectionLocalData {
        return when (data.detectionType) {
            TriggerType.GEOFENCE -> buildGeofenceEvent(data)
            else -> buildTripEvent(data)
        }
    }

    /**
     * Returns the last geofence event from the stored trip detection events.
     *
     * @return The last geofence event if found, otherwise null.
     */
    private fun findLastGeofenceEvent(): TripDetectionLocalData? {
        // Items are scanned from the end, so the newest geofence event wins. Other trigger types
        // are skipped.
        for (event in tripDetectionRepository.getItems().reversed()) {
            if (TriggerType.fromCode(event.type) == TriggerType.GEOFENCE)
                return event
        }
        return null
    }

    private fun isGeofenceExited(): Boolean {
        return GeofenceUtil.isEngineStartedOnGeofenceExit(context)
    }


    private fun distanceBetween(start: String, end: String): Float {
        // A location without a comma makes parseCoordinates throw IndexOutOfBoundsException, which
        // propagates out of buildEvent.
        val s = start.parseCoordinates()
        val e = end.parseCoordinates()
        // The result is in miles, converted from the calculated distance by metersToMiles.
        return UnitConverter.metersToMiles(
            TimeUtils.calculateDistance(
                s.first,
                s.second,
                e.first,
                e.second
            )
        )
    }

    // Parses a "latitude,longitude" string; unparsable parts become 0.0
    private fun String.parseCoordinates(): Pair<Double, Double> =
        split(",").map { it.toDoubleOrNull() ?: 0.0 }.let { it[0] to it[1] }

    private fun distanceFromLastEvent(
        event: TripDetectionLocalData,
        endLocation: String?
    ): Float? {
        val startLocation = event.startLocation
        // Distance needs both ends. A missing start on the stored event or no end location gives
        // null, not zero.
        return if (startLocation != null && endLocation != null) {
            distanceBetween(startLocation, endLocation)
        } else {
            null
        }
    }


    private fun removeEvent(event: TripDetectionLocalData) {
        // filterNot drops every item equal to event, so equal duplicates are removed as well.
        tripDetectionRepository.items =
            tripDetectionRepository.getItems().filterNot { it == event }
    }

    /**
     * Negative if end precedes start; there is no clamping.
     */
    private fun elapsedMillis(start: Long, end: Long): Long {
        return end - start
    }
}
