/*
 * Builds the home screen in Compose. Create turns view-model values into content models for the
 * welcome carousel, manual trip recording, trips, no-trips and SDK warning card, then hands them
 * to Display. Display wraps the content in a Scaffold and a modal bottom sheet that holds the
 * shared drawer, and displayContent chooses between the trips and no-trips layouts and asks
 * HomeManager to draw remote cards. composeCounter, a plain field on the instance, gates one-time
 * work in Create: the created-screen analytics event first, then the carousel and migration checks
 * after Display. The snackbar helpers share activeSnackbarCount and isSnackbarDisplayed, so
 * vehicle-mode updates are skipped while a snackbar is on screen.
 */
package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selrator.arityhomesdk.external.enums.HomeRequestedComposableType
import com.selrator.arityhomesdk.internal.ui.compose.migration.MigrationWelcomeCarouselDialog
import com.selrator.routelytoolkitui.internal.views.SnackbarHostVehicleMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope

import com.selrator.arityhomesdk.R
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.internal.analoguerecorder.HomeAnalogueRecorder
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.HomeScreenWithNoTripsContentModel
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.HomeScreenWithTripsContentModel
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screencontent.SdkWarningContentModel
import com.selrator.arityhomesdk.internal.ui.compose.home.models.screensetup.HomeScreenSetupModel
import com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels.HomeScreenViewModel
import com.selrator.arityhomesdk.internal.ui.compose.migration.viewmodels.MigrationWelcomeViewModel
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.enums.VehicleModeSnackbarState
import com.selrator.routelytoolkitui.external.models.CarouselContentsModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.ManualTripRecordingModel
import com.selrator.routelytoolkitui.external.models.MigrationWelcomeCarouselModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel

/**
 * Collaborators are fixed at construction. The counters below are ordinary fields, not Compose
 * state, so they outlive recompositions and are shared by every composition that draws through
 * this instance.
 */
internal class HomeScreen(
    private val homeAnalogueRecorder: HomeAnalogueRecorder,
    private val homeManager: HomeManager,
    private val globalRepository: IGlobalRepository,
    private val homeScreenCallbackHandler: HomeScreenCallbackHandler,
    private val homeScreenViewModel: HomeScreenViewModel,
    private val migrationWelcomeViewModel: MigrationWelcomeViewModel,
    private val homeScreenLogic: HomeScreenLogic,
    private val homeScreenViewCreatorModelGenerator: HomeScreenViewCreatorModelGenerator,
    private val aritySDKToolkit: AritySDKToolkit,
    private val viewCreator: ViewCreator,
    private val commonDrawer: CommonDrawer,
) {

    private val tag = javaClass.name
    /**
     * Plain Int, so changing it never triggers a recomposition. Create reads it as 0 before its
     * increment and 1 after it only in the first composition; each later composition sees 1 and
     * then 2, 2 and then 3, and so on, so both guarded blocks run once per instance.
     */
    var composeCounter = 0
    val route = "homescreen"

    /**
     * Compose state written by showTrackedSnackbar. The vehicle-mode callback reads it when it is
     * invoked, not during composition, so it sees the value at that moment.
     */
    private var isSnackbarDisplayed by mutableStateOf(false)

    /**
     * Number of snackbar helpers currently suspended in showSnackbar
     */
    private var activeSnackbarCount = 0

    /**
     * Every recomposition rebuilds all the models and lambdas below. Each lambda captures values
     * from the composition that built it: the manual recording button, for example, acts on the
     * isManualRecordingInProgress of the last recomposition.
     */
    @Composable
    fun Create(
        setupModel: HomeScreenSetupModel
    ) {
        val isSystemInDarkTheme = isSystemInDarkTheme()
        val snackbarHostState = remember { SnackbarHostState() }
        // The logo, the carousel icons and the no-trips image are all chosen by the same
        // dark-theme flag, so a theme switch that recomposes the screen swaps them together.
        val imageId = homeScreenViewModel.fetchLogoId(isSystemInDarkTheme)
        // A tripCount of 0 or less selects the no-trips layout. With 3 trips this is true, and the
        // trips list is drawn.
        val hasTrips = homeScreenViewModel.tripCount > 0
        // Without trips no fetch is made and the timestamp stays 0.
        val firstTimeStamp = determineFirstTimeStamp(hasTrips)

        BackHandler(enabled = false) {
            createBackHandlerAction(setupModel)
        }

        // Analogue Recorder
        val analogueLifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the owner, so if LocalLifecycleOwner changes, the old observer is removed in
        // onDispose before one is added to the new owner.
        DisposableEffect(analogueLifecycleOwner) {
            ownerDisposableEffect(analogueLifecycleOwner)
        }
        // Fires once per instance, with the trip state seen at the first composition.
        if(composeCounter == 0){
            homeAnalogueRecorder.analogueEventCreatedScreen(hasTrips)
        }

        // The increment comes after the check that uses it. The first composition therefore reads
        // 0 above and 1 at the one-time setup below.
        composeCounter++

        // Carousel State
        val showCarousel by homeScreenViewModel.showCarousel.observeAsState(initial = false)

        // Set up models for the carousel
        val migrationWelcomeCarouselContentsModel = arrayListOf(
            CarouselContentsModel(
                migrationWelcomeViewModel.migrationWelcomeCarouselWelcomeBackTitle,
                migrationWelcomeViewModel.fetchWelcomeBackIcon(isSystemInDarkTheme),
                migrationWelcomeViewModel.migrationWelcomeCarouselWelcomeBackBody,
                migrationWelcomeViewModel.migrationWelcomeCarouselButtonNext
            ),
            CarouselContentsModel(
                migrationWelcomeViewModel.migrationWelcomeCarouselWhatsNewTitle,
                migrationWelcomeViewModel.fetchWhatsNewIcon(isSystemInDarkTheme),
                migrationWelcomeViewModel.migrationWelcomeCarouselWhatsNewBody,
                migrationWelcomeViewModel.migrationWelcomeCarouselButtonNext
            ),
            CarouselContentsModel(
                migrationWelcomeViewModel.migrationWelcomeCarouselDidYouKnowTitle,
                migrationWelcomeViewModel.fetchDidYouKnowIcon(isSystemInDarkTheme),
                migrationWelcomeViewModel.migrationWelcomeCarouselDidYouKnowBody,
                migrationWelcomeViewModel.migrationWelcomeCarouselButtonNext
            ),
            CarouselContentsModel(
                migrationWelcomeViewModel.migrationWelcomeCarouselHitTheRoadTitle,
                migrationWelcomeViewModel.fetchHitTheRoadIcon(isSystemInDarkTheme),
                migrationWelcomeViewModel.migrationWelcomeCarouselHitTheRoadBody,
                migrationWelcomeViewModel.migrationWelcomeCarouselButtonAllSet
            )
        )
        // Set Up Model for Carousel
        val migrationWelcomeCarouselModel =
            MigrationWelcomeCarouselModel(
                migrationWelcomeCarouselContentsModel,
                migrationWelcomeViewModel.fetchPaginationInactive(isSystemInDarkTheme),
                {
                    // Runs when the carousel finishes. It records the carousel as displayed and
                    // hides it, fires the data-loading notification only for users flagged as
                    // migrated classic-to-mod or mod-to-mod, and then asks for the historic trips
                    // in every case.
                    homeScreenLogic.updateMigrationWelcomeCarouselDisplayed(true)
                    homeScreenViewModel.hideCarousel()
                    if (globalRepository.isMigratedFromClassicToMod() || globalRepository.isMigratedFromModToMod()) {
                        homeManager.dataLoadingNotificationCallback()
                    }
                    homeScreenViewModel.sendActionFetchHistoricTripsCallback()
                },
                {
                    // Forwards each page value the carousel reports to analytics, unchanged.
                    homeAnalogueRecorder.analogueEventMigrationCarouselPage(
                        it
                    )
                }
            )

        // Observed, so a change in the recording flag recomposes Create and rebuilds the model and
        // its button callback with the new status.
        val isManualRecordingInProgress =
            homeScreenViewModel.isManualTripRecordingInProgress.observeAsState().value!!

        // Set up models for the manual trip recording
        val manualTripRecordingModel = ManualTripRecordingModel(
            isManualRecordingInProgress,
            homeScreenViewModel.tripRecordingNotInProgressText,
            homeScreenViewModel.tripRecordingInProgressText,
            homeScreenViewModel.tripRecordingNotInProgressButtonText,
            homeScreenViewModel.recordingNotInProgressButtonColorLight,
            homeScreenViewModel.recordingNotInProgressButtonColorDark,
            homeScreenViewModel.tripRecordingInProgressButtonText,
            homeScreenViewModel.recordingInProgressButtonColorLight,
            homeScreenViewModel.recordingInProgressButtonColorDark,
        ) { buttonText ->
            homeAnalogueRecorder.analogueEventManualTripRecording(buttonText)

            // Chooses stop or start from the status captured at composition. Each SDK call gets a
            // fresh callback that logs the result and then updates the flag, which drives the next
            // recomposition.
            if (isManualRecordingInProgress) {
                // stopManualTripRecording
                aritySDKToolkit.stopManualTripRecording(manualTripRecordingStopped())
            } else {
                // startManualTripRecording
                aritySDKToolkit.startManualTripRecording(manualTripRecordingStarted())
            }
        }

        // Set up model for the home screen with trips
        val homeScreenWithTripsContentModel = HomeScreenWithTripsContentModel(
            homeScreenViewModel.tripsFeatureEnabled,
            homeScreenViewModel.scoreFeatureEnabled,
            homeScreenViewModel.gamificationFeatureEnabled,
            { infoCardId: Int ->
                homeScreenCallbackHandler.handleInfoCardCallback(
                    homeScreenViewModel.viewModelScope,
                    infoCardId
                )
            },
            homeScreenViewModel.dismissedFirstTripCard,
            firstTimeStamp,
            System.currentTimeMillis(),
            homeScreenViewModel.dismissedScoreReadyCard,
            homeScreenViewModel.delayBeforeScoreAvailableInDays,
            homeScreenViewModel.displayBadgeEarnedCard,
            homeScreenViewModel.confirmUserMigrated(),
        )

        // Texts and the themed image shown when there are no trips.
        val hasNoTripsModel = HomeScreenWithNoTripsContentModel(
            homeScreenViewModel.noTripsTitle,
            homeScreenViewModel.noTripsBody1,
            homeScreenViewModel.noTripsBody2,
            homeScreenViewModel.fetchNoTripsImageId(isSystemInDarkTheme)
        )

        // With warningRequired false, both sdkWarningCardItem and GenerateHasNoTripsViews draw no
        // warning card.
        val hasBlankContentState = SdkWarningContentModel(
            false
        )
        // First-time warning card. Its callback takes no arguments and goes to the callback
        // handler.
        val initialErrorSDKWarningContentModel = SdkWarningContentModel(
            true, R.drawable.ic_warning,
            homeScreenViewModel.sdkWarningCardStartErrorTitle,
            homeScreenViewModel.sdkWarningCardStartErrorBody,
            homeScreenViewModel.sdkWarningCardStartErrorInstruction,
            { homeScreenCallbackHandler.handleInitialSDKWarningCardCallback() }
        )

        // Card for an error that persists. Its callback passes on the argument the card supplies,
        // together with the host's contact-us navigation callback.
        val errorStillOccurringSDKWarningContentModel = SdkWarningContentModel(
            true,
            R.drawable.ic_warning,
            homeScreenViewModel.sdkWarningCardStartErrorStillOccurringTitle,
            homeScreenViewModel.sdkWarningCardStartErrorStillOccurringBody,
            homeScreenViewModel.sdkWarningCardStartErrorStillOccurringInstruction,
            { homeScreenCallbackHandler.handleStillOccurringSDKWarningCardCallback(it, setupModel.contactUsNavCallback) }
        )

        // The card choice follows isSdkRunning from the first composition: nothing recomposes this
        // screen while the SDK stays stopped, so a card held back for later compositions never showed.
        val contentModel = homeScreenLogic.selectSdkWarningContentModel(
            homeScreenViewModel.isSdkRunning,
            homeScreenViewModel.hasSeenInitialSDKWarningCard,
            hasBlankContentState, initialErrorSDKWarningContentModel, errorStillOccurringSDKWarningContentModel,
        )

        // Runs on every composition, after the card has already been chosen from the current
        // isSdkRunning value.
        homeScreenViewModel.observeIsSdkRunning()

        // Every model built above reaches the UI only through this call. The snackbar host state
        // is remembered in Create, so it survives Display's recompositions.
        Display(
            debugEnabled = homeScreenViewModel.debugEnabled,
            screenSetupModel = setupModel,
            logoId = imageId,
            sdkWarningContentModel = contentModel,
            hasTrips = hasTrips,
            homeScreenWithTripsContentModel = homeScreenWithTripsContentModel,
            homeScreenWithNoTripsContentModel = hasNoTripsModel,
            showMigrationWelcomeDialog = showCarousel,
            migrationWelcomeCarouselModel = migrationWelcomeCarouselModel,
            manualTripRecordingModel = manualTripRecordingModel,
            snackbarHostState = snackbarHostState
        )

        // True only in the first composition, because the increment above already ran. The
        // carousel check and the migration status request therefore come after the screen has been
        // emitted once.
        if (composeCounter == 1) {
            homeScreenLogic.checkAndShowWelcomeCarousel(
                homeScreenViewModel,
            )
            homeScreenViewModel.checkMigrationGetRequestStatus()
        }
    }

    /**
     * The result is non-zero only if fetchFirstTripTimestamp calls back before it returns. A later
     * callback writes to a local that has already been returned, so the caller sees 0. A later
     * call overwrites an earlier one.
     */
    @Composable
    internal fun determineFirstTimeStamp(tripsPresent: Boolean): Long {
        var timeStamp = 0L
        val callback: (Long) -> Unit = { timestamp: Long ->
            timeStamp = timestamp
        }

        if (tripsPresent) {
            // Nothing is remembered here, so each recomposition with trips asks HomeManager again
            // through a new callback.
            homeManager.fetchFirstTripTimestamp(callback)
        }
        return timeStamp
    }

    /**
     * Receives ready-built models and only arranges them. It holds no state beyond the remembered
     * shake animation and the sheet state.
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    internal fun Display(
        debugEnabled: Boolean,
        screenSetupModel: HomeScreenSetupModel,
        logoId: Int,
        sdkWarningContentModel: SdkWarningContentModel,
        hasTrips: Boolean,
        homeScreenWithTripsContentModel: HomeScreenWithTripsContentModel,
        homeScreenWithNoTripsContentModel: HomeScreenWithNoTripsContentModel,
        showMigrationWelcomeDialog: Boolean = false,
        migrationWelcomeCarouselModel: MigrationWelcomeCarouselModel,
        manualTripRecordingModel: ManualTripRecordingModel,
        snackbarHostState: SnackbarHostState
    ) {

        // Remembered at 0, so displayContent's horizontal offset stays at 0 dp until something
        // animates this value.
        val shakeAnim = remember { Animatable(0f) }
        // Only in debug mode does the Scaffold detect gestures. The pointerInput key is Unit, so
        // the detector starts once and keeps the setup model of the composition that created it.
        val scaffoldModifier = when (debugEnabled) {
            false -> Modifier
            true -> Modifier.pointerInput(Unit) {
                displayScaffoldModifier(screenSetupModel)
            }
        }

        Scaffold(modifier = scaffoldModifier) { innerPadding ->
            val coroutineScope = rememberCoroutineScope()
            // The remembered value is the last expression: a 300 ms tween with no delay, used for
            // sheet show and hide.
            val animationSpec = remember {
                Animatable(0f)
                TweenSpec<Float>(300, 0)
            }
            // The sheet starts hidden. With skipHalfExpanded it moves straight between hidden and
            // expanded.
            val state: ModalBottomSheetState = rememberModalBottomSheetState(
                ModalBottomSheetValue.Hidden,
                animationSpec = animationSpec,
                skipHalfExpanded = true
            )
            // Sheet content and main content get the same sheet state and coroutine scope, so a
            // card can open the drawer and the back handler in the sheet can close it.
            ModalBottomSheetLayout(
                sheetContent = { displaySheetContent(state, coroutineScope) },
                sheetState = state,
                content = {
                    displayContent(
                        shakeAnim,
                        manualTripRecordingModel,
                        logoId,
                        hasTrips,
                        sdkWarningContentModel,
                        homeScreenWithNoTripsContentModel,
                        homeScreenWithTripsContentModel,
                        showMigrationWelcomeDialog,
                        migrationWelcomeCarouselModel,
                        state,
                        coroutineScope,
                        snackbarHostState = snackbarHostState
                    )
                },
            )
        }
    }

    /**
     * Scrollable list of up to four items, in fixed order: warning card, trips, most recent trip,
     * and, only when enabled, safety.
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    internal fun GenerateHasTripsViews(
        logoId: Int,
        sdkWarningContentModel: SdkWarningContentModel,
        hasTrips: Boolean,
        homeScreenWithTripsContentModel: HomeScreenWithTripsContentModel,
        state: ModalBottomSheetState,
        vehicleModeSnackbarCallback: (vehicleModeChanged: String, isManual: Boolean) -> Unit,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            item {
                sdkWarningCardItem(sdkWarningContentModel)
            }
            item {
                tripsItem(hasTrips, homeScreenWithTripsContentModel)
            }
            item {
                vehicleModeItem(state, vehicleModeSnackbarCallback)
            }
            // Read at composition, so the safety item appears or disappears only when the list
            // recomposes.
            if (homeScreenViewModel.safetyFeatureEnabled) {
                item {
                    safetyItem(state)
                }
            }
        }
    }

    /**
     * No-trips layout, drawn without a lazy list.
     */
    @Composable
    internal fun GenerateHasNoTripsViews(
        sdkWarningContentModel: SdkWarningContentModel,
        homeScreenWithNoTripsContentModel: HomeScreenWithNoTripsContentModel
    ) {
        // Receives only the generator's no-trips models. The warning card below is drawn on its
        // own, ahead of the mixed views.
        val viewCreatorBaseModels = ArrayList<ViewCreatorBaseModel>()

        if (sdkWarningContentModel.warningRequired) {
            // The warning card is drawn before CreateMixed, so it always sits above the no-trips
            // content.
            viewCreator.Create(
                homeScreenViewCreatorModelGenerator.createSDKWarningCardModel(
                    sdkWarningContentModel
                )
            )
        }

        viewCreatorBaseModels.addAll(
            homeScreenViewCreatorModelGenerator.generateHasNoTripsModels(
                homeScreenWithNoTripsContentModel
            )
        )

        viewCreator.CreateMixed(viewCreatorBaseModels)
    }

    @Composable
    internal fun GenerateLogo(logoId: Int) {
        // Full-width strip in the theme's primary colour with the logo centred horizontally.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colors.primary)
        ) {
            // Display Logo
            viewCreator.Create(
                ImageModel(logoId, Alignment.CenterHorizontally)
            )
        }
    }

    private fun createBackHandlerAction(setupModel: HomeScreenSetupModel) {
        // Forwards the back press to the host through the setup model.
        setupModel.onBackPressed.invoke()
    }

    /**
     * Lifecycle replays ON_RESUME when added to an already-resumed owner, so the driving status is
     * also checked once on attach. Removing on dispose keeps the observer from outliving the
     * composition and holding the screen.
     */
    private fun DisposableEffectScope.ownerDisposableEffect(
        lifecycleOwner: LifecycleOwner
    ): DisposableEffectResult {
        // Reacts only to ON_RESUME and ignores every other lifecycle event.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                homeScreenViewModel.checkAndUpdateDrivingStatus()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        return onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    /**
     * Each call returns a new lambda. It logs the start result with its label, then marks
     * recording as in progress whatever success reports.
     */
    private fun manualTripRecordingStarted(): (Boolean) -> Unit = { success: Boolean ->
        val analyticsType = "Trip Start Success : "
        homeAnalogueRecorder.analogueEventManualTripRecordingSDKSuccess(analyticsType, success)
        homeScreenViewModel.toggleManualRecordingInProgressStatus(true)
    }

    /**
     * Counterpart of the start callback: logs the stop result, then marks recording as not in
     * progress whatever success reports.
     */
    private fun manualTripRecordingStopped(): (Boolean) -> Unit = { success: Boolean ->
        val analyticsType = "Trip Stop Success : "
        homeAnalogueRecorder.analogueEventManualTripRecordingSDKSuccess(analyticsType, success)
        homeScreenViewModel.toggleManualRecordingInProgressStatus(false)
    }

    /**
     * A long press opens the home debug screen.
     */
    private suspend fun PointerInputScope.displayScaffoldModifier(
        screenSetupModel: HomeScreenSetupModel
    ) {
        detectTapGestures(onLongPress = { screenSetupModel.debugNavCallback(0) })
    }

    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    private fun ColumnScope.displaySheetContent(
        state: ModalBottomSheetState,
        scope: CoroutineScope
    ) {
        // Active only while the sheet is visible, so back closes the drawer before any outer back
        // handling. The content type is reset to "RESET" before hide() starts animating.
        BackHandler(enabled = state.isVisible) {
            scope.launch {
                commonDrawer.setDrawerContentType("RESET")
                state.hide()
            }
        }
        // The shared drawer draws whatever content type is currently set on it, inside this sheet.
        commonDrawer.Create(state)
    }

    /**
     * The logo, the something-went-wrong banner the assembled app hands home, the manual recording
     * card when the organisation and the user have it on, then the trips or no-trips views; the
     * welcome carousel and the vehicle mode snackbars sit above them.
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    private fun displayContent(
        shakeAnim: Animatable<Float, AnimationVector1D>,
        manualTripRecordingModel: ManualTripRecordingModel,
        logoId: Int,
        hasTrips: Boolean,
        sdkWarningContentModel: SdkWarningContentModel,
        homeScreenWithNoTripsContentModel: HomeScreenWithNoTripsContentModel,
        homeScreenWithTripsContentModel: HomeScreenWithTripsContentModel,
        showMigrationWelcomeDialog: Boolean,
        migrationWelcomeCarouselModel: MigrationWelcomeCarouselModel,
        state: ModalBottomSheetState,
        coroutineScope: CoroutineScope,
        snackbarHostState: SnackbarHostState
    ) {
        // Starts as false until the LiveData emits, so the manual recording card is hidden in the
        // first frame.
        val isManualTripRecordingEnabled by
            homeScreenViewModel.isManualTripRecordingEnabled.observeAsState(initial = false)

        // Vehicle-mode updates ignore success and are skipped while a snackbar is showing. All
        // other statuses always show a snackbar, chosen by success.
        val vehicleModeSnackbarCallback: (String, Boolean) -> Unit = { vmStatus, success ->
            if (vmStatus == "USER_UPDATED_VEHICLE_MODE") {
                // Checked when the callback runs, so a vehicle-mode update that arrives while any
                // tracked snackbar is showing is dropped, not queued.
                if (!isSnackbarDisplayed) {
                    // Launched in the Scaffold's remembered scope. If the screen leaves
                    // composition the coroutine is cancelled, and showTrackedSnackbar's finally
                    // block still lowers the count.
                    coroutineScope.launch { snackbarAlreadyChangedConfig(snackbarHostState) }
                }
            } else {
                // Any status other than the vehicle-mode update picks success or error here. A
                // failed update therefore shows the error snackbar, even while another snackbar is
                // visible.
                if (success) {
                    coroutineScope.launch { snackbarSuccessConfig(snackbarHostState) }
                } else {
                    coroutineScope.launch { snackBarErrorConfig(snackbarHostState) }
                }
            }
        }

        // Children of a Box stack in order, so the carousel dialog and the snackbar host are drawn
        // over the column.
        Box(modifier = Modifier.fillMaxSize()) {
            // Horizontal offset in dp taken from the shake animation's current value; at 0 the
            // column is not shifted.
            Column(modifier = Modifier.offset(x = shakeAnim.value.dp)) {
                GenerateLogo(logoId)
                // The something-went-wrong banner is asked for with the shared drawer and sheet
                // state, on every recomposition, between the logo and the recording card.
                homeManager.requestedRemoteComposableHandler(
                    HomeRequestedComposableType.SOMETHING_WENT_WRONG.code,
                    commonDrawer,
                    state,
                    NoOpSnackbarCallback
                )
                // Shown only when both the organisation flag and the user's LiveData flag are
                // true.
                if (homeScreenViewModel.manualRecordingOrgEnabled && isManualTripRecordingEnabled) {
                    viewCreator.Create(manualTripRecordingModel)
                }
                // The same hasTrips value is passed down, so tripsItem's generator always receives
                // true on this path.
                if (hasTrips) {
                    GenerateHasTripsViews(
                        logoId,
                        sdkWarningContentModel,
                        hasTrips,
                        homeScreenWithTripsContentModel,
                        state,
                        vehicleModeSnackbarCallback
                    )
                } else {
                    GenerateHasNoTripsViews(sdkWarningContentModel, homeScreenWithNoTripsContentModel)
                }
            }
            // Follows the showCarousel LiveData observed in Create. The finish callback hides it
            // through hideCarousel.
            if (showMigrationWelcomeDialog) {
                MigrationWelcomeCarouselDialog(migrationWelcomeCarouselModel)
            }
            // Pins the vehicle-mode snackbar host to the bottom centre, over all other content.
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                SnackbarHostVehicleMode().Create(snackbarHostState)
            }
        }
    }

    @Composable
    private fun sdkWarningCardItem(sdkWarningContentModel: SdkWarningContentModel) {
        // Same rule as the no-trips path: with warningRequired false no card is drawn, and the
        // lazy item stays empty.
        if (sdkWarningContentModel.warningRequired) {
            viewCreator.Create(
                homeScreenViewCreatorModelGenerator.createSDKWarningCardModel(
                    sdkWarningContentModel
                )
            )
        }
    }

    /**
     * Renders every model generated for the has-trips state, in list order, then the trips
     * summary banner the assembled app hands home. Models are rebuilt on every recomposition;
     * nothing here caches them.
     */
    @Composable
    private fun tripsItem(
        hasTrips: Boolean,
        homeScreenWithTripsContentModel: HomeScreenWithTripsContentModel
    ) {
        val generateHasTripsModels =
            homeScreenViewCreatorModelGenerator.generateHasTripsModels(
                hasTrips,
                homeScreenWithTripsContentModel
            )
        for (element in generateHasTripsModels) {
            viewCreator.Create(element)
        }
        // Asked for after the generated models, so the summary banner always comes last in this
        // item.
        homeManager.requestedRemoteComposableWithoutDrawerHandler(
            HomeRequestedComposableType.TRIPS_SUMMARY_BANNER.code
        )
    }

    /**
     * Asks the host's remote-composable handler to draw the most recent trip card, passing on the
     * snackbar callback so the card can report vehicle-mode messages.
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    private fun vehicleModeItem(
        state: ModalBottomSheetState,
        vehicleModeSnackbarCallback: (String, Boolean) -> Unit
    ) {
        // Only this remote card receives the live vehicle-mode callback. The banner and streaks
        // requests get NoOpSnackbarCallback.
        homeManager.requestedRemoteComposableHandler(
            HomeRequestedComposableType.MOST_RECENT_TRIP.code,
            commonDrawer,
            state,
            vehicleModeSnackbarCallback
        )
    }

    /**
     * The streaks card, whose snackbar requests are dropped, then the crash detection setup card,
     * which needs no drawer, sheet state or callback.
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    private fun safetyItem(state: ModalBottomSheetState) {
        // Requested with the shared drawer and sheet state, so the streaks card can open the
        // drawer.
        homeManager.requestedRemoteComposableHandler(
            HomeRequestedComposableType.STREAKS.code,
            commonDrawer,
            state,
            NoOpSnackbarCallback
        )
        // Always drawn below the streaks card inside the same lazy item.
        homeManager.requestedRemoteComposableWithoutDrawerHandler(
            HomeRequestedComposableType.CRASH_DETECTION_SETUP_CARD.code
        )
    }

    /**
     * Used for displaying a successful snackbar.
     *
     * @param snackbarHostState: The snackbar host state used to show the snackbar.
     */
    private suspend fun snackbarSuccessConfig(
        snackbarHostState: SnackbarHostState
    ) {
        // SNACKBAR_SUCCESS supplies both the message flag and the duration.
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_SUCCESS)
    }

    /**
     * Used for displaying an Already Changed Snackbar.
     * For instances where the VM changed failed, because it had already been changed to that VM.
     *
     * @param snackbarHostState: The snackbar host state used to show the snackbar.
     */
    private suspend fun snackbarAlreadyChangedConfig(
        snackbarHostState: SnackbarHostState
    ) {
        // Only the USER_UPDATED_VEHICLE_MODE branch reaches this helper, and only when no tracked
        // snackbar is showing.
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_VM_UPDATED_PREVIOUS)
    }

    /**
     * Used for displaying an error snackbar.
     *
     * @param snackbarHostState: The snackbar host state used to show the snackbar.
     */
    private suspend fun snackBarErrorConfig(
        snackbarHostState: SnackbarHostState
    ) {
        // Reached for any status other than the vehicle-mode update when success is false.
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_ERROR)
    }

    /**
     * Shows the snackbar of the given state. isSnackbarDisplayed stays on while it, or one that
     * another helper shows, is on screen.
     */
    private suspend fun showTrackedSnackbar(
        snackbarHostState: SnackbarHostState,
        state: VehicleModeSnackbarState
    ) {
        // Set snack bar displayed.
        activeSnackbarCount++
        isSnackbarDisplayed = true

        // Dismiss any snack bar currently shown
        snackbarHostState.currentSnackbarData?.dismiss()

        // Display snack bar for given amount of time
        try {
            // showSnackbar suspends until this snackbar is dismissed or times out, and dismissing
            // the current one first lets it appear at once. Example: A is showing (count 1), then
            // B starts (count 2) and dismisses A. A's call returns and the count drops to 1, so
            // the flag stays true. When B ends the count reaches 0 and the flag turns false.
            snackbarHostState.showSnackbar(state.flag, "", state.duration)
        } finally {
            // Snack bar is no longer displayed, unless another one still shows
            activeSnackbarCount--
            isSnackbarDisplayed = activeSnackbarCount > 0
        }
    }
}
