/*
 * Connects the host app to the trip-recording SDK and the local trips repository. setupSDK wires
 * the SDK's action, trip-complete and upload callbacks into this manager, so finished trips are
 * stored in the repository and each stopped or uploaded trip schedules a delayed WorkManager fetch
 * of the latest trip. start reads configuration, may enqueue a one-off historic trip fetch, seeds
 * the repository and schedules nightly jobs. The host-facing callback methods each launch a
 * coroutine that reads a repository flow or query and passes the result back. The Composable
 * methods choose a card or screen by its requested type.
 */
package com.selrator.aritytripssdk.external

import android.content.Context

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.selrator.aritytripssdk.external.enums.TripRemoteComposableType
import com.selrator.aritytripssdk.external.models.TripsRecentMonthlyEventTotalModel
import com.selrator.aritytripssdk.internal.enums.FirstRunStage
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent.MostRecentTripCard
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCard
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripsSummaryBanner.TripsSummaryBanner
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.VMTripConfirmationScreen
import com.selrator.aritytripssdk.internal.workers.WorkerScheduler
import com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips.HistoricTripFetchWorkRequestGenerator
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorkRequestGenerator
import com.selrator.routely.core.base.BaseManager
import com.selrator.routely.core.callbackhandlers.ITripsManagerCallback
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.interfaces.IAritySDKInitializer
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.enums.AritySDKActionOccurredType
import com.selrator.routelytoolkitsdk.external.models.AritySDKActionOccurredModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModel
import com.selrator.routelytoolkitsdk.external.models.AritySDKSetupModelForTripRecording
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A manager allowing host apps to retrieve data insights regarding a users trips
 *
 * *Properties*
 * [context] : A context object belonging to the calling class
 * [baseAnalogueRecorder] A recorder that records strings (messages) associated with tags
 * [configurationManager] Source of the app configuration values used by this manager
 *
 */
class TripsManager internal constructor(
    val context: Context,
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val tripsRepository: TripsRepository,
    private val aritySDKToolkit: AritySDKToolkit,
    val configurationManager: ConfigurationManager,
    private val globalRepository: IGlobalRepository,
    private val workManager: WorkManager,
    private val tripsSummaryBanner: TripsSummaryBanner,
    private val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val mostRecentTripCard: MostRecentTripCard,
    private val vmTripConfirmationScreen: VMTripConfirmationScreen,
    private val streaksCard: StreaksCard,
    private val workerScheduler: WorkerScheduler,
    private val historicTripFetchWorkRequestGenerator: HistoricTripFetchWorkRequestGenerator,
    private val fetchLatestTripWorkRequestGenerator: FetchLatestTripWorkRequestGenerator,
    private val drivingDecider: DrivingDecider
) : BaseManager(), ITripsManagerCallback, IAritySDKInitializer {

    /**
     * Declared lateinit, so reading it before a caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: TripCommonRepositoryViewModel

    override fun start() {
        // Defaults to false when the key is absent, so without that configuration the historic
        // fetch is requested on every start.
        val isMigrationFeatureEnabled = configurationManager.fetch("migration-feature-enabled", false)

        baseAnalogueRecorder.trace(tag, "Trips manager start",
            "migrationFeatureEnabled", isMigrationFeatureEnabled.toString())

        // With the migration feature on, the historic fetch is left to fetchHistoricTrips, which
        // first checks the migration flags.
        if (!isMigrationFeatureEnabled)
            onFirstRun()

        // Stored trail coordinates are divided by this seed; it is kept once set.
        tripsRepository.secretSeed(kotlin.random.Random.nextLong(2L, 10_000L))

        // Runs on every start; the nightly jobs are scheduled by WorkerScheduler with this
        // manager's context.
        scheduleWorkers()
    }

    /**
     * Method to set up the SDK for use
     *
     * *Params*
     * [context] A context object belonging to the calling class
     * [apiKey] Credential used to initialize the SDK
     * [isProduction] Boolean value indicating whether the Production (true) SDK is to be loaded
     */
    override fun setupSDK(context: Context, apiKey: String, isProduction: Boolean) {
        // Only the last four characters of the key are logged: "abcd1234" is recorded as
        // "XXXX1234".
        baseAnalogueRecorder.trace(
            this.tag,
            "starting SDK",
            "API key",
            "XXXX${apiKey.takeLast(4)}",
            "isProduction=${isProduction}"
        )
        // Used only for the trace at the end of this method; it may be null, which is why every
        // field below is read with a safe call.
        val drivingEngineConfig = fetchEngineConfigFromAssembledApp.invoke()
        val aritySDKSetupModel =
            generateAritySDKSetupModel(context, apiKey, isProduction)

        // Default of 600 seconds is ten minutes. handleTripStoppedOrUploadedEvent later reads this
        // delay back from the toolkit's sdkSetupModelForTripRecording.
        val delayBeforeFetchingTripInSeconds = configurationManager.fetch(
            "trips-delay-before-fetching-trip-in-seconds",
            600
        )

        // Default of 5760 minutes is 96 hours, or four days.
        val maxAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes = configurationManager.fetch(
            "trips-max-age-of-trip-before-abandoning-attempts-to-fetch-in-minutes",
            5760
        )

        // The third value, the maximum wait for vehicle mode, defaults to 60 minutes.
        val sdkTripRecordingSetup = AritySDKSetupModelForTripRecording(
            delayBeforeFetchingTripInSeconds,
            maxAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes,
            configurationManager.fetch("maximum-wait-for-vehicle-mode-in-minutes", 60)
        )

        // The three callbacks are assigned before setup is called, so they are already in place
        // when the toolkit starts.
        aritySDKToolkit.actionOccurredCallback = ::forwardActionOccurredToTrips
        aritySDKToolkit.tripCompleteCallback = ::insertTripDetailsFromSdk
        aritySDKToolkit.tripUploadedEventCallback = ::handleTripStoppedOrUploadedEvent

        // General setup runs before trip-recording setup; the recording settings are handed over
        // second.
        aritySDKToolkit.setup(aritySDKSetupModel)

        aritySDKToolkit.setupTripRecording(sdkTripRecordingSetup)

        baseAnalogueRecorder.trace(
            this.tag,
            "starting SDK",
            "API key",
            "XXXX${apiKey.takeLast(4)}",
            "isProduction=${isProduction}"
        )

        baseAnalogueRecorder.trace(
            this.tag,
            "starting SDK",
            "trip recording setup",
            sdkTripRecordingSetup.toString()
        )

        // A null config prints "null" for the whole object and for each field.
        baseAnalogueRecorder.trace(
            this.tag,
            "starting SDK",
            "driving engine config",
            drivingEngineConfig.toString(),
            "stopSpeedInMPH=${drivingEngineConfig?.stopSpeedInMPH}" +
                    " | stopDelayDurationInSeconds=${drivingEngineConfig?.stopDelayDurationInSeconds}" +
                    " | MinimumTripDurationInSeconds=${drivingEngineConfig?.minimumTripDurationInSeconds}" +
                    " | MinimumTripDistanceInMetres=${drivingEngineConfig?.minimumTripDistanceInMetres}" +
                    " | MinimumTripSpeedInMPH=${drivingEngineConfig?.minimumTripSpeedInMPH}" +
                    " | MinimumBatteryPercentageWhenCharging=${drivingEngineConfig?.minimumBatteryPercentageWhenCharging}" +
                    " | MinimumBatteryPercentageWhenUnplugged=${drivingEngineConfig?.minimumBatteryPercentageWhenUnplugged}" +
                    " | MaximumTripDurationInMinutes=${drivingEngineConfig?.maximumTripDurationInMinutes}" +
                    " | MaximumTripDistanceInMiles=${drivingEngineConfig?.maximumTripDistanceInMiles}" +
                    " | MaximumSpeedInMPH=${drivingEngineConfig?.maximumSpeedInMPH}" +
                    " | MaxStandByTimeInSecondsForMinSpeed=${drivingEngineConfig?.maxStandByTimeInSecondsForMinSpeed}" +
                    " | HighSpeedLimitInMPH=${drivingEngineConfig?.highSpeedLimitInMPH}" +
                    " | "
        )
    }

    /**
     * Bundles the context, key and environment flag into the model passed to the toolkit's setup.
     */
    private fun generateAritySDKSetupModel(
        context: Context,
        apiKey: String,
        isProduction: Boolean
    ) = AritySDKSetupModel(
        context,
        apiKey,
        isProduction
    )

    /**
     * Registered as the toolkit's tripCompleteCallback in setupSDK, so each completed trip
     * reported by the SDK is handed straight to the repository.
     */
    internal fun insertTripDetailsFromSdk(arityTripDetailModel: ArityTripDetailModel) {
        tripsRepository.insertTripDetailsFromSDK(arityTripDetailModel)
    }

    /*
        Called when the SDK reports a trip stopped or uploaded; schedules a fetch of the latest trip
    */
    internal fun handleTripStoppedOrUploadedEvent() {
        // REPLACE under one unique name means a new event cancels a pending fetch and starts it
        // again. If the request waits the given delay, two events five minutes apart with the
        // 600-second default give one fetch, ten minutes after the second event.
        workManager.enqueueUniqueWork(
            "FetchLatestTripWorker",
            ExistingWorkPolicy.REPLACE,
            fetchLatestTripWorkRequestGenerator.generate(
                aritySDKToolkit.sdkSetupModelForTripRecording.delayBeforeFetchingTripInSeconds
            )
        )
    }

    /**
     * Class name used as the trace tag for every record written by this manager.
     */
    private val tag = this.javaClass.name

    /**
     * Migrated with the welcome carousel shown: fetch. Migrated without it shown: nothing happens.
     * Not migrated: fetch.
     */
    fun fetchHistoricTrips() {
        if (globalRepository.isMigratedFromClassicToMod()) {
            if (globalRepository.migrationWelcomeCarouselDisplayed()) {
                onFirstRun()
            }
        } else {
            onFirstRun()
        }
    }
    /**
     * Delegates the diagnostic log upload to the repository.
     */
    override fun triggerDiagnosticLogUpload() {
        tripsRepository.uploadSDKLogs()
    }

    /**
     * Enqueues the one-off historic trip fetch unless the stored first-run stage shows it has
     * already been reached.
     */
    private fun onFirstRun() {
        // runBlocking holds the calling thread until the first stored stage value has been read.
        runBlocking {
            // The stage is stored as an ordinal Int, so it is compared with
            // HISTORIC_TRIP_FETCH.ordinal. Any other stage, earlier or later, leads to the
            // enqueue.
            if (tripsRepository.firstRunStage.first() == FirstRunStage.HISTORIC_TRIP_FETCH.ordinal) {
                return@runBlocking
            } else {
                // KEEP leaves any existing pending or running work with this name in place, so
                // repeated starts do not queue duplicates.
                workManager.enqueueUniqueWork(
                    "HistoricTripFetchPeriodicWork",
                    ExistingWorkPolicy.KEEP,
                    historicTripFetchWorkRequestGenerator.generate()
                )
            }
        }
    }
    /**
     * Nightly job scheduling is delegated to WorkerScheduler.
     */
    private fun scheduleWorkers(){
        workerScheduler.scheduleNightlyJobs(context)
    }

    /**
     * Reports true only when exactly the threshold number of earliest trips exists and none has a
     * user label. With threshold 10: nine trips gives false, and ten trips with one labelled as a
     * car also gives false.
     */
    override fun shouldAllowTenTripsTaggingCallback(callback: (Boolean) -> Unit) {
        CoroutineScope(CoroutineName("shouldAllowTenTripsTaggingCallback")).launch {
            val threshold = fetchTripsTaggingThreshold()
            // first() takes a single emission from the flow, so the callback fires once per
            // request.
            val listOfFirstTrips = tripsRepository.fetchNumberOfEarliestTripsFlow(threshold).first()
            callback(
                givenCountEqualsThresholdCount(listOfFirstTrips.size, threshold)
                        && noTripsAlreadyTagged(listOfFirstTrips))
        }
    }

    /**
     * Defaults to 10 when the key is not configured.
     */
    private fun fetchTripsTaggingThreshold(): Int {
        return configurationManager.fetch("trips-first-X-trips-tag-threshold", 10)
    }

    /**
     * Only an exact match counts; a shorter list returned by the repository fails the check.
     */
    internal fun givenCountEqualsThresholdCount(givenCount: Int, thresholdCount: Int) =
        givenCount == thresholdCount

    /**
     * A threshold of 0 or below yields false; 1 or more yields true.
     */
    override fun checkTripsTaggedIsOneOrGreater() = fetchTripsTaggingThreshold() >= 1

    /**
     * A trip counts as untagged only while its user-labelled vehicle mode is still "UNKNOWN". An
     * empty list yields true, since all() holds vacuously.
     */
    internal fun noTripsAlreadyTagged(firstTrips: List<TripModel>) = firstTrips.all {trip ->
        trip.details.userLabeledVehicleMode == "UNKNOWN"}

    /**
     * collect keeps running for as long as the flow emits, so the callback fires on every trip
     * count change, not just once.
     */
    override fun tripCountCallback(callback: (tripCount: Int) -> Unit) {
        CoroutineScope(CoroutineName("tripCountCallback")).launch {
            tripsRepository.fetchTripCountFlow().collect { tripCount ->
                callback(tripCount)
            }
        }
    }

    /**
     * The callback runs before the trace on each emission, and again for every new timestamp the
     * flow produces.
     */
    override fun firstTripTimestampCallback(callback: (firstTripTimestamp: Long) -> Unit) {
        CoroutineScope(CoroutineName("firstTripTimestampCallback")).launch {
            tripsRepository.fetchFirstTripTimestampFlow().collect {firstTripTimestamp ->
                callback(firstTripTimestamp)
                baseAnalogueRecorder.trace(
                    tag,
                    "fetching first trip timestamp for remote request",
                    "timestamp",
                    firstTripTimestamp.toString())
            }
        }
    }

    /**
     * The totals are read once and traced before they are handed to the callback.
     */
    fun recentMonthlyTotalsByEventTypeCallback(callback: (TripsRecentMonthlyEventTotalModel) -> Unit) {
        CoroutineScope(CoroutineName("recentMonthlyTotalsByEventTypeCallback")).launch {
            val monthlyEventTotals = tripsRepository.recentMonthlyDriverEventTotalsByEventType()
            baseAnalogueRecorder.trace(
                tag,
                "fetching monthly event totals for remote request",
                "monthly event totals",
                monthlyEventTotals.toString()
            )
            callback(monthlyEventTotals)
        }
    }

    /**
     * Sums events only over trips that DrivingDecider judges were driven by the user. For example,
     * a driven trip with 3 events and a passenger trip with 5 events give a total of 3.
     */
    fun totalEventsCountCallback(callback: (totalEventsCount: Int) -> Unit) {
        CoroutineScope(CoroutineName("totalEventsCountCallback")).launch {
            var totalEventsCount = 0

            // Every trip with its events is loaded, and the total is built up within this
            // coroutine.
            tripsRepository.getTripsWithEvents().forEach {
                if (drivingDecider.isDriver(it.tripEntity)) {
                    totalEventsCount += it.events.size
                }
            }

            baseAnalogueRecorder.trace(
                tag,
                "fetching event count for remote request",
                "event count",
                totalEventsCount.toString()
            )
            callback(totalEventsCount)
        }
    }

    /**
     * The callback gets the running state as read before the opt-in retry, so a retry that
     * succeeds is not reflected in this answer.
     */
    fun userRegistrationStatusCallback(callback: (isRegistered: Boolean) -> Unit) {
        CoroutineScope(CoroutineName("userRegistrationStatusCallback")).launch {
            callback(tripsRepository.isSDKRunning())
            tripsRepository.retrySDKOptInIfNeeded()
        }
    }

    /**
     * Initializes and builds the composable and drawer content to be displayed
     *
     * *Params*
     * [remoteComposableType] The type of composable to display
     * [drawer] The composable drawer that the new drawer content will be placed into
     * [drawerState] A state object used to track and interact with the content drawer
     * [vehicleModeUpdateSnackbarCallback] A lambda that receives a message and a success flag and triggers a snackbar
     * [tripTaggingFinishedCallback] A lambda that will be triggered when the trip tagging flow has completed
     */
    @Composable
    internal fun GenerateComposableForRemoteDisplay(
        remoteComposableType: TripRemoteComposableType,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        vehicleModeUpdateSnackbarCallback: (message: String, success: Boolean) -> Unit = { _, _ -> },
        tripTaggingFinishedCallback: (Boolean, Int) -> Unit
    ) {
        // Traced for every request, including types that produce no content.
        baseAnalogueRecorder.trace(
            tag,
            "remote composable requested",
            "composable requested",
            remoteComposableType.name,
            "Request is for with drawer"
        )
        // The drawer content generator is set before the card is chosen, for every type, including
        // those that fall through to else.
        drawer.setContentGenerator(commonDrawerBehaviour.generateDrawerContent())
        // The two confirmation types share one screen and differ only by the final flag: false for
        // the first pass and true for the continue pass.
        when (remoteComposableType) {
            TripRemoteComposableType.MOST_RECENT_TRIP -> mostRecentTripCard.Create(drawer, drawerState, vehicleModeUpdateSnackbarCallback)
            TripRemoteComposableType.STREAKS -> streaksCard.Create(drawer, drawerState)
            TripRemoteComposableType.FIRST_X_TRIP_CONFIRMATION -> vmTripConfirmationScreen.Create(
                drawer,
                drawerState,
                tripTaggingFinishedCallback,
                false
            )
            TripRemoteComposableType.FIRST_X_TRIP_CONTINUE_CONFIRMATION -> vmTripConfirmationScreen.Create(
                drawer,
                drawerState,
                tripTaggingFinishedCallback,
                true
            )
            else -> {}
        }
    }

    /**
     * Initializes and builds the composable to be displayed
     *
     * *Params*
     * [remoteComposableType] The type of composable to display. Only a non-drawer type [TripRemoteComposableType] produces content
     */
    @Composable
    fun GenerateComposableForRemoteDisplay(
        remoteComposableType: TripRemoteComposableType
    ) {
        // Traced for every request, even those for types that produce no content here.
        baseAnalogueRecorder.trace(
            tag,
            "remote composable requested",
            "composable requested",
            remoteComposableType.name,
            "Request is for without drawer"
        )
        // Only the summary banner is drawn here; all drawer-based types render nothing through
        // this overload.
        when (remoteComposableType) {
            TripRemoteComposableType.TRIPS_SUMMARY_BANNER -> tripsSummaryBanner.Create()
            else -> {}
        }
    }

    /**
     * Registered as the toolkit's actionOccurredCallback in setupSDK. It converts the SDK event
     * type and passes the attributes unchanged to this manager's actionOccurredCallback.
     */
    internal fun forwardActionOccurredToTrips(aritySDKActionOccurredModel: AritySDKActionOccurredModel) {
        actionOccurredCallback.invoke(
            FeatureActionOccurredModel(
                mapActionOccurredType(aritySDKActionOccurredModel.actionOccurredType),
                aritySDKActionOccurredModel.actionOccurredAttributes
            )
        )
    }

    /**
     * The when is exhaustive with no else branch, so a new SDK type fails to compile until it is
     * mapped. Both ACTION_OCCURRED_TYPE and TRIP map to TRIP_UPDATE.
     */
    private fun mapActionOccurredType(type: AritySDKActionOccurredType): TripsActionOccurredType =
        when (type) {
            AritySDKActionOccurredType.ACTION_OCCURRED_TYPE -> TripsActionOccurredType.TRIP_UPDATE
            AritySDKActionOccurredType.TRIP -> TripsActionOccurredType.TRIP_UPDATE
            AritySDKActionOccurredType.BADGE -> TripsActionOccurredType.BADGE_EARNED
            AritySDKActionOccurredType.STREAK -> TripsActionOccurredType.STREAKS_UPDATE
        }
}
