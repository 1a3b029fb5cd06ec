package com.selrator.aritytripssdk.internal.repository

import android.location.Location
import android.util.Log
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.trail.TrailModelConverter
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripEventModel
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TripsRepository constructor(
    private val aritySDKToolkit: AritySDKToolkit,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val tripDatabase: TripDatabase,
    private val actionOccurredCallbackHandler: Lazy<ActionOccurredCallbackHandler>,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val tag: String,
) {
    private fun insertIfNewTripGpsTrailFromSDK(
        tripId: String,
        trails: List<Location>,
        downloadedTripTrailsFromSDK: (Boolean) -> Unit
    ) {
        CoroutineScope(CoroutineName("insertIfNewTripGpsTrailFromSDK")).launch(Dispatchers.IO) {
            saveNewTripGpsTrail(tripId, trails, downloadedTripTrailsFromSDK)
        }
    }

    suspend fun removeTripsTrailsGreaterThanRetentionThreshold(
        retentionThresholdInDays: Int,
        from: Long = System.currentTimeMillis()
    ) {
        baseAnalogueRecorder.trace(tag, "remove old trips trials from db", "days threshold", retentionThresholdInDays.toString())
        // 8.64E7 ms per day
        val retentionDate = from - (retentionThresholdInDays * 8.64E7).toLong()
        // This suspends until the flow completes, so the caller resumes only after every collected
        // trip id has been handed to the collector.
        tripDatabase.tripStore().fetchAllTripIdsBeforeRetentionDate(retentionDate)
            .collect(retentionTrailTripIdCollector(tripsRepository = this))
    }

    suspend fun removeTripsGreaterThanRetentionThreshold(
        retentionThresholdInDays: Int,
        from: Long = System.currentTimeMillis()
    ) {
        baseAnalogueRecorder.trace(tag, "remove old trips from db", "days threshold", retentionThresholdInDays.toString())
        // 8.64E7 ms per day
        val retentionDate = from - (retentionThresholdInDays * 8.64E7).toLong()
        tripDatabase.tripStore().fetchAllTripIdsBeforeRetentionDate(retentionDate)
            .collect(retentionTripIdCollector(tripsRepository = this))
    }

    fun fetchContextualTripGpsTrailFromSDK(
        tripId: String,
        trail: List<TrailEntity>,
        onTrailsUpdated: (Int) -> Unit
    ) {
        // The conversion runs outside the try, so an exception while converting reaches the caller
        // instead of being recorded.
        val sdkTrail = trail.map { TrailModelConverter().convert(it) }
        try {
            // The catch covers only exceptions thrown while starting the request. Failures inside
            // the callbacks later on are not caught here.
            aritySDKToolkit.fetchContextualSpeedLimitsForGpsTrail(
                tag = tripId,
                gpsTrail = sdkTrail,
                onSpeedsRetrieved = { tag: String, status: Int, ctxTrail: List<ArityContextualSpeedGeoPointModel> ->
                    updateWithContextualTripGpsTrailFromSDK(tag, ctxTrail, onTrailsUpdated)
                },
                onErrorFetchingContextualSpeeds = {
                    baseAnalogueRecorder.exception(
                        tag, AnalogueExceptionModel(
                            "Exception :  Trips handled exception: Getting contextual speeds from sdk",
                            hashMapOf(
                                "Exception message" to (it.message ?: ""),
                                "stacktrace" to Log.getStackTraceString(it)
                            )
                        )
                    )
                },
                onComplete = {
                    CoroutineScope(Dispatchers.IO).launch {
                        // onComplete and the speed-limit update each run in their own coroutine,
                        // so nothing here orders the refresh after the update.
                        refreshContextualTripGpsTrail(tripId)
                    }
                }
            )
        } catch (e: Exception) {
            baseAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(
                    " Trips handled exception: SDK is shut down or not initialised",
                    hashMapOf("stacktrace" to Log.getStackTraceString(e))
                )
            )
        }
    }

    private fun updateWithContextualTripGpsTrailFromSDK(
        tripId: String,
        contextualSpeedTrail: List<ArityContextualSpeedGeoPointModel>,
        onTrailsUpdated: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val status = updateTrailWithSpeedLimit(tripId, contextualSpeedTrail)
            // onTrailsUpdated is invoked on an IO dispatcher thread, not on the caller's thread.
            onTrailsUpdated(status)
        }
    }

    private fun insertIfNewTripEvents(
        tripId: String,
        tripEvents: List<ArityTripEventModel>,
    ) {
        CoroutineScope(CoroutineName("insertIfNewTripEvents")).launch(Dispatchers.IO) {
            saveNewTripEvents(tripId, tripEvents)
        }
    }

    fun submitVehicleModeViaSDK(tripId: String, vehicleModeType: VehicleModeType,
                                complete: (Boolean) -> Unit = {}) {
        try {
            baseAnalogueRecorder.trace(tag, "vehicle mode update")
            // This is read once, so the value sent to the SDK and the value persisted locally
            // always match.
            val sdkVehiclePassengerMode = vehicleModeType.sdkVehiclePassengerMode
            aritySDKToolkit.submitTripVehicleMode(tripId,
                    sdkVehiclePassengerMode,
                    {
                        baseAnalogueRecorder.trace(tag, "vehicle mode update: success")
                        // The mode is persisted only after the SDK reports success, and
                        // persistVehicleMode is handed complete to report the result.
                        CoroutineScope(CoroutineName("submitVehicleModeViaSDK")).launch(Dispatchers.IO) {
                            persistVehicleMode(tripId, vehicleModeType, sdkVehiclePassengerMode, complete)
                        }
                    },
                    {
                        baseAnalogueRecorder.trace(tag, "vehicle mode update: failure")
                        baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(
                                "Exception :  Trips handled exception: Submitting vehicle mode change via sdk",
                                hashMapOf("stacktrace" to Log.getStackTraceString(it))
                        ))
                        // On failure nothing is persisted locally.
                        complete(false)
                    }
            )
            // This fires as soon as the submit call returns, before the SDK reports success or
            // failure.
            actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                    FeatureActionOccurredModel(TripsActionOccurredType.TRIP_UPDATE, hashMapOf("VEHICLE_MODE_SELECTED" to true))
            )

        } catch (e: Exception) {
            // complete is not invoked on this path.
            baseAnalogueRecorder.exception(
                    tag,
                    AnalogueExceptionModel(
                            "Exception :  Trips handled exception: SDK is shut down or not initialised",
                            hashMapOf("stacktrace" to Log.getStackTraceString(e))
                    ))
        }
    }

    /**
     * This updates local storage only and never calls the SDK. If updateTripVehicleMode throws,
     * complete is not called.
     */
    suspend fun updateVehicleMode(
        tripId: String,
        vehicleModeType: VehicleModeType,
        complete: () -> Unit
    ) {
        val vehicle = vehicleModeType.vehicle
        val driverPassenger = vehicleModeTypeLogic.driverPassengerDescription(vehicleModeType)
        updateTripVehicleMode(tripId,vehicle,driverPassenger)

        // if it works then success
        complete()
    }
}
