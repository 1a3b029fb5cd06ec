/*
 * Callback interface for the trip lifecycle, detected driving events, errors, GPS accuracy changes
 * and log uploads. Every method has an empty default body, so an implementer overrides only the
 * callbacks it cares about and the rest do nothing.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DateConverter

interface TripEvent {
    fun onPhoneMovementDetected(event: DrivingEvent) {
    }

    fun onPhoneUsageDetected(event: DrivingEvent) {
    }

    fun onPhoneInHandDetected(event: DrivingEvent) {
    }

    fun onInterruptedTripFound(event: DrivingEngineTripInfo) {
    }

    /**
     * Called when the driving engine has saved a trip
     * @param tripInfo Trip Info
     */
    fun onTripSaved(tripInfo: DrivingEngineTripInfo) {
    }

    fun onTripStart(tripInfo: DrivingEngineTripInfo) {

    }

    fun onTripStop(tripInfo: DrivingEngineTripInfo) {

    }

    fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo) {

    }

    /**
     * Unlike the other trip lifecycle callbacks, this one receives only the trip id and a
     * timestamp rather than a DrivingEngineTripInfo.
     */
    fun onTripUploaded(tripId: String, timeStamp: DateConverter) {
    }

    fun onBrakingDetected(event: DrivingEvent) {
    }

    fun onAccelerationDetected(event: DrivingEvent) {
    }

    fun onSpeedingDetected(event: DrivingEvent) {
    }

    fun onPhoneLockDetected(event: DrivingEvent) {
    }

    fun onPhoneUnlockDetected(event: DrivingEvent) {
    }

    fun onCollisionDetected(event: DrivingEvent) {
    }

    fun onTripError(error: DrivingError) {
    }

    fun onGPSAccuracyChanged(level: Int) {
    }

    fun onLogUploadedSuccess(date: DateConverter) {
    }

    fun onLogUploadedFailed(date: DateConverter) {
    }
}
