/*
 * Turns the toolkit's trip detail and trip summary models into the Room TripEntity row, and folds
 * a newer detail model into a row that is already stored. The two convert overloads each build a
 * new entity, so any field a given model does not supply keeps the TripEntity constructor default.
 * The merge starts from the stored entity instead. That way, values only one model carries are not
 * lost when the other model arrives later.
 */
package com.selrator.aritytripssdk.internal.repository.room.trips

import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel

/**
 * Holds no state: every method builds and returns a new TripEntity, so one instance can serve any
 * number of callers.
 */
class TripModelConverter {
    /**
     * The address parameters default to the JSON text "{}" when the caller has none yet. A row
     * stored this way can later be found with TripStore.fetchTripsWithMissingAddresses, if the
     * same string is passed in.
     */
    fun convert(
        model: ArityTripDetailModel,
        startAddressJson: String = "{}",
        endAddressJson: String = "{}"
    ): TripEntity {
        // Two model names differ from the columns: distanceMiles goes to distanceInMiles and
        // idleTime goes to idleTimeInSeconds. The addresses come from the parameters, not from the
        // model. rejectCode and rejectReason are left at their defaults.
        return TripEntity(
            tripId = model.id,
            idleTimeInSeconds = model.idleTime,
            tripTerminateId = model.tripTerminateId,
            tripTerminateReason = model.tripTerminateReason,
            programCode = model.programCode,
            demVersion = model.demVersion,
            grade = model.grade,
            startTime = model.startTime,
            startTimeString = model.startTimeString,
            endTime = model.endTime,
            endTimeString = model.endTimeString,
            distanceInMiles = model.distanceMiles,
            durationInSeconds = model.durationInSeconds,
            averageSpeedMph = model.averageSpeedMph,
            maxSpeedMph = model.maxSpeedMph,
            startLatitude = model.startLatitude,
            startLongitude = model.startLongitude,
            endLatitude = model.endLatitude,
            endLongitude = model.endLongitude,
            startAddress = startAddressJson,
            endAddress = endAddressJson,
            memberDeviceId = model.memberDeviceId,
            mobileAppDevice = model.mobileAppDevice,
            mobileOsVersion = model.mobileOsVersion,
            mobileAppVersion = model.mobileAppVersion,
            vehicleModePrediction = model.vehicleModePrediction,
            driverPassengerPrediction = model.driverPassengerPrediction,
            userLabeledVehicleMode = model.userLabeledVehicleMode,
            userLabeledDriverPassenger = model.userLabeledDriverPassenger
        )
    }

    /**
     * Addresses, idle time, terminate id and reason, programCode, demVersion and the mobile device
     * and app fields are not set here. They keep the TripEntity defaults until a detail model is
     * merged in.
     */
    fun convert(
        model: ArityTripSummaryModel
    ): TripEntity {
        // Unlike the detail overload, this one sets rejectCode and rejectReason. It also reads
        // distanceInMiles directly, since the summary model already uses that name.
        return TripEntity(
            tripId = model.id,
            grade = model.grade,
            startTime = model.startTime,
            startTimeString = model.startTimeString,
            endTime = model.endTime,
            endTimeString = model.endTimeString,
            distanceInMiles = model.distanceInMiles,
            durationInSeconds = model.durationInSeconds,
            averageSpeedMph = model.averageSpeedMph,
            maxSpeedMph = model.maxSpeedMph,
            startLatitude = model.startLatitude,
            startLongitude = model.startLongitude,
            endLatitude = model.endLatitude,
            endLongitude = model.endLongitude,
            memberDeviceId = model.memberDeviceId,
            vehicleModePrediction = model.vehicleModePrediction,
            driverPassengerPrediction = model.driverPassengerPrediction,
            userLabeledVehicleMode = model.userLabeledVehicleMode,
            userLabeledDriverPassenger = model.userLabeledDriverPassenger,
            rejectCode = model.rejectCode,
            rejectReason = model.rejectReason,
        )
    }

    /**
     * Keeps id and tripId from existing so the result stands for the same row. It also keeps
     * rejectCode and rejectReason, which only the summary model supplies. Every other listed field
     * comes from new. Fields not listed here, including both address JSON strings, keep the
     * existing values.
     */
    fun mergeDetailsWithExisting(existing: TripEntity, new: ArityTripDetailModel): TripEntity {
        // Example: a trip first saved from a summary carries a rejectCode and the "{}" addresses.
        // After merging a detail model, it gains idle time and the device fields but keeps that
        // rejectCode and those addresses. Merging the same detail again gives an equal entity.
        return existing.copy(
            id = existing.id,
            tripId = existing.tripId,
            idleTimeInSeconds = new.idleTime,
            tripTerminateId = new.tripTerminateId,
            tripTerminateReason = new.tripTerminateReason,
            programCode = new.programCode,
            demVersion = new.demVersion,
            grade = new.grade,
            startTime = new.startTime,
            startTimeString = new.startTimeString,
            endTime = new.endTime,
            endTimeString = new.endTimeString,
            distanceInMiles = new.distanceMiles,
            durationInSeconds = new.durationInSeconds,
            averageSpeedMph = new.averageSpeedMph,
            maxSpeedMph = new.maxSpeedMph,
            startLatitude = new.startLatitude,
            startLongitude = new.startLongitude,
            endLatitude = new.endLatitude,
            endLongitude = new.endLongitude,
            memberDeviceId = new.memberDeviceId,
            mobileAppDevice = new.mobileAppDevice,
            mobileOsVersion = new.mobileOsVersion,
            mobileAppVersion = new.mobileAppVersion,
            vehicleModePrediction = new.vehicleModePrediction,
            driverPassengerPrediction = new.driverPassengerPrediction,
            userLabeledVehicleMode = new.userLabeledVehicleMode,
            userLabeledDriverPassenger = new.userLabeledDriverPassenger,
            rejectCode = existing.rejectCode,
            rejectReason = existing.rejectReason,
        )
    }
}
