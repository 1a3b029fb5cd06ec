/*
 * Backs a vehicle-mode confirmation flow. It loads the earliest trips, hands them to a
 * caller-supplied formatter to get map cards and questions, tracks the stage, the current trip
 * index and a changed-trip count held in the repository, and submits the user's vehicle-mode
 * answers. Every wording property is seeded synchronously by a private fetch helper and then kept
 * current by an observer coroutine launched in the same initializer. Property initializers run top
 * to bottom at construction, so the blocking trip count and every configuration read happen before
 * the instance is returned.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * tripsRepository is internal rather than private, so same-module code holding this ViewModel can
 * reach the repository directly. The other three dependencies are used only inside this class.
 */
class VMConfirmationViewModel(
    private val tripDisplayFormatter: TripDisplayFormatter,
    internal val tripsRepository: TripsRepository,
    private val configurationManager: ConfigurationManager,
    private val coreRepository: CoreRepository
) : ViewModel() {

    // | ------------------------------ | Fetch First Trips | ------------------------------ | //
    var firstTrips by mutableStateOf(listOf<CompleteTripDetailsModel>())

    /**
     * Filled from the first element of the pair returned by the formatter passed to getFirstTrips.
     * It stays empty until that call finishes.
     */
    var tripMapCardModels by mutableStateOf(listOf<TripMapCardModel>())

    /**
     * Filled from the second element of the same formatter pair, in whatever order the formatter
     * returns.
     */
    var confirmationQuestions by mutableStateOf(listOf<WordingModel>())

    /**
     * Starts true and is set false only at the end of getFirstTrips. Nothing sets it back to true,
     * so a second getFirstTrips call shows no loading state.
     */
    var isLoadingTrips by mutableStateOf(true)

    // | ------------------------------------------------------------------------------------ | //

    // | -------------------------------- | Tagged Trip Flow | ------------------------------- | //

    var numOfFirstTrips by mutableStateOf(fetchNumberOfFirstTrips(10))
    /**
     * Keeps numOfFirstTrips in step with the same limit-10 flow used for its blocking initial
     * value. Later emissions overwrite the count with the new list size.
     */
    private val observeNumOfFirstTrips = viewModelScope.launch {
        tripsRepository.fetchNumberOfEarliestTripsFlow(10).collect { trips ->
            numOfFirstTrips = trips.size
        }
    }

    /**
     * Stays 0 until the repository flow emits. updateCurrentTrip does not write this field; the
     * new value comes back through the observer below.
     */
    var currentTrip by mutableStateOf(0)
    /**
     * This is the only writer of currentTrip, so the UI reflects whatever the repository stores
     * rather than a local guess.
     */
    private val observeCurrentTrip = viewModelScope.launch {
        tripsRepository.firstXTripsCurrentTripFlow.collect { tripCount ->
            currentTrip = tripCount
        }
    }

    /**
     * Starts at PRIMER and changes only through updateStage, because the setter is private.
     */
    var stage by mutableStateOf(VmConfirmationStage.PRIMER)
        private set

    // | ----------------------------- | Fetch Language Values | ----------------------------- | //

    // Initial Primer
    var initialPrimerTitle by mutableStateOf(fetchInitialPrimerTitle())
        internal set
    /**
     * Every wording observer follows this pattern: the key argument is ignored and the value goes
     * straight into Compose state. The key and defaultValue must match the matching fetch helper,
     * or the text can change once the observer first runs.
     */
    private val observeInitialPrimerTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-behaviors-title",
            observer = { _, value ->
                initialPrimerTitle = value
            },
            defaultValue = "Help us learn your driving behaviors."
        )
    }

    var initialPrimerContent by mutableStateOf(fetchInitialPrimerContent())
        internal set
    private val observeInitialPrimerContent = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-behaviors-body",
            observer = { _, value ->
                initialPrimerContent = value
            },
            defaultValue = "We\u2019ve recorded your first 10 trips! \n\nTo continue learning your driving behaviors and ensure an accurate driving score, we need your help to confirm whether or not you were driving for each trip. \n\nWill you tag your first 10 trips? It won\u2019t take more than 5 minutes."
        )
    }

    var initialPrimerPrimaryButton by mutableStateOf(fetchInitialPrimerPrimaryButton())
        internal set
    /**
     * Uses the same "sure-label" key as continuePrimerPrimaryButton, so one configuration change
     * updates both buttons.
     */
    private val observeInitialPrimerPrimaryButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-sure-label",
            observer = { _, value ->
                initialPrimerPrimaryButton = value
            },
            defaultValue = "SURE, LET'S GO"
        )
    }

    var initialPrimerSecondaryButton by mutableStateOf(fetchInitialPrimerSecondaryButton())
        internal set
    /**
     * Shares the "maybe-label" key with finishTaggingMaybeLaterButton, so these two labels always
     * show the same configured text.
     */
    private val observeInitialPrimerSecondaryButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-maybe-label",
            observer = { _, value ->
                initialPrimerSecondaryButton = value
            },
            defaultValue = "MAYBE LATER"
        )
    }

    // Continue Primer
    var continuePrimerTitle by mutableStateOf(fetchContinuePrimerTitle())
        /**
         * The setter is private, unlike most wording fields here, so only the observer below can
         * change this title.
         */
        private set
    private val observeContinuePrimerTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-continue-title",
            observer = { _, value ->
                continuePrimerTitle = value
            },
            defaultValue = "Continue tagging trips?"
        )
    }

    var continuePrimerContent by mutableStateOf(fetchContinuePrimerContent())
        internal set
    private val observeContinuePrimerContent = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-continue-body",
            observer = { _, value ->
                continuePrimerContent = value
            },
            defaultValue = "We\u2019ve recorded your first 10 trips and could use your help to confirm whether you were driving or not. \n\nWill you finish up tagging the rest of your first 10 trips? It won't take more than 5 minutes."
        )
    }

    var continuePrimerPrimaryButton by mutableStateOf(fetchContinuePrimerPrimaryButton())
        internal set
    private val observeContinuePrimerPrimaryButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-sure-label",
            observer = { _, value ->
                continuePrimerPrimaryButton = value
            },
            defaultValue = "SURE, LET'S GO"
        )
    }

    var continuePrimerSecondaryButton by mutableStateOf(fetchContinuePrimerSecondaryButton())
        internal set
    private val observeContinuePrimerSecondaryButton = viewModelScope.launch {
        // This button reads the "thanks-label" key, not the "maybe-label" key used by the initial
        // primer's secondary button.
        configurationManager.observe(
            key = "language-trip-tagging-thanks-label",
            observer = { _, value ->
                continuePrimerSecondaryButton = value
            },
            defaultValue = "NO THANKS"
        )
    }

    // Yes No button
    var yes by mutableStateOf(fetchYes())
        internal set
    private val observeYes = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-button-yes-label",
            observer = { _, value -> yes = value },
            defaultValue = "YES"
        )
    }

    var no by mutableStateOf(fetchNo())
        internal set
    private val observeNo = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-button-no-label",
            observer = { _, value -> no = value },
            defaultValue = "NO"
        )
    }

    // Thanks
    var thankYouTitle by mutableStateOf(fetchThanksTitle())
        internal set
    private val observeThankYouTitle = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-thanks-title",
            observer = { _, value -> thankYouTitle = value },
            defaultValue = "Thanks for the help!"
        )
    }

    var thankYouContent by mutableStateOf(fetchThanksContent())
        internal set
    private val observeThankYouContent = viewModelScope.launch {
        // The key has no "thanks" segment even though it feeds the thank-you body.
        // fetchThanksContent must keep using exactly the same key.
        configurationManager.observe(
            key = "language-trip-tagging-body",
            observer = { _, value -> thankYouContent = value },
            defaultValue = "By tagging your trips you\u2019ve helped improve our app.\n\nTo tag trips in the future, you can tap the vehicle mode icon located near each trip."
        )
    }

    var thankYouButton by mutableStateOf(fetchThanksButton())
        internal set
    private val observeThankYouButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-button-got-it-label",
            observer = { _, value -> thankYouButton = value },
            defaultValue = "GOT IT"
        )
    }

    // Finish Tagging
    var finishTaggingTitle by mutableStateOf(fetchFinishTaggingTitle())
        /**
         * The setter is private, so only this class's observer updates the title.
         */
        private set
    private val observeFinishTaggingTitle = viewModelScope.launch {
        // The key is used exactly as written. fetchFinishTaggingTitle reads the same string, and
        // the two must stay identical.
        configurationManager.observe(
            key = "language-trip-tagging-finish-tag-tile",
            observer = { _, value ->
                finishTaggingTitle = value
            },
            defaultValue = "Finished Tagging?"
        )
    }

    var finishTaggingContent by mutableStateOf(fetchFinishTaggingContent())
        /**
         * The setter is private, so only the observer below changes this field.
         */
        private set
    private val observeFinishTaggingContent = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-finish-tag-body",
            observer = { _, value ->
                finishTaggingContent = value
            },
            defaultValue = "Almost there! You have just a few more trips to tag.\n\nTo tag trips in the app, you can tap the vehicle mode icon located near each trip."
        )
    }

    var finishTaggingButton by mutableStateOf(fetchFinishTaggingButton())
        internal set
    private val observeFinishTaggingButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-button-finish-label",
            observer = { _, value ->
                finishTaggingButton = value
            },
            defaultValue = "FINISH TAGGING"
        )
    }

    var finishTaggingMaybeLaterButton by mutableStateOf(fetchFinishTaggingSecondaryButton())
        internal set
    private val observeFinishTaggingSecondaryButton = viewModelScope.launch {
        configurationManager.observe(
            key = "language-trip-tagging-maybe-label",
            observer = { _, value ->
                finishTaggingMaybeLaterButton = value
            },
            defaultValue = "MAYBE LATER"
        )
    }

    // | ---------------------------------- | Functions | ---------------------------------- | //

    // | -------------------------------- | Them/VM Functions | ------------------------------- | //
    fun getFirstTrips(
        formatFirstTrips: (List<CompleteTripDetailsModel>) -> Pair<List<TripMapCardModel>, List<WordingModel>>
    ) {
        // Takes the first emission of the earliest-trips flow, then loads each trip's full details
        // in turn. For example, with 10 trips of which 2 return null details, firstTrips ends with
        // 8 entries in the original order, and the formatter receives those 8. With no trips, the
        // formatter gets an empty list and loading still ends.
        viewModelScope.launch {
            // first() suspends until the flow emits once and ignores later emissions. Trips
            // recorded afterwards are not picked up by this call.
            val trips = tripsRepository.fetchNumberOfEarliestTripsFlow(10).first()

            val accumulator = arrayListOf<CompleteTripDetailsModel>()
            // map is used only for iteration; its resulting list of Units is discarded by the let
            // below. The let runs only after every per-trip job has been joined.
            trips.map { tripModel ->
                // Each trip is loaded one after the other
                viewModelScope.launch {
                    // The lookup uses the trip id from each summary's details. A null result means
                    // that trip is left out instead of failing the whole load.
                    val data = tripsRepository.fetchCompleteTripDetailsByTripId(
                        tripId = tripModel.details.tripId
                    )

                    data?.let {
                        // Each child job is joined before the next one starts, so these adds never
                        // run at the same time and the list order follows the trip order.
                        accumulator.add(it)
                    }
                }.join()
            }.let {
                // This kickstarts the model fields before making UI
                firstTrips = accumulator
                // Triggering the UI
                val formatted = formatFirstTrips(firstTrips)
                // The formatter's pair is split into the two state lists here, right before
                // loading ends, so the UI sees both lists filled together with isLoadingTrips
                // turning false.
                tripMapCardModels = formatted.first
                confirmationQuestions = formatted.second
                // Done loading
                isLoadingTrips = false
            }
        }
    }

    /**
     * runBlocking holds the calling thread until the flow emits once. Because this runs during
     * property initialization, construction waits for the repository.
     */
    private fun fetchNumberOfFirstTrips(numberOfTrips: Int): Int = runBlocking {
        tripsRepository.fetchNumberOfEarliestTripsFlow(numberOfTrips).first().size
    }

    /**
     * Returns the launched Job. The new index reaches currentTrip only through the repository flow
     * observed above.
     */
    fun updateCurrentTrip(currentTrip: Int) = viewModelScope.launch {
        tripsRepository.firstXTripsCurrentTrip(currentTrip)
    }

    /**
     * Blocks the calling thread until the changed-count flow emits, then returns that single
     * value.
     */
    fun getCountOfUpdatedTrips(): Int = runBlocking {
        tripsRepository.firstXTripsCountOfChanged.first()
    }

    /**
     * Suspends in the caller's coroutine, so a following getCountOfUpdatedTrips call can observe
     * the incremented value once this returns.
     */
    suspend fun incrementCountOfUpdatedTrips() {
        tripsRepository.incrementFirstXTripsCountOfChanged()
    }

    /**
     * This is the only way code outside the class can move the flow between stages.
     */
    fun updateStage(updatedStage: VmConfirmationStage) {
        stage = updatedStage
    }

    fun updateVehicleMode(
        tripId: String,
        vehicleModeType: VehicleModeType,
        onComplete: (Boolean) -> Unit
    ) {
        // No coroutine is launched here. The repository is responsible for calling onComplete with
        // the Boolean result.
        tripsRepository.submitVehicleModeViaSDK(
            tripId = tripId,
            vehicleModeType = vehicleModeType,
            complete = onComplete
        )
    }

    /**
     * The fetch helpers give the first-frame value of each wording field. Each one mirrors the key
     * and default of the observer that later replaces it.
     */
    private fun fetchInitialPrimerTitle() = configurationManager.fetch(
        "language-trip-tagging-behaviors-title",
        "Help us learn your driving behaviors."
    )

    private fun fetchInitialPrimerContent() = configurationManager.fetch(
        "language-trip-tagging-behaviors-body",
        "We\u2019ve recorded your first 10 trips! \n\nTo continue learning your driving behaviors and ensure an accurate driving score, we need your help to confirm whether or not you were driving for each trip. \n\nWill you tag your first 10 trips? It won\u2019t take more than 5 minutes."
    )

    /**
     * This is identical to fetchContinuePrimerPrimaryButton, with the same key and the same
     * default.
     */
    private fun fetchInitialPrimerPrimaryButton() = configurationManager.fetch(
        "language-trip-tagging-sure-label",
        "SURE, LET'S GO"
    )

    /**
     * This is identical to fetchFinishTaggingSecondaryButton, with the same key and the same
     * default.
     */
    private fun fetchInitialPrimerSecondaryButton() = configurationManager.fetch(
        "language-trip-tagging-maybe-label",
        "MAYBE LATER"
    )

    private fun fetchContinuePrimerTitle() = configurationManager.fetch(
        "language-trip-tagging-continue-title",
        "Continue tagging trips?"
    )

    private fun fetchContinuePrimerContent() = configurationManager.fetch(
        "language-trip-tagging-continue-body",
        "We\u2019ve recorded your first 10 trips and could use your help to confirm whether you were driving or not. \n\nWill you finish up tagging the rest of your first 10 trips? It won't take more than 5 minutes."
    )

    private fun fetchContinuePrimerPrimaryButton() = configurationManager.fetch(
        "language-trip-tagging-sure-label",
        "SURE, LET'S GO"
    )

    private fun fetchContinuePrimerSecondaryButton() = configurationManager.fetch(
        "language-trip-tagging-thanks-label",
        "NO THANKS"
    )

    private fun fetchYes() = configurationManager.fetch(
        "language-trip-tagging-button-yes-label",
        "YES"
    )

    private fun fetchNo() = configurationManager.fetch(
        "language-trip-tagging-button-no-label",
        "NO"
    )

    private fun fetchThanksTitle() = configurationManager.fetch(
        "language-trip-tagging-thanks-title",
        "Thanks for the help!"
    )

    private fun fetchThanksContent() = configurationManager.fetch(
        "language-trip-tagging-body",
        "By tagging your trips you\u2019ve helped improve our app.\n\nTo tag trips in the future, you can tap the vehicle mode icon located near each trip."
    )

    private fun fetchThanksButton() = configurationManager.fetch(
        "language-trip-tagging-button-got-it-label",
        "GOT IT"
    )

    /**
     * The key must stay byte-for-byte equal to the one observed for finishTaggingTitle.
     */
    private fun fetchFinishTaggingTitle() = configurationManager.fetch(
        "language-trip-tagging-finish-tag-tile",
        "Finished Tagging?"
    )

    private fun fetchFinishTaggingContent() = configurationManager.fetch(
        "language-trip-tagging-finish-tag-body",
        "Almost there! You have just a few more trips to tag.\n\nTo tag trips in the app, you can tap the vehicle mode icon located near each trip."

    )

    private fun fetchFinishTaggingButton() = configurationManager.fetch(
        "language-trip-tagging-button-finish-label",
        "FINISH TAGGING"
    )

    private fun fetchFinishTaggingSecondaryButton() = configurationManager.fetch(
        "language-trip-tagging-maybe-label",
        "MAYBE LATER"
    )

    /**
     * Works in two steps. The formatter first picks a preferred vehicle mode from the predicted
     * and user-labelled mode and dvp values, then maps that choice to an image for the given theme
     * and vmStatus.
     */
    fun vehicleModeIcon(
        modePrediction: String,
        dvpPrediction: String,
        modeUserLabelled: String,
        dvpUserLabelled: String,
        isDarkMode: Boolean,
        vmStatus: String
    ): ImageModel {
        return tripDisplayFormatter.getPreferredVehicleMode(
            modePrediction = modePrediction,
            dvpPrediction = dvpPrediction,
            modeUserLabelled = modeUserLabelled,
            dvpUserLabelled = dvpUserLabelled
        )
            .let { vehicleModeImage ->
                tripDisplayFormatter.getVehicleModeImage(
                    preferredVehicleMode = vehicleModeImage,
                    isDarkMode = isDarkMode,
                    vmStatus = vmStatus
                )
            }
    }

    /**
     * Runs in viewModelScope, so callers need not be in a coroutine, and the call is dropped if
     * the ViewModel is cleared first.
     */
    fun toggleNavBarOff() {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(false)
        }
    }

    /**
     * Each toggle launches its own coroutine. This class does not order an off call and an on call
     * made close together.
     */
    fun toggleNavBarOn() {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(true)
        }
    }
}
