package com.selrator.aritytripssdk.internal.repository

import android.util.Log
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.encrypted.TripsEncryptedPreferences
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TripsRepository internal constructor(
    private val aritySDKToolkit: AritySDKToolkit,
    private val provider: Lazy<Provider>,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    internal val configurationManager: ConfigurationManager,
    private val tripsEncryptedPreferences: TripsEncryptedPreferences,
    private val tripDatabase: TripDatabase,
    private val globalRepository: IGlobalRepository,
    private val appRepository: IAppRepository,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val tripsMapLogic: TripMapLogic,
    private val speedingEventDecider : SpeedingEventDecider,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    private val tag: String = TripsRepository::class.java.simpleName,
) {
    internal fun updateTripScoreEligibility(
        tripId: String,
        vehiclePassengerMode: VehiclePassengerMode
    ) {
        // The leading "\$" puts a literal dollar sign before the trip id in the trace.
        baseAnalogueRecorder.trace(
            traceName = tag,
            traceState = "update trip score eligibility",
            traceCategory = "trip",
            traceSubCategory = "\$${tripId} | ${vehiclePassengerMode.name} "
        )
        // This catch only covers exceptions thrown synchronously by the call. Results that arrive
        // later go to the success and exception handlers.
        try {
            aritySDKToolkit.updateTripScoreEligibility(
                tripId = tripId,
                newVehiclePassengerMode = vehiclePassengerMode,
                successHandler = {
                    baseAnalogueRecorder.trace(
                        traceName = tag,
                        traceState = "update trip score eligibility: success",
                        traceCategory = "trip",
                        traceSubCategory = "\$${tripId} | ${vehiclePassengerMode.name} "
                    )
                }, exceptionHandler = {
                    baseAnalogueRecorder.trace(
                        traceName = tag,
                        traceState = "update trip score eligibility: failure",
                        traceCategory = "trip",
                        traceSubCategory = "\$${tripId} | ${vehiclePassengerMode.name}",
                        traceMessage = it.toString()
                    )
                }
            )
        } catch (e: Exception) {
            baseAnalogueRecorder.exception(
                entryPoint = tag,
                exceptionModel = AnalogueExceptionModel(
                    errorMessage = "Exception :  Trips handled exception: Removing or restoring a trip to score algorithm",
                    errorDetails = hashMapOf(
                        "stacktrace" to Log.getStackTraceString(e)
                    )
                )
            )
        }
    }

    fun isSDKRunning(): Boolean {
        return try {
            // A failure in the lazy provider initialisation or in the isRunning read is reported
            // as false, so callers treat it as "not running".
            provider.value.isRunning.also {
                Log.i("isSDKRunning", it.toString())
            }
        } catch (e: Exception) {
            false
        }
    }

    fun retrySDKOptInIfNeeded() {
        try {
            val coreUserModel = appRepository.getCoreUserModel()
            // The opt-in check runs on every call, so a failed opt-in is attempted again next
            // time. Exceptions are dropped without reporting.
            if (!aritySDKToolkit.isOptedIn) {
                aritySDKToolkit.optInWith(
                    orgId = coreUserModel.orgId,
                    authToken = coreUserModel.userId,
                    deviceId = coreUserModel.deviceId
                )
            }
        } catch (e: Exception) {

        }

    }

    fun fetchNewTripsViaSDK(fetchTwoDaysTrips: Boolean = false) {
        if (isSDKRunning()) {
            // The work runs on a fresh scope that is not tied to any lifecycle. This call returns
            // before the fetch finishes, and does nothing while the SDK is not running.
            CoroutineScope(CoroutineName("fetchNewTripsViaSDK")).launch(Dispatchers.IO) {
                fetchTripsFromSdk(fetchTwoDaysTrips)
            }
        }
    }

    private fun redownloadTripDetails(tripEntity: TripEntity): Boolean {
        // A "{}" address or a pending prediction marks the stored details as incomplete.
        return (tripEntity.vehicleModePrediction == "PREDICTION_PENDING" || tripEntity.startAddress == "{}" || tripEntity.endAddress == "{}" || tripEntity.driverPassengerPrediction == "PREDICTION_PENDING")
    }

    private fun shouldDeleteTrip(newTrip: ArityTripDetailModel, tripEntity: TripEntity): Boolean {
        // Unlike the redownload check, this compares the stored predictions with the new trip, so
        // any change in either prediction qualifies.
        return (tripEntity.startAddress == "{}" || tripEntity.endAddress == "{}" || tripEntity.vehicleModePrediction != newTrip.vehicleModePrediction || tripEntity.driverPassengerPrediction != newTrip.driverPassengerPrediction)
    }

    private fun reportGetTripDetailsException(tripId: String? = null, exception: Exception) {
        baseAnalogueRecorder.exception(
            entryPoint = tag,
            exceptionModel = AnalogueExceptionModel(
                errorMessage = "Exception :  Trips handled exception: Getting trip details from sdk",
                errorDetails = hashMapOf(
                    "TripId" to tripId,
                    "stacktrace" to Log.getStackTraceString(exception)
                )
            )
        )
    }

    fun uploadSDKLogs() {
        baseAnalogueRecorder.event("Attempting: uploadSDKLogs")
        CoroutineScope(CoroutineName("uploadSDKLogs")).launch {
            var waitForSdk = true
            var retryCount = 0
            try {
                // Poll a limited number of times for the SDK to be running before uploading
                while (waitForSdk) {
                    if (isSDKRunning().not()) {
                        delay(500L)
                        // The post-increment lets the loop continue while retryCount is 0 to 5. On
                        // the seventh not-running check it falls through, so the longest wait is 7
                        // × 500 ms = 3.5 s. The upload is then attempted whether or not the SDK is
                        // running.
                        if (retryCount++ <= 5) continue
                    }
                    waitForSdk = false
                }
                provider.value.arity().uploadLogs()
            } catch (e: Exception) {
                baseAnalogueRecorder.exception(
                    entryPoint = tag,
                    exceptionModel = AnalogueExceptionModel(
                        errorMessage = "Exception :  Trips handled exception: SDK is shut down or not initialised",
                        errorDetails = hashMapOf(
                            "stacktrace" to Log.getStackTraceString(e)
                        )
                    )
                )
                // This cancels only the scope created above, which belongs to this one upload.
                cancel("Log not uploaded: exception")
            }
        }
    }

    fun secretSeed(seed: Long) {
        // The seed is written only while the stored value is 1L. Once any other value is stored,
        // later calls leave it unchanged.
        if (getSecretSeed() == 1L) {
            tripsEncryptedPreferences.setSecretSeed(seed)
        }
    }

    private fun getSecretSeed() = tripsEncryptedPreferences.getSecretSeed()

    fun shouldUnderGoMigrationFlow(): Boolean {
        // Both conditions are required. When the config key is absent, the flag defaults to false,
        // which disables migration.
        val isMigrationFlagEnabled = configurationManager.fetch<Boolean>("migration-feature-enabled", false)
        val isMigrationGetRequestSuccess = globalRepository.migrationGetRequestSuccessStatus()
        return isMigrationFlagEnabled && isMigrationGetRequestSuccess
    }

    internal fun calculateContextualSpeedDistance(
        isContextualSpeedEnabled: Boolean,
        trip: CompleteTripDetailsModel,
        speedOverLimitThreshold: Double
    ): String {
        val vehicleModeType = vehicleModeTypeLogic.determineVehicleModeType(
            automatedVehiclePrediction = trip.trip.details.vehicleModePrediction,
            automatedPassengerPrediction = trip.trip.details.driverPassengerPrediction,
            userVehicleModePrediction = trip.trip.details.userLabeledVehicleMode,
            userPassengerPrediction = trip.trip.details.userLabeledDriverPassenger
        )
        // Returns an empty string when contextual speed is not shown for this vehicle mode type.
        return if (speedingEventDecider.shouldContextualSpeedBeShown(isContextualSpeedEnabled, vehicleModeType)) {
             tripsMapLogic.contextualSpeedDistance(
                trip.trail.details,
                speedOverLimitThreshold = speedOverLimitThreshold,
                minConsecutiveContextualSpeedingGPSPoints = tripFeatureEnabledViewModel.minConsecutiveContextualSpeedingGPSPoints
            )
        }else
            ""
    }

    suspend fun getTripsWithEventsFlow(complete: (List<TripWithEvents>) -> Unit) {
        // This suspends for as long as the database flow keeps emitting. Every emission is
        // filtered before it is passed to complete.
        tripDatabase.tripStore().getTripsWithEventsFlow().collect { trips ->
            trips.forEach {
                it.events = filterEventsToDisplay(it.events)
            }
            complete(trips)
        }
    }

    fun getTripsWithEvents(): List<TripWithEvents> {
        val trips = tripDatabase.tripStore().getTripsWithEvents()
        trips.forEach {
            // The filtered events replace the list on each returned object, so callers only see
            // events meant for display.
            it.events = filterEventsToDisplay(it.events)
        }
        return trips
    }

    suspend fun getTripWithEventsAndTrails(tripId: String): TripWithEventsAndTrails {
        val trip = tripDatabase.tripStore().getTripsWithEventsAndTrails(tripId)
        // Events and trails are replaced in place on the loaded object before it is returned.
        trip.events = filterEventsToDisplay(trip.events)
        trip.trails = filterTrailsToDisplay(trip.trails)
        return trip
    }

     private suspend fun getTripWithEventsAndTrailsFlow(tripId: String,complete: (TripWithEventsAndTrails) -> Unit) {
        tripDatabase.tripStore().getTripsWithEventsAndTrailsFlow(tripId).collect { trip ->
            trip.events = filterEventsToDisplay(trip.events)
            trip.trails = filterTrailsToDisplay(trip.trails)
            complete(trip)
        }
    }
}
