/*
 * Declares the contract for controlling a driving engine: it is started with an ArityConfig,
 * queried for status and trip state, driven through manual or mock trips, and shut down. Callers
 * observe it through one Listener for engine lifecycle callbacks, plus separately registered
 * TripEvent and PostTripEvent listeners.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.registration.ArityConfig

interface ArityDriving {

    fun start(config: ArityConfig)

    fun fetchDrivingEngineStatus(): DrivingEngineStatus

    fun listen(listener: Listener)

    fun stopListening()

    fun isInTrip(): Boolean

    fun isDrivingEngineRunning(): Boolean

    fun refreshUserCredentials()

    fun requestLogs()

    /**
     * Callers that omit the options get a speedMultiplier of 8 and isManualTripSimulation false.
     */
    fun startMockTrip(mockFilesPath: String, speedMultiplier: Float = 8f, isManualTripSimulation: Boolean = false): Boolean

    fun shutdown()

    fun startManualTrip(): Boolean

    fun stopTrip(): Boolean

    fun registerDrivingEvents(listener: TripEvent)

    fun unregisterDrivingEvents(listener: TripEvent)

    fun registerSummaryEvents(listener: PostTripEvent)

    fun unregisterSummaryEvents(listener: PostTripEvent)

    fun updateAdId(adId: String): Boolean

    fun onTripRecordingStopped()

    fun onDrivingEngineError(drivingError: DrivingError)

    interface Listener {
        fun onDrivingEngineShutdown()
        fun onDrivingEngineStartFailed(errorMsg: String)
        fun onDrivingEngineStartSuccessful()
        fun onDrivingEngineMissingPermissions(missingPermissions: List<String>)
        fun onDrivingEngineTripStop()
    }
}
