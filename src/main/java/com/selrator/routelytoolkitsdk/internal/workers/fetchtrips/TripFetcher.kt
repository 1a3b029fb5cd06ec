/*
 * Turns a list of trip ids into one detail request per trip on the toolkit, then settles each
 * returned trip's vehicle-mode and driver/passenger predictions. fetch only sends the requests and
 * passes each result to the caller's callbacks. handleFetchTripSuccess and handleFetchTripFailure
 * hold the follow-up work for a single result. A success whose predictions are usable, after any
 * defaulting, is recorded as an analytics event, removed from the stored unprocessed trips and
 * handed to the toolkit's trip-complete callback. A failure is recorded as an exception.
 */
package com.selrator.routelytoolkitsdk.internal.workers.fetchtrips

import android.content.Context

import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import com.selrator.routelytoolkitsdk.internal.converter.TripInformationConverter
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class TripFetcher(
    private val context: Context,
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val aritySDKToolkit: AritySDKToolkit,
    val provider: Lazy<Provider>
) {
    /**
     * This fully qualified class name is the tag on every event and exception recorded here.
     */
    private val tag = this::class.java.name

    fun fetch(
        tripIdList: ArrayList<String>,
        success: (ArityTripDetailModel) -> Unit,
        failure: (String, Exception) -> Unit
    ) {
        // The failure callback also gets the id so the caller can tell which trip failed. An empty
        // list sends no request and invokes neither callback.
        tripIdList.forEach { tripId ->
            aritySDKToolkit.fetchTripDetail(tripId, onSuccess = {
                success(it)
            }, onFailure = {
                failure(tripId, it)
            })

        }
    }

    fun handleFetchTripSuccess(arityTripDetailModel: ArityTripDetailModel) {
        val vehiclePrediction = arityTripDetailModel.vehicleModePrediction
        val driverPassengerPrediction = arityTripDetailModel.driverPassengerPrediction

        // Branches are tested in order. Any non-UNKNOWN vehicle mode with a known driver/passenger
        // value takes the first branch. A known vehicle mode with driver/passenger UNKNOWN takes
        // the second branch, where only driver/passenger is set to DRIVER. A vehicle mode of
        // UNKNOWN takes the third branch whatever driver/passenger holds, and both values are
        // overwritten, so even a known driver/passenger value becomes DRIVER.
        when {
            checkIfAllPredictionsSupplied(vehiclePrediction, driverPassengerPrediction) -> {
                predictionsDecided(context, arityTripDetailModel, false, false)
            }
            checkIfShouldDefaultDriverPassenger(
                vehiclePrediction,
                driverPassengerPrediction
            ) -> {
                // copy leaves the received model unchanged. The two flags tell analytics which
                // predictions were filled in, here only driver/passenger.
                predictionsDecided(
                    context,
                    arityTripDetailModel.copy(driverPassengerPrediction = "DRIVER"),
                    false,
                    true
                )
            }
            checkIfShouldDefaultVehicleMode(
                vehiclePrediction
            ) -> {
                predictionsDecided(
                    context,
                    arityTripDetailModel.copy(
                        vehicleModePrediction = "AUTOMOBILE",
                        driverPassengerPrediction = "DRIVER"
                    ),
                    true,
                    true
                )
            }
            else -> {
                predictionsUndecided(arityTripDetailModel)
            }
        }
    }

    /**
     * Comparisons are exact and case-sensitive, so only the literal UNKNOWN counts as a missing
     * prediction.
     */
    private fun checkIfAllPredictionsSupplied(vm: String, dp: String): Boolean =
        vm != "UNKNOWN" && dp != "UNKNOWN"

    private fun checkIfShouldDefaultDriverPassenger(vm: String, dp: String) =
        (vm) != "UNKNOWN" && (dp == "UNKNOWN")

    internal fun checkIfShouldDefaultVehicleMode(vehicleModePrediction: String) =
        vehicleModePrediction == "UNKNOWN"

    /*
        Given Vehicle and DP predictions are known, we can safely remove the trip from our
        unprocessed list and report the completed trip.
     */

    private fun predictionsDecided(
        context: Context,
        arityTripDetailModel: ArityTripDetailModel,
        isVMDefaulted: Boolean,
        isDvPDefaulted: Boolean
    ) {
        // The converter's attribute map is extended with the two defaulting flags before it is
        // recorded.
        val tripInfoForAnalytics =
            TripInformationConverter().convert(arityTripDetailModel).apply {
                put("Vehicle Mode Defaulted", isVMDefaulted)
                put("Driver Passenger Defaulted", isDvPDefaulted)
            }
        baseAnalogueRecorder.analogueEventsFromSDK(
            tag = tag,
            eventType = "${AritySDKEventType.TOOLKIT}",
            eventName = "Trip Fetch Success",
            eventAttributes = tripInfoForAnalytics
        )
        // A fresh scope per trip runs the removal on the default dispatcher, away from the
        // caller's thread. The scope cancels itself once the removal returns. Nothing waits for
        // it, so the trip-complete callback below can run before the trip is removed.
        val coroutineScope = CoroutineScope(CoroutineName("vehicleModeKnown"))
        coroutineScope.launch {
            ToolkitSDKRepository(context).removeUnprocessedTrip(arityTripDetailModel.id)
            coroutineScope.cancel()
        }
        aritySDKToolkit.tripCompleteCallback.invoke(arityTripDetailModel)
    }

    /*
        Without one (or both) of our predictions, we report the missing predictions together with
        the minutes passed since the trip ended.
     */
    private fun predictionsUndecided(
        arityTripDetailModel: ArityTripDetailModel
    ) {
        // Integer division truncates. For example, 150,000 ms between endTime and now gives 2
        // minutes.
        val minutesSinceTripEnd = (System.currentTimeMillis() - arityTripDetailModel.endTime) / 60000
        val tripInfoForAnalytics =
            TripInformationConverter().convert(arityTripDetailModel).apply {
                put("Minutes Since Trip End", minutesSinceTripEnd)
            }
        // Unlike the decided path, this step does not remove the trip from the unprocessed list or
        // invoke the trip-complete callback.
        baseAnalogueRecorder.analogueEventsFromSDK(
            tag = tag,
            eventType = "${AritySDKEventType.TOOLKIT}",
            eventName = "Trip Fetch Missing Predictions",
            eventAttributes = tripInfoForAnalytics
        )
    }

    fun handleFetchTripFailure(tripId: String, exception: Exception) {
        // Reading provider.value resolves the lazy provider on the first failure. A missing
        // exception message or mobile token is recorded as an empty string instead of null.
        baseAnalogueRecorder.exception(
            tag = tag,
            analogueExceptionModel = AnalogueExceptionModel(
                whatWentWrong = "SDK Toolkit handled exception: Fetching Trip Details",
                hashMapOf(
                    Pair("Exception message", exception.localizedMessage.orEmpty()),
                    Pair("Trip ID", tripId),
                    Pair("Mobile Token", provider.value.arity().fetchArityUser().mobileToken.orEmpty())
                )
            )
        )
    }
}
