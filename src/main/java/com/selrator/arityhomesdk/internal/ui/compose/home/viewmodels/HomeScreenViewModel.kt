/*
 * Backs the home screen with observable state: configuration-driven texts, colours and feature
 * flags, card and trip-count values from the home repository, manual-recording and driving-status
 * values from the core repository, and a carousel flag. Most values follow one pattern: a Compose
 * mutableStateOf is seeded synchronously from configurationManager.fetch(key, default), then a
 * coroutine in viewModelScope calls configurationManager.observe with the same key and default to
 * keep it current. Repository-backed values start from a fixed value (false or 0) or a blocking
 * first() read, then follow their flows for the ViewModel's lifetime. Kotlin runs initializers and
 * init in declaration order, so init runs before every property declared below it is created.
 * Public methods pass migration, carousel and historic-trip actions to HomeManager callbacks and
 * write recording state back to the core repository.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.arityhomesdk.R
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.enums.HomeActionOccurredType
import com.selrator.arityhomesdk.external.enums.MigrationActionOccurredType
import com.selrator.arityhomesdk.external.models.HomeOrgInformationModel
import com.selrator.arityhomesdk.external.models.MigrationActionOccurredModel
import com.selrator.arityhomesdk.internal.defaults.HomeSdkDefaults
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.enums.VehicleModeSnackbarState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * All five dependencies come in through the constructor. Every observer and collector below is
 * launched in viewModelScope, so each is cancelled when the ViewModel is cleared.
 */
internal class HomeScreenViewModel constructor(
    private val homeManager: HomeManager,
    private val configurationManager: ConfigurationManager,
    private val aritySDKToolkit: AritySDKToolkit,
    private val globalRepository: IGlobalRepository,
    private val coreRepository: CoreRepository
) : ViewModel() {

    private val tag = javaClass.simpleName

    // Replaced once the organisation information has been fetched in init
    private var orgInformationModel: HomeOrgInformationModel = HomeOrgInformationModel()

    /**
     * Declared above init so that it already exists when the status check started in init writes
     * it; moving it below init would leave it uninitialised at that point.
     */
    private val _drivingEngineStatus = MutableStateFlow(DrivingEngineStatus.UNKNOWN)
    /**
     * Read-only view for the UI. It starts at UNKNOWN and changes only through
     * checkAndUpdateDrivingStatus.
     */
    val drivingEngineStatus: StateFlow<DrivingEngineStatus> = _drivingEngineStatus.asStateFlow()

    /**
     * Runs before every configuration-backed property below, because initializers execute top to
     * bottom. runBlocking holds the constructing thread until the block's body returns.
     */
    init {
        runBlocking {
            // The callback replaces orgInformationModel. Until it runs, fetchLogoId reads the
            // default HomeOrgInformationModel.
            homeManager.fetchOrgInformation { orgInformation ->
                orgInformationModel = orgInformation
            }
            // This only launches a coroutine in viewModelScope, so runBlocking does not wait for
            // the status read to finish.
            checkAndUpdateDrivingStatus()
        }
    }



    /**
     * Seeded from the stored value so the first composition has a real value. The coroutine below
     * overwrites it on later changes; its key and default must match fetchDebugEnabled.
     */
    var debugEnabled by mutableStateOf(fetchDebugEnabled())
        private set

    /**
     * Each observe call repeats the key and default of the matching fetch helper. If only one side
     * changes, the initial value and the later updates can disagree.
     */
    private val observeDebugEnabled = viewModelScope.launch {
        configurationManager.observe(
            "debug-facility-enabled",
            { _, newValue -> debugEnabled = newValue },
            false
        )
    }

    /**
     * Falls back to "Home" when the key is not configured, both here and in the observer below.
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set

    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-home-navigation-title",
            { _, newValue -> appBarTitle = newValue },
            "Home"
        )
    }

    /**
     * Feature flags default to true, so an unconfigured organisation shows trips, score and
     * gamification. Safety and debug default to false.
     */
    var tripsFeatureEnabled by mutableStateOf(fetchTripsFeatureEnabled())
        private set
    private val observeTripsFeatureEnabled = viewModelScope.launch {
        configurationManager.observe(
            "trips-feature-enabled",
            { _, newValue -> tripsFeatureEnabled = newValue },
            true
        )
    }

    var scoreFeatureEnabled by mutableStateOf(fetchScoreFeatureEnabled())
    private val observeScoreFeatureEnabled = viewModelScope.launch {
        configurationManager.observe(
            "score-feature-enabled",
            { _, newValue -> scoreFeatureEnabled = newValue },
            true
        )
    }

    var gamificationFeatureEnabled by mutableStateOf(fetchGamificationFeatureEnabled())
    private val observeGamificationFeatureEnabled = viewModelScope.launch {
        configurationManager.observe(
            "gamification-feature-enabled",
            { _, newValue -> gamificationFeatureEnabled = newValue },
            true
        )
    }

    var noTripsTitle by mutableStateOf(fetchNoTripsTitle())
        private set
    private val observeNoTripsTitle = viewModelScope.launch {
        configurationManager.observe(
            "home-no-trips-title",
            { _, newValue -> noTripsTitle = newValue },
            "No trips yet"
        )
    }

    var noTripsBody1 by mutableStateOf(fetchNoTripsBody1())
        private set
    private val observeNoTripsBody1 = viewModelScope.launch {
        configurationManager.observe(
            "home-no-trips-body-1",
            { _, newValue -> noTripsBody1 = newValue },
            "You can close the app now. It'll run in the background to detect your trips."
        )
    }

    var noTripsBody2 by mutableStateOf(fetchNoTripsBody2())
        private set
    private val observeNoTripsBody2 = viewModelScope.launch {
        configurationManager.observe(
            "home-no-trips-body-2",
            { _, newValue -> noTripsBody2 = newValue },
            "After your first trip, you'll find your most recent trip details here."
        )
    }



    /**
     * Starts false, so the first-trip card is not treated as dismissed until the repository flow
     * emits.
     */
    var dismissedFirstTripCard by mutableStateOf(false)
        private set
    private val observeFirstTripCard = viewModelScope.launch {
        // Collects for as long as the scope lives. Every emission is written straight into the
        // Compose state.
        homeManager.repository.dismissedFirstTripCardFlow.collect {
            this@HomeScreenViewModel.dismissedFirstTripCard = it
        }
    }

    var infoCardFirstTripTitle by mutableStateOf(fetchInfoCardFirstTripTitle())
        private set
    private val observeInfoCardFirstTripTitle = viewModelScope.launch {
        configurationManager.observe(
            "home-info-card-first-trip-title",
            { _, newValue -> infoCardFirstTripTitle = newValue },
            "Congratulations on your first trip!"
        )
    }

    var infoCardFirstTripMessage by mutableStateOf(fetchInfoCardFirstTripMessage())
        private set
    private val observeInfoCardFirstTripMessage = viewModelScope.launch {
        configurationManager.observe(
            "home-info-card-first-trip-message",
            { _, newValue -> infoCardFirstTripMessage = newValue },
            "Keep driving and you'll see your most recent trip here."
        )
    }

    var dismissedScoreReadyCard by mutableStateOf(false)
        private set

    private val observeScoreReadyCard = viewModelScope.launch {
        homeManager.repository.dismissedScoreReadyCardFlow.collect {
            this@HomeScreenViewModel.dismissedScoreReadyCard = it
        }
    }

    /**
     * A one-off snapshot from the SDK. It stays at that value until observeIsSdkRunning is called
     * and the repository flow emits.
     */
    var isSdkRunning by mutableStateOf(fetchIsSdkRunning())
        private set

    /**
     * Its default comes from HomeSdkDefaults, not a literal, and observe below uses the same
     * constant.
     */
    var delayBeforeScoreAvailableInDays by mutableStateOf(fetchDelayBeforeScoreAvailableInDays())
        private set
    private val observeDelayBeforeScoreAvailableInDays = viewModelScope.launch {
        configurationManager.observe(
            "score-delay-before-available-in-days",
            { _, newValue -> delayBeforeScoreAvailableInDays = newValue },
            HomeSdkDefaults.NonLanguage.Ints.DELAY_BEFORE_AVAILABLE_IN_DAYS
        )
    }

    var infoCardScoreReadyTitle by mutableStateOf(fetchInfoCardScoreReadyTitle())
        private set
    private val observeInfoCardScoreReadyTitle = viewModelScope.launch {
        configurationManager.observe(
            "home-info-card-score-ready-title",
            { _, newValue -> infoCardScoreReadyTitle = newValue },
            "Your score is ready!"
        )
    }

    var infoCardScoreReadyMessage by mutableStateOf(fetchInfoCardScoreReadyMessage())
        private set
    private val observeInfoCardScoreReadyMessage = viewModelScope.launch {
        configurationManager.observe(
            "home-info-card-score-ready-message",
            { _, newValue -> infoCardScoreReadyMessage = newValue },
            "Check out how you're doing."
        )
    }

    /**
     * Starts false, so no badge card shows until displayBadgeEarnedCardFlow emits true.
     */
    var displayBadgeEarnedCard by mutableStateOf(false)
        private set

    private val observeBadgeEarnedCard = viewModelScope.launch {
        homeManager.repository.displayBadgeEarnedCardFlow.collect {
            this@HomeScreenViewModel.displayBadgeEarnedCard = it
        }
    }

    /**
     * Starts at 0, which reads as "no trips" until tripCountFlow delivers its first count.
     */
    var tripCount by mutableStateOf(0)
        private set

    private val observeTripCount = viewModelScope.launch {
        homeManager.repository.tripCountFlow.collect {
            this@HomeScreenViewModel.tripCount = it
        }
    }

    /**
     * The property name says "seen" but it mirrors hasDismissedInitialSDKWarningCardFlow; the
     * setter-like method of the same name writes to that repository value.
     */
    var hasSeenInitialSDKWarningCard by mutableStateOf(false)
        private set

    private val observeHasSeenInitialSDKWarningCard = viewModelScope.launch {
        homeManager.repository.hasDismissedInitialSDKWarningCardFlow.collect {
            this@HomeScreenViewModel.hasSeenInitialSDKWarningCard = it
        }
    }

    var sdkWarningCardStartErrorTitle by mutableStateOf(fetchSdkWarningCardStartErrorTitle())
        private set
    private val observeSdkWarningCardStartErrorTitle = viewModelScope.launch {
        configurationManager.observe(
            "home-sdk-warning-card-start-error-title",
            { _, newValue -> sdkWarningCardStartErrorTitle = newValue },
            "Oops...technical error"
        )
    }

    var sdkWarningCardStartErrorBody by mutableStateOf(fetchSdkWarningCardStartErrorBody())
        private set
    private val observeSdkWarningCardStartErrorBody = viewModelScope.launch {
        configurationManager.observe(
            "home-sdk-warning-card-start-error-body",
            { _, newValue -> sdkWarningCardStartErrorBody = newValue },
            "We won't be able to collect trips until it's resolved. Please close and reopen the app to fix it."
        )
    }

    var sdkWarningCardStartErrorInstruction by mutableStateOf(fetchSdkWarningCardStartErrorInstruction())
        private set
    private val observeSdkWarningCardStartErrorInstruction = viewModelScope.launch {
        configurationManager.observe(
            "home-sdk-warning-card-start-error-instruction",
            { _, newValue -> sdkWarningCardStartErrorInstruction = newValue },
            "Close app"
        )
    }

    /**
     * The six SDK warning texts come in two sets: the start-error card and the still-occurring
     * card. Each has a title, a body and an instruction.
     */
    var sdkWarningCardStartErrorStillOccurringTitle by mutableStateOf(
        fetchSdkWarningCardStartErrorStillOccurringTitle()
    )
        private set
    private val observeSdkWarningCardStartErrorStillOccurringTitle = viewModelScope.launch {
        configurationManager.observe(
            "home-sdk-warning-card-start-error-still-occurring-title",
            { _, newValue ->
                sdkWarningCardStartErrorStillOccurringTitle =
                    newValue
            },
            "Error still occurring"
        )
    }

    var sdkWarningCardStartErrorStillOccurringBody by mutableStateOf(
        fetchSdkWarningCardStartErrorStillOccurringBody()
    )
        private set
    private val observeSdkWarningCardStartErrorStillOccurringBody = viewModelScope.launch {
        configurationManager.observe(
            "home-sdk-warning-card-start-error-still-occurring-body",
            { _, newValue -> sdkWarningCardStartErrorStillOccurringBody = newValue },
            "We're sorry, it looks like that didn't work. Please contact your insurance company to fix it.\n\nError code: 01SDK"
        )
    }

    var sdkWarningCardStartErrorStillOccurringInstruction by mutableStateOf(
        fetchSdkWarningCardStartErrorStillOccurringInstruction()
    )
        private set
    private val observeSdkWarningCardStartErrorStillOccurringInstruction = viewModelScope.launch {
        configurationManager.observe(
            "home-sdk-warning-card-start-error-still-occurring-instruction",
            { _, newValue ->
                sdkWarningCardStartErrorStillOccurringInstruction =
                    newValue
            },
            "Contact now"
        )
    }

    /**
     * Has no initial value, so observers receive nothing until showMigrationWelcomeCarousel or
     * hideCarousel sets it.
     */
    private val _showCarousel = MutableLiveData<Boolean>()
    val showCarousel: LiveData<Boolean> = _showCarousel


    /**
     * Defaults to false, unlike the trips, score and gamification flags.
     */
    var safetyFeatureEnabled by mutableStateOf(fetchSafetyFeatureEnabled())
        private set
    private val observeSafetyFeatureEnabled = viewModelScope.launch {
        configurationManager.observe(
            "safety-feature-enabled",
            { _, newValue -> safetyFeatureEnabled = newValue },
            false
        )
    }

    private fun fetchSafetyFeatureEnabled(): Boolean =
        configurationManager.fetch("safety-feature-enabled", false)

    //Manual Trip Recording
    var manualRecordingOrgEnabled: Boolean by mutableStateOf(fetchManualRecordingOrgEnabled())
        private set

    /**
     * Seeded through a blocking first() read of manualRecordingActive, so construction waits for
     * that flow's first emission. The collector below keeps it current.
     */
    private val _isManualTripRecordingEnabled = MutableLiveData(fetchIsManualTripRecordingEnabled())
    val isManualTripRecordingEnabled: LiveData<Boolean> = _isManualTripRecordingEnabled

    /**
     * LiveData.value must be set on the main thread. viewModelScope runs on the main dispatcher,
     * so the collector satisfies that.
     */
    private val observeIsManualTripRecordingEnabled = viewModelScope.launch {
        coreRepository.manualRecordingActive.collect {
            _isManualTripRecordingEnabled.value = it
        }
    }

    /**
     * The four manual-recording texts switch on whether recording is in progress: a status line
     * and a button label for each state.
     */
    var tripRecordingNotInProgressText by mutableStateOf(fetchTripRecordingNotInProgressText())
        private set
    private val observeTripRecordingNotInProgressText = viewModelScope.launch {
        configurationManager.observe(
            "language-home-manual-recording-not-recording",
            { _, newValue -> tripRecordingNotInProgressText = newValue },
            "Start manual recording"
        )
    }

    var tripRecordingInProgressText by mutableStateOf(fetchTripRecordingInProgressText())
        private set
    private val observeTripRecordingInProgressText = viewModelScope.launch {
        configurationManager.observe(
            "language-home-manual-recording-is-recording",
            { _, newValue -> tripRecordingInProgressText = newValue },
            "Recording in progress..."
        )
    }

    var tripRecordingNotInProgressButtonText by mutableStateOf(fetchTripRecordingNotInProgressButtonText())
        private set
    private val observeTripRecordingNotInProgressButtonText = viewModelScope.launch {
        configurationManager.observe(
            "language-home-manual-recording-not-recording-button",
            { _, newValue -> tripRecordingNotInProgressButtonText = newValue },
            "Start"
        )
    }

    var tripRecordingInProgressButtonText by mutableStateOf(fetchTripRecordingInProgressButtonText())
        private set
    private val observeTripRecordingInProgressButtonText = viewModelScope.launch {
        configurationManager.observe(
            "language-home-manual-recording-is-recording-button",
            { _, newValue -> tripRecordingInProgressButtonText = newValue },
            "Stop"
        )
    }

    /**
     * Colours are kept as strings, not parsed here. There is one pair for light mode and one for
     * dark mode, each pair covering the recording and not-recording states.
     */
    var recordingNotInProgressButtonColorLight by mutableStateOf(fetchRecordingNotInProgressButtonColorLight())
        private set
    private val observeRecordingNotInProgressButtonColorLight = viewModelScope.launch {
        configurationManager.observe(
            "colour-light-home-manual-recording-not-recording-button",
            { _, newValue -> recordingNotInProgressButtonColorLight = newValue },
            "#FF0070D6"
        )
    }

    var recordingInProgressButtonColorLight by mutableStateOf(fetchRecordingInProgressButtonColorLight())
        private set
    private val observeRecordingInProgressButtonColorLight = viewModelScope.launch {
        configurationManager.observe(
            "colour-light-home-manual-recording-is-recording-button",
            { _, newValue -> recordingInProgressButtonColorLight = newValue },
            "#FFF5384A"
        )
    }

    var recordingNotInProgressButtonColorDark by mutableStateOf(fetchRecordingNotInProgressButtonColorDark())
        private set
    private val observeRecordingNotInProgressButtonColorDark = viewModelScope.launch {
        configurationManager.observe(
            "colour-dark-home-manual-recording-not-recording-button",
            { _, newValue -> recordingNotInProgressButtonColorDark = newValue },
            "#FF4FA3F2"
        )
    }

    var recordingInProgressButtonColorDark by mutableStateOf(fetchRecordingInProgressButtonColorDark())
        private set
    private val observeRecordingInProgressButtonColorDark = viewModelScope.launch {
        configurationManager.observe(
            "colour-dark-home-manual-recording-is-recording-button",
            { _, newValue -> recordingInProgressButtonColorDark = newValue },
            "#FFFC7375"
        )
    }

    /**
     * Like isManualTripRecordingEnabled, this starts from a blocking first() read and then follows
     * coreRepository.tripRecordingInProgress.
     */
    private val _isManualTripRecordingInProgress = MutableLiveData(fetchIsManualTripRecordingInProgress())
    val isManualTripRecordingInProgress: LiveData<Boolean> = _isManualTripRecordingInProgress

    /**
     * This LiveData also changes when checkAndUpdateDrivingStatus or
     * toggleManualRecordingInProgressStatus write to the repository, if the flow reflects those
     * writes.
     */
    private val observeIsManualTripRecordingInProgress = viewModelScope.launch {
        coreRepository.tripRecordingInProgress.collect {
            _isManualTripRecordingInProgress.value = it
        }
    }



    //Driving Status
    fun checkAndUpdateDrivingStatus() {
        // Runs asynchronously, so callers (including init) return before the status is known.
        viewModelScope.launch {
            // A stopped or not yet started SDK has no engine status to give (it throws).
            val status = runCatching { aritySDKToolkit.fetchDrivingEngineStatus() }.getOrDefault(DrivingEngineStatus.UNKNOWN)
            // Published before the repository write, so the UI can see the new status slightly
            // before recording state follows.
            _drivingEngineStatus.value = status
            // Only DRIVING marks recording as in progress. For example, a thrown call gives
            // UNKNOWN, which writes false, as does any other non-DRIVING status.
            if (status == DrivingEngineStatus.DRIVING) {
                coreRepository.tripRecordingInProgress(true)
            } else {
                coreRepository.tripRecordingInProgress(false)
            }
        }
    }

    private fun fetchDebugEnabled(): Boolean =
        configurationManager.fetch("debug-facility-enabled", false)

    /**
     * Reads the org model at call time, so results change once the init callback has replaced the
     * default model.
     */
    fun fetchLogoId(isDarkMode: Boolean): Int =
        if (isDarkMode) {
            orgInformationModel.darkModeLogoId
        } else {
            orgInformationModel.lightModeLogoId
        }

    private fun fetchAppBarTitle(): String =
        configurationManager.fetch("language-home-navigation-title", "Home")

    private fun fetchTripsFeatureEnabled(): Boolean =
        configurationManager.fetch("trips-feature-enabled", true)

    private fun fetchScoreFeatureEnabled(): Boolean =
        configurationManager.fetch("score-feature-enabled", true)

    private fun fetchGamificationFeatureEnabled(): Boolean =
        configurationManager.fetch("gamification-feature-enabled", true)

    private fun fetchNoTripsTitle(): String =
        configurationManager.fetch("home-no-trips-title", "No trips yet")

    private fun fetchNoTripsBody1(): String =
        configurationManager.fetch(
            "home-no-trips-body-1",
            "You can close the app now. It'll run in the background to detect your trips."
        )

    private fun fetchNoTripsBody2(): String =
        configurationManager.fetch(
            "home-no-trips-body-2",
            "After your first trip, you'll find your most recent trip details here."
        )

    private fun fetchInfoCardFirstTripTitle() =
        configurationManager.fetch("home-info-card-first-trip-title", "Congratulations on your first trip!")

    private fun fetchInfoCardFirstTripMessage() =
        configurationManager.fetch(
            "home-info-card-first-trip-message",
            "Keep driving and you'll see your most recent trip here."
        )

    /**
     * Reads the SDK directly and only once, to seed isSdkRunning.
     */
    private fun fetchIsSdkRunning() = aritySDKToolkit.isSdkRunning()

    /**
     * Each call launches another collector that is never cancelled before the scope ends. Two
     * calls mean two collectors writing the same values.
     */
    fun observeIsSdkRunning() {
        viewModelScope.launch {
            homeManager.repository.isSdkRunningFlow.collect {
                this@HomeScreenViewModel.isSdkRunning = it
            }
        }
    }

    /**
     * The default is an Int constant, so the configured value is fetched as an Int.
     */
    private fun fetchDelayBeforeScoreAvailableInDays() =
        configurationManager.fetch("score-delay-before-available-in-days", HomeSdkDefaults.NonLanguage.Ints.DELAY_BEFORE_AVAILABLE_IN_DAYS)

    private fun fetchInfoCardScoreReadyTitle() =
        configurationManager.fetch("home-info-card-score-ready-title", "Your score is ready!")

    private fun fetchInfoCardScoreReadyMessage() =
        configurationManager.fetch("home-info-card-score-ready-message", "Check out how you're doing.")

    /**
     * runBlocking throws InterruptedException if the waiting thread is interrupted. The annotation
     * exposes that to Java callers.
     */
    @Throws(InterruptedException::class)
    fun hasSeenInitialSDKWarningCard(hasSeen: Boolean) {
        // Blocks the caller until the repository write returns. The UI then picks up the change
        // through hasDismissedInitialSDKWarningCardFlow.
        runBlocking {
            homeManager.repository.hasDismissedInitialSDKWarningCard(hasSeen)
        }
    }

    private fun fetchSdkWarningCardStartErrorTitle() =
        configurationManager.fetch("home-sdk-warning-card-start-error-title", "Oops...technical error")

    private fun fetchSdkWarningCardStartErrorBody() =
        configurationManager.fetch(
            "home-sdk-warning-card-start-error-body",
            "We won't be able to collect trips until it's resolved. Please close and reopen the app to fix it."
        )

    private fun fetchSdkWarningCardStartErrorInstruction() =
        configurationManager.fetch("home-sdk-warning-card-start-error-instruction", "Close app")

    private fun fetchSdkWarningCardStartErrorStillOccurringTitle() =
        configurationManager.fetch("home-sdk-warning-card-start-error-still-occurring-title", "Error still occurring")

    private fun fetchSdkWarningCardStartErrorStillOccurringBody() =
        configurationManager.fetch(
            "home-sdk-warning-card-start-error-still-occurring-body",
            "We're sorry, it looks like that didn't work. Please contact your insurance company to fix it.\n\nError code: 01SDK"
        )

    private fun fetchSdkWarningCardStartErrorStillOccurringInstruction() =
        configurationManager.fetch("home-sdk-warning-card-start-error-still-occurring-instruction", "Contact now")

    /**
     * Local drawable resources, unlike the logo, which comes from the organisation information.
     */
    fun fetchNoTripsImageId(isDarkMode: Boolean): Int {
        if (isDarkMode) {
            return R.drawable.ic_home_empty_dark
        } else {
            return R.drawable.ic_home_empty_light
        }
    }

    /**
     * Notifies the host through actionOccurredCallback before flipping the LiveData, so the
     * callback fires even if nothing observes showCarousel.
     */
    fun showMigrationWelcomeCarousel() {
        homeManager.actionOccurredCallback(
            FeatureActionOccurredModel(
                HomeActionOccurredType.SHOW_MIGRATION_WELCOME_CAROUSEL
            )
        )
        _showCarousel.value = true
    }

    /**
     * Only resets the LiveData; no callback is sent to HomeManager.
     */
    fun hideCarousel() {
        _showCarousel.value = false
    }

    /**
     * Walks the migration steps in order. If the GET request has not succeeded, it asks for it. If
     * GET succeeded but SET has not, it asks for SET. If both succeeded, it asks for historic
     * trips.
     */
    fun checkMigrationGetRequestStatus() {
        if (getMigrationGetRequestStatus()) {

            // With get = true and set = false, this branch sends MIGRATION_SET_REQUEST. With get =
            // true and set = true, it falls through to fetching historic trips.
            if (!getMigrationSetRequestStatus()) {
                homeManager.actionMigrationCallback(
                    MigrationActionOccurredModel(
                        MigrationActionOccurredType.MIGRATION_SET_REQUEST
                    )
                )
            } else {
                sendActionFetchHistoricTripsCallback()
            }
        } else {
            // Any state where GET has not succeeded restarts here, whatever the SET status is.
            homeManager.actionMigrationCallback(
                MigrationActionOccurredModel(
                    MigrationActionOccurredType.MIGRATION_GET_REQUEST
                )
            )
        }

    }

    /**
     * Public so callers can request historic trips directly, skipping the migration checks.
     */
    fun sendActionFetchHistoricTripsCallback() {
        homeManager.actionFetchHistoricTripsCallback()
    }


    /**
     * Reads the stored SET success flag from the global repository. Nothing in this class writes
     * it.
     */
    private fun getMigrationSetRequestStatus(): Boolean {
        return globalRepository.migrationSetRequestSuccessStatus()
    }


    /**
     * Reads the stored GET success flag. It decides which branch checkMigrationGetRequestStatus
     * takes first.
     */
    private fun getMigrationGetRequestStatus(): Boolean {
        return globalRepository.migrationGetRequestSuccessStatus()
    }

    /**
     * Returns the repository's answer directly, with no caching in the ViewModel.
     */
    fun confirmUserMigrated(): Boolean {
        return globalRepository.confirmUserMigrated()
    }

    /**
     * The three snackbar helpers share one shape: dismiss whatever is showing, then show a new
     * snackbar whose message is the state's flag, with an empty action label and the state's own
     * duration.
     */
    private suspend fun snackbarSuccessConfig(snackbarHostState: SnackbarHostState) {
        // SnackbarHostState shows one snackbar at a time and queues the rest. Dismissing the
        // current one lets the new one appear at once instead of waiting.
        snackbarHostState.currentSnackbarData?.dismiss()
        // showSnackbar suspends until this snackbar is dismissed or times out, so the caller's
        // coroutine is held that long.
        snackbarHostState.showSnackbar(
            VehicleModeSnackbarState.SNACKBAR_SUCCESS.flag,
            "",
            VehicleModeSnackbarState.SNACKBAR_SUCCESS.duration
        )
    }

    private suspend fun snackBarPendingConfig(snackbarHostState: SnackbarHostState) {
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(
            VehicleModeSnackbarState.SNACKBAR_PENDING.flag,
            "",
            VehicleModeSnackbarState.SNACKBAR_PENDING.duration
        )
    }

    private suspend fun snackbarAlreadyChangedConfig(snackbarHostState: SnackbarHostState) {
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(
            VehicleModeSnackbarState.SNACKBAR_VM_UPDATED_PREVIOUS.flag,
            "",
            VehicleModeSnackbarState.SNACKBAR_VM_UPDATED_PREVIOUS.duration
        )
    }


    //Manual Trip Recording
    private fun fetchManualRecordingOrgEnabled(): Boolean {
        // Registers the observer as a side effect before reading the value. Because the property
        // initializer calls this once, there is one observer, registered outside any coroutine.
        observeManualRecordingOrgEnabled()
        return configurationManager.fetch("manual-trip-recording-enabled", false)
    }

    /**
     * Unlike the other observers, this is not wrapped in viewModelScope.launch, so it is not tied
     * to a job that the scope cancels.
     */
    private fun observeManualRecordingOrgEnabled() {
        configurationManager.observe(
            "manual-trip-recording-enabled", { _, newValue -> manualRecordingOrgEnabled = newValue }, false
        )
    }

    /**
     * Blocks the constructing thread until manualRecordingActive emits once. A flow that never
     * emits would stall construction.
     */
    private fun fetchIsManualTripRecordingEnabled(): Boolean = runBlocking {
        coreRepository.manualRecordingActive.first()
    }

    private fun fetchTripRecordingNotInProgressText(): String =
        configurationManager.fetch("language-home-manual-recording-not-recording", "Start manual recording")

    private fun fetchTripRecordingInProgressText(): String =
        configurationManager.fetch("language-home-manual-recording-is-recording", "Recording in progress...")

    private fun fetchTripRecordingNotInProgressButtonText(): String =
        configurationManager.fetch("language-home-manual-recording-not-recording-button", "Start")

    private fun fetchTripRecordingInProgressButtonText(): String =
        configurationManager.fetch("language-home-manual-recording-is-recording-button", "Stop")

    private fun fetchRecordingNotInProgressButtonColorLight(): String =
        configurationManager.fetch("colour-light-home-manual-recording-not-recording-button", "#FF0070D6")

    private fun fetchRecordingInProgressButtonColorLight(): String =
        configurationManager.fetch("colour-light-home-manual-recording-is-recording-button", "#FFF5384A")

    private fun fetchRecordingNotInProgressButtonColorDark(): String =
        configurationManager.fetch("colour-dark-home-manual-recording-not-recording-button", "#FF4FA3F2")

    private fun fetchRecordingInProgressButtonColorDark(): String =
        configurationManager.fetch("colour-dark-home-manual-recording-is-recording-button", "#FFFC7375")

    /**
     * Same blocking first() read as above, but on tripRecordingInProgress. The result only seeds
     * the LiveData.
     */
    private fun fetchIsManualTripRecordingInProgress(): Boolean = runBlocking {
        coreRepository.tripRecordingInProgress.first()
    }

    /**
     * Writes the new state asynchronously. The exposed LiveData changes only through the collector
     * on tripRecordingInProgress, not directly here.
     */
    fun toggleManualRecordingInProgressStatus(inProgress: Boolean) {
        viewModelScope.launch {
            coreRepository.tripRecordingInProgress(inProgress)
        }
    }

}
