/*
 * Flattens engine trip info, SDK trip detail models and driving errors into maps from readable
 * labels to values. Each convert overload builds a map from fixed labels. The detail and error
 * overloads then append one entry per event or per detail item. The results are plain HashMaps, so
 * iteration order does not follow the order written here; anything that displays them must sort or
 * pick keys itself.
 */
package com.selrator.routelytoolkitsdk.internal.converter

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel

/**
 * Converts SDK models into maps
 */
internal class TripInformationConverter {

    /**
     * Convert SDK trip information into Map
     */
    internal fun convert(tripInfo: DrivingEngineTripInfo): HashMap<String, Any?> {
        // Raw counts are tagged as pre-filter, speeds go to mph, distances to miles and durations
        // to seconds. A null start or end time becomes 0, which formats as the epoch instant in
        // the default zone. A null list renders as "null items" and a null termination as an empty
        // string.
        return hashMapOf( // CHECKSTYLE:OFF
            "Acceleration Event Count" to "${tripInfo.accelerationEventCount} *prior to event display filtering*",
            "Average Speed" to tripInfo.averageSpeed.toMilesPerHour(),
            "Braking Event Count" to "${tripInfo.brakingEventCount} *prior to event display filtering*",
            "Collision Count" to tripInfo.collisionCount,
            "Device Id" to tripInfo.deviceId,
            "Distance Covered" to tripInfo.distanceCovered.toMiles(),
            "Duration" to tripInfo.duration.toSeconds(),
            "End Battery Level" to tripInfo.endBatteryLevel,
            "End Location" to "${tripInfo.endLocation}",
            "End Time" to DateTimeConverter.longToStringWithTz(tripInfo.endTime?.toTime() ?: 0),
            "Event List" to "${(tripInfo.eventList?.count() ?: null)} items",
            "GPS Trail" to "${(tripInfo.gpsTrail?.count() ?: null)} items",
            "Idle Time" to tripInfo.idleTime.toSeconds(),
            "Is Completed" to tripInfo.isCompleted,
            "Is Trip Ignored" to tripInfo.isTripIgnored,
            "Maximum Speed" to tripInfo.maximumSpeed.toMilesPerHour(),
            "Mileage While Speeding" to tripInfo.mileageWhileSpeeding.toMiles(),// in miles,
            "Phone Lock Event Count" to "${tripInfo.phoneLockEventCount} *prior to event display filtering*",
            "Phone UnLock Event Count" to "${tripInfo.phoneUnLockEventCount} *prior to event display filtering*",
            "Segments" to "${(tripInfo.segments?.count() ?: null)} items",
            "Speeding Event Count" to "${tripInfo.speedingEventCount} *prior to event display filtering*",
            "Start Battery Level" to tripInfo.startBatteryLevel,
            "Start Location" to "${tripInfo.startLocation}",
            "Start Time" to DateTimeConverter.longToStringWithTz(tripInfo.startTime?.toTime() ?: 0),
            "Termination Id" to "${tripInfo.terminationId?.name ?: ""}",
            "Termination Reason" to "${tripInfo.terminationReason?.name ?: ""}",
            "Trip Ignore Time" to "${tripInfo.tripIgnoreTime}",
            "Trip Preamble" to "${(tripInfo.tripPreamble?.count() ?: null)} items",
            "Trip Remove Time" to "${tripInfo.tripRemoveTime}",
            "Trip ID" to tripInfo.tripId,
            "Metadata" to tripInfo.metadata.toString(),
        )
        // CHECKSTYLE:ON
    }

    /**
     * Convert SDK trip info into Map
     */
    internal fun convert(tripDetail: ArityTripDetailModel): HashMap<String, Any?> {
        // Values pass through without unit conversion. Idle Time is listed twice with the same
        // value, so the map holds one such entry. Locations are joined as "lat,lon", for example
        // "41.9,-87.6".
        return hashMapOf<String, Any?>( // CHECKSTYLE:OFF
            "Trip ID" to tripDetail.id,
            "Idle Time" to tripDetail.idleTime,
            "Trip Terminate Id" to tripDetail.tripTerminateId,
            "Trip Terminate Reason" to tripDetail.tripTerminateReason,
            "Program Code" to tripDetail.programCode,
            "DEM Version" to tripDetail.demVersion,
            "Grade" to tripDetail.grade,
            "Start Time" to tripDetail.startTime,
            "Start Time String" to tripDetail.startTimeString,
            "End Time" to tripDetail.endTime,
            "End Time String" to tripDetail.endTimeString,
            "Distance Covered" to tripDetail.distanceMiles,
            "Duration" to tripDetail.durationInSeconds,
            "Average Speed" to tripDetail.averageSpeedMph,
            "Maximum Speed" to tripDetail.maxSpeedMph,
            "Start Location" to "${tripDetail.startLatitude},${tripDetail.startLongitude}",
            "End Location" to "${tripDetail.endLatitude},${tripDetail.endLongitude}",
            "Member Device Id" to tripDetail.memberDeviceId,
            "Mobile App Device" to tripDetail.mobileAppDevice,
            "Mobile Os Version" to tripDetail.mobileOsVersion,
            "Mobile App Version" to tripDetail.mobileAppVersion,
            "Idle Time" to tripDetail.idleTime,
            "Vehicle Mode Prediction" to tripDetail.vehicleModePrediction,
            "Driver Passenger Prediction" to tripDetail.driverPassengerPrediction
        ).apply {
            // Events are keyed by their zero-based position, so three events add Event #0 through
            // Event #2. The prefix keeps them apart from the fixed labels. Each value holds the
            // type, the speed and the model's own string form.
            putAll(tripDetail.events.mapIndexed { index, arityTripEventModel ->
                Pair(
                    "Event #$index",
                    "Type:${arityTripEventModel.type} | " +
                        "Speed:${arityTripEventModel.sampleSpeedMph} | $arityTripEventModel"
                )
            })
        }
        // CHECKSTYLE:ON
    }

    /**
     * Convert SDK error into Map
     */
    internal fun convert(drivingError: DrivingError): HashMap<String, Any?> {
        // A null error code is stored as -1, so the Error Code entry is always present.
        return hashMapOf<String, Any?>( // CHECKSTYLE:OFF
            "Error Code" to (drivingError.errorCode ?: -1),
            "Type" to drivingError.type
        ).apply {
            // Each detail entry is copied under a key prefixed with "Detail | ", and its value is
            // turned into a string; a detail named code would appear as "Detail | code".
            putAll(drivingError.detail.map { arityTripEventModel ->
                Pair("Detail | ${arityTripEventModel.key}", arityTripEventModel.value.toString())
            })
        }
        // CHECKSTYLE:ON
    }
}
