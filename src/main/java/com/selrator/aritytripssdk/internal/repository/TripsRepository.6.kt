package com.selrator.aritytripssdk.internal.repository

import android.content.Context
import android.util.Log
import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.TripModelConverter
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TripsRepository(
    private val context: Context,
    private val aritySDKToolkit: AritySDKToolkit,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val reverseGeoCoder: Lazy<ReverseGeoCoder>,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val tag: String,
    /**
     * Trips that ended within this number of days from today will have their geo points downloaded
     */
    private val downloadGeoPointsInDays: Int,
    private val walkingTailSpeedThresholdInMphFlow: Flow<Int>
) {
    fun fetchAllTripsFromSDK() {
        // Exceptions thrown directly by fetchAllTrips are caught here, while asynchronous errors
        // arrive through the second lambda.
        try {
            aritySDKToolkit.fetchAllTrips(
                { arityTripSummaryModelList ->
                    arityTripSummaryModelList.forEach {
                        insertIfNewTripFromSDK(it)
                    }
                },
                { exception ->
                    baseAnalogueRecorder.exception(
                        tag, AnalogueExceptionModel(
                            message = "Exception :  Trips handled exception: Getting all trips from sdk",
                            props = hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                        )
                    )
                }
            )
        } catch (exception: Exception) {
            baseAnalogueRecorder.exception(
                tag, AnalogueExceptionModel(
                    message = "Trips handled exception: SDK is shut down or not initialised",
                    props = hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                )
            )
        }
    }

    /**
     * Inserts Trip from the Trip summary if it is not stored yet
     */
    private fun insertIfNewTripFromSDK(tripSummaryModel: ArityTripSummaryModel) {
        // Each summary gets its own IO scope, so the lookups run independently and in no fixed
        // order.
        CoroutineScope(CoroutineName("insertIfNewTripFromSDK")).launch(context = Dispatchers.IO) {
            val newTripResponseFlow = fetchTripByTripIdFlow(tripSummaryModel.id)
            newTripResponseFlow.collect(
                object : FlowCollector<TripModel?> {
                    override suspend fun emit(value: TripModel?) {
                        // The summary is inserted every time the flow emits null. A stored trip
                        // leaves it untouched.
                        when (value) {
                            // Trip is present in the DB and no action needs to be taken
                            is TripModel -> {
                            }
                            // Trip is not present in the DB and needs to be inserted
                            null -> {
                                insertTrip(tripSummaryModel.toTripModel())
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Inserts [TripModel] details, along with trip GeoPoints to be downloaded if the trip is less than [downloadGeoPointsInDays] days old.
     */
    fun insertTripDetailsFromSDK(arityTripDetailModel: ArityTripDetailModel) {
        val coroutineScope = CoroutineScope(CoroutineName("insertTripDetailsFromSDK"))
        coroutineScope.launch {
            // The addresses are fetched one after the other and stored as JSON strings in the trip
            // record.
            val startAddressModel = reverseGeoCoder.value.fetchAddress(
                context, arityTripDetailModel.startLatitude, arityTripDetailModel.startLongitude
            )
            val startAddressModelJson = Gson().toJson(startAddressModel)

            val endAddressModel = reverseGeoCoder.value.fetchAddress(
                context, arityTripDetailModel.endLatitude, arityTripDetailModel.endLongitude
            )
            val endAddressModelJson = Gson().toJson(endAddressModel)
            val tripRecord = TripModelConverter().convert(
                arityTripDetailModel,
                startAddressModelJson,
                endAddressModelJson
            )
            val tripModelFromDetail = TripModel(tripRecord)
            // The trip row is written before its events and trail.
            insertTrip(tripModelFromDetail)
            insertIfNewTripEvents(arityTripDetailModel.id, arityTripDetailModel.events)
            if (isTripNotOlderThanCertainDays(
                    downloadGeoPointsInDays, arityTripDetailModel.endTime
                )
            ) {
                // The download result is ignored here.
                fetchTripGpsTrailFromSDK(arityTripDetailModel.id) { }
            }
            // Streaks are updated after the insert, whether or not the trail was downloaded.
            updateStreaks(true)
            // Cancelling the scope releases it once this one-off job ends.
            coroutineScope.cancel()
        }
    }

    private fun isTripNotOlderThanCertainDays(
        downloadGeoPointsInDays: Int, tripEndTime: Long
    ): Boolean {
        // A value of 0 gives a cutoff based on the current instant, so only trips ending today are
        // downloaded.
        val certainDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
            downloadGeoPointsInDays.toLong()
        )
        // The cutoff is the start of the day given by certainDaysAgo, so a whole calendar day
        // counts. For example, with downloadGeoPointsInDays = 7 the offset is 604,800,000 ms, and
        // any trip ending on that day qualifies, even before the current time of day.
        return tripEndTime >= dateAndTimeFormatter.goToStartOfDay(certainDaysAgo)
    }

    /**
     * If the trail details of the trip are not present in the local storage, this API will call the SDK
     * to download the same. Exceptions are recorded through [baseAnalogueRecorder].
     * @param tripId for which trail details need to be downloaded
     */
    internal suspend fun fetchTripGpsTrailFromSDK(
        tripId: String, downloadedTripTrailsFromSDK: (Boolean) -> Unit
    ) {
        // This catch only covers synchronous throws. Failures reported through failureCallback are
        // handled there.
        try {
            // first() suspends until the threshold flow emits, and reads the threshold once per
            // call.
            val walkingTailSpeedThresholdInMph = walkingTailSpeedThresholdInMphFlow.first()
            val responseModelTrailFlow = fetchTrailByTripIdFlow(
                tripId = tripId,
                walkingTailSpeedThresholdInMph = walkingTailSpeedThresholdInMph,
                onTrailFetched = downloadedTripTrailsFromSDK
            )
            // Only the first emission of the stored trail is checked, and later changes are
            // ignored.
            val trail = responseModelTrailFlow.first()

            // The SDK is called only when no trail details are stored yet. On failure the
            // exception is recorded here and this method never calls downloadedTripTrailsFromSDK
            // with true.
            if (trail.details.isEmpty()) {
                aritySDKToolkit.fetchTripGpsTrail(
                    tripId = tripId,
                    successCallback = { tripGpsTrail ->
                        insertTripGpsTrail(tripGpsTrail)
                        downloadedTripTrailsFromSDK(true)
                    },
                    failureCallback = { exception ->
                        baseAnalogueRecorder.exception(
                            tag, AnalogueExceptionModel(
                                message = "Exception :  Trips handled exception: Getting trip gps trail from sdk",
                                props = hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                            )
                        )
                    }
                )
            }
        } catch (exception: Exception) {
            baseAnalogueRecorder.exception(
                tag, AnalogueExceptionModel(
                    message = "Trips handled exception: SDK is shut down or not initialised",
                    props = hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                )
            )
        }
    }

}
