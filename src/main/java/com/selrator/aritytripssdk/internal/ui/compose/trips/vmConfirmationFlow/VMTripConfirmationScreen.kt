package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.VMConfirmationCommonModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.google.android.libraries.maps.model.Marker

import kotlinx.coroutines.launch

/**
 * Holds the composables for the vehicle-mode confirmation flow: primer, trip pager, thank-you and
 * finish-tagging screens. The card list and the current page index are kept in
 * vmConfirmationViewModel, not here.
 */
class VMTripConfirmationScreen internal constructor(
    val vmTripConfirmationFlowModelGenerator: VMTripConfirmationFlowModelGenerator,
    val tripCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    internal val tripColoursViewModel: TripColoursViewModel,
    val appThemeModel: AppThemeModel,
    val tripsAnalogueRecorder: TripsAnalogueRecorder,
    val vehicleModeTypeLogic: VehicleModeTypeLogic,
    val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    internal val vmConfirmationViewModel: VMConfirmationViewModel,
    private val tripGeoCoderViewModel: TripGeoCoderViewModel,
    private val tripMapViewModel: TripMapViewModel,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    internal val tripDisplayViewModel: TripDisplayViewModel,
    private val eventCounter: EventCounter,
    internal val viewCreator: ViewCreator,
) {

    val route = "vmConfirmation"

    /**
     * Installs the drawer content, starts trip loading and composes the flow. The callback
     * receives whether tagging was finished and the count of changed trips.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun Create(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        tripTaggingFinishedCallback: (Boolean, Int) -> Unit,
        isContinuation: Boolean
    ) {

        // setup the side drawer for the screen
        drawer.setContentGenerator(commonDrawerBehaviour.generateDrawerContent())
        // The system theme is read here so that a switch recomposes this screen and restarts the
        // effect below with the new value.
        val isDarkTheme = isSystemInDarkTheme()
        // The status comes from the currently selected trip. That one value is applied to every
        // trip card built below.
        val vehicleModeStatus = tripCommonRepositoryViewModel.determineVehicleModeStatus(tripCommonRepositoryViewModel.selectedTrip.trip.details)

        // The effect is keyed on the theme. A day/night switch cancels it and rebuilds every card
        // with the matching map style and stamps. vehicleModeStatus is the value captured when the
        // effect started; a later change to it does not restart the effect. The pair built by the
        // lambda is handed back to getFirstTrips.
        LaunchedEffect(isDarkTheme) {
            // process the trips that we have
            vmConfirmationViewModel.getFirstTrips { trips ->
                formatTripsIntoCardsAndQuestions(trips, isDarkTheme, vehicleModeStatus)
            }
        }
        // Display is composed in the same pass as the effect, so the first frames can show the
        // loading state before getFirstTrips finishes.
        Display(drawer, drawerState, tripTaggingFinishedCallback, isContinuation)
    }

    /**
     * Builds one map card and one confirmation question per trip. Night mode selects the map
     * style, markers, stamps and neutral grey used on the card.
     */
    internal fun formatTripsIntoCardsAndQuestions(
        trips: List<CompleteTripDetailsModel>,
        isNightMode: Boolean,
        vehicleModeStatus: String
    ): Pair<List<TripMapCardModel>, List<WordingModel>> {
        // Questions are filled as a side effect inside map. Replacing map with a lazy or parallel
        // operation would break the index pairing with the cards.
        val questions = mutableListOf<WordingModel>()
        // The two lists come out with the same length and in the same order: card i and question i
        // belong to the same trip. An empty trip list gives two empty lists.
        return Pair(trips.map { trip ->
            // map each trip from the list into
            // a model that can be displayed within the flow
            val details = trip.trip.details
            // get marker trip information
            val (markers, polylines) = tripMapViewModel.buildMarkersAndPolylines(trip,
                tripFeatureEnabledViewModel.isContextualSpeedEnabled,
                isNightMode)
            // get trip information for display
            val displayModel = vmTripConfirmationFlowModelGenerator.makeFormattedDisplayModel(
                tripDisplayViewModel,
                tripColoursViewModel,
                tripGeoCoderViewModel,
                trip,
                isNightMode,
                vehicleModeStatus)

            // determine if the current trip has any speeding
            val contextualSpeedEventDistance =
                tripMapViewModel.calculateContextualSpeedDistance(
                    tripFeatureEnabledViewModel.isContextualSpeedEnabled,
                    trip,
                    tripMapViewModel.speedOverContextualSpeedThresholdMPH)
            // Speeding combines the driver-only high-speed event distance, including the
            // contextual distance computed just above, with the trip's stored contextual-speed
            // flag and distance.
            val hasTripGotSpeeding =
                tripCommonRepositoryViewModel.hasTripGotSpeeding(
                    eventCounter.highSpeedEventDistanceCount(
                        displayModel.isDriverTrip,
                        trip.events,
                        contextualSpeedEventDistance),
                    tripFeatureEnabledViewModel.isContextualSpeedEnabled,
                    details.hasContextualSpeedBeenCalled,
                    details.contextualSpeedDistance)
            // ask the respective question
            questions.add(WordingModel(
                words = vehicleModeTypeLogic.confirmationQuestion(displayModel.vehicleMode),
                style = WordingStyle.body1,
                colour = WordingColour.ON_SURFACE
            ))

            // The start time is parsed as a local date-time with no zone or fractional seconds. It
            // is re-rendered as full weekday name, short month name and day of month. Only the
            // date is shown in the heading, not the time.
            TripMapCardModel(
                latestTripTitleWording = WordingModel(
                    words = dateAndTimeFormatter.convertDateStringFormats(
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "EEEE, MMM d",
                        details.startTimeString)
                ),
                mapModel = MapModel(
                    tripColoursViewModel.fetchMapStyle(isNightMode),
                    markers,
                    { _: Int, _: Marker -> },
                    polylines,
                    { _: Int -> },
                    false
                ),
                terminationInfoModel = TripTerminationInformationPromptModel(),
                detailModel = TripDetailModel(
                    startTime = displayModel.startTime,
                    endTime = displayModel.endTime,
                    distance = displayModel.distance,
                    duration = displayModel.duration,
                    addressLine = displayModel.addressLine,
                    isDriver = displayModel.isDriverTrip,
                    isAutomobile = displayModel.isAutomobileTrip,
                    numberOfEvents =
                    eventCounter.eventCount(trip.events),
                    hadSpeeding = hasTripGotSpeeding,
                    nonDriverStampWording = displayModel.nonDriverStampWording,
                    speedingStampWording = displayModel.speedingStampWording,
                    eventCountStampWording = displayModel.eventStampWording,
                    perfectTripStampWording = displayModel.perfectTripStampWording,
                    nonDriverStampHex = tripColoursViewModel.fetchNonDriverStamp(isDarkMode = isNightMode),
                    speedingStampHex = tripColoursViewModel.fetchSpeedingStamp(isDarkMode = isNightMode),
                    perfectTripStampHex = tripColoursViewModel.fetchPerfectTripStamp(isDarkMode = isNightMode),
                    vehicleModeImageModel = vmConfirmationViewModel.vehicleModeIcon(details.vehicleModePrediction,
                        details.driverPassengerPrediction,
                        details.userLabeledVehicleMode,
                        details.userLabeledDriverPassenger, isNightMode, vehicleModeStatus),
                    vehicleModeDisabledHex = tripColoursViewModel.fetchNeutralGrey(isDarkMode = isNightMode),
                    vehicleModeStatus = vehicleModeStatus
                )
            )
        }, questions.toList())
    }

    /**
     * The flow's stage picks the content: the primer (initial or continue), the trip pager, the
     * finish tagging modal or the thank-you screen. Leaving the flow reports whether tagging was
     * finished and how many trips were changed.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun Display(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        tripTaggingFinishedCallback: (Boolean, Int) -> Unit,
        isContinuation: Boolean
    ) {
        // Both light and dark theme models are supplied. The theme in effect follows the system
        // setting, matching the night-mode flag used for the cards.
        ToolkitUITheme().setTheme(
            appThemeModel.lightThemeModel,
            appThemeModel.darkThemeModel
        ) {

            // set up the container for the entire flow to exist within
            Scaffold(
                // set the surface colour so the map card sits on the same tone
                // regardless of the day / night theme chosen by the user
                modifier = Modifier.background(MaterialTheme.colors.surface),
                // Called from a lambda: the content class is no composable function value itself.
                content = { TripTaggingStageContent(
                    this@VMTripConfirmationScreen,
                    isContinuation,
                    drawer,
                    drawerState,
                    tripTaggingFinishedCallback
                )(it) }
            )
        }
    }

    /**
     * Displays the primer that needs to be shown to the user when
     * the trip tagging flow is opened
     *
     * @param isContinuation boolean denoting if it is the initial or continue primer being displayed
     * @param viewCreator [ViewCreator]
     * @param handleNextAccept lambda method for when the user wants to move into more information
     * @param handleNextDecline lambda method for when the user doesn't want to know more information
     */
    @Composable
    fun DisplayPrimer(
        isContinuation: Boolean,
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
    ) {
        if (isContinuation) {
            // display the continue flow primer
            DisplayContinuePrimer(viewCreator, handleNextAccept, handleNextDecline)
        } else {
            // display the default first time user flow primer
            DisplayInitialPrimer(viewCreator, handleNextAccept, handleNextDecline)
        }
    }

    /**
     * Both buttons go through continuePrimerOnClick with their own callback and the button scope.
     * Unlike the initial primer, no analytics call is made here directly.
     */
    @Composable
    fun DisplayContinuePrimer(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
    ) {
        // display continue primer
        viewCreator.Create(
            model = VMConfirmationCommonModel(
                title = WordingModel(
                    words = vmConfirmationViewModel.continuePrimerTitle,
                    style = WordingStyle.h6,
                    align = TextAlign.Center
                ),
                content = {
                    ContinuePrimerWording(viewCreator, this@VMTripConfirmationScreen)()
                },
                primaryButton =
                ButtonModel(
                    text = vmConfirmationViewModel.continuePrimerPrimaryButton,
                    maxWidthHorizontalPadding = 16.dp,
                    callback = ContinuePrimerAcceptedHandler(
                        handleNextAccept,
                        this@VMTripConfirmationScreen
                    )
                ),
                secondaryButton =
                ButtonModel(
                    text = vmConfirmationViewModel.continuePrimerSecondaryButton,
                    textStyle = WordingStyle.caption,
                    buttonType = ButtonType.TEXT_BUTTON,
                    callback = ContinuePrimerDeclinedHandler(
                        handleNextDecline,
                        this@VMTripConfirmationScreen
                    )
                )
            )
        )
    }

    /**
     * The primer buttons record their analytics event before calling the callback, so the event is
     * sent even if the callback moves off this screen. The nav bar is switched off in the
     * composable body, which means on every composition of this primer, not once.
     */
    @Composable
    fun DisplayInitialPrimer(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
    ) {
        // display initial primer
        viewCreator.Create(
            model = VMConfirmationCommonModel(
                title = WordingModel(
                    words = vmConfirmationViewModel.initialPrimerTitle,
                    style = WordingStyle.h6,
                    align = TextAlign.Center
                ),
                content = {
                    InitialPrimerContent(viewCreator, this@VMTripConfirmationScreen)()
                },
                primaryButton =
                ButtonModel(
                    text = vmConfirmationViewModel.initialPrimerPrimaryButton,
                    maxWidthHorizontalPadding = 16.dp,
                    callback = {
                        tripsAnalogueRecorder.analogueEventTripTaggingFlowStarted()
                        handleNextAccept.invoke()
                    }
                ),
                secondaryButton =
                ButtonModel(
                    text = vmConfirmationViewModel.initialPrimerSecondaryButton,
                    textStyle = WordingStyle.caption,
                    buttonType = ButtonType.TEXT_BUTTON,
                    callback = {
                        tripsAnalogueRecorder.analogueEventTripTaggingFlowExited()
                        handleNextDecline.invoke()
                    }
                )
            )
        )
        // switch the navigation bar off whenever the primer is displayed
        tripCommonRepositoryViewModel.toggleNavBarOff()

    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun DisplayTrips(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        viewCreator: ViewCreator,
        handleNext: () -> Unit,
        handleExit: () -> Unit
    ) {
        // The loading text shows while isLoadingTrips is true. The pager is only built once it is
        // false, so the page count is read from the loaded card list.
        if (vmConfirmationViewModel.isLoadingTrips) {
            DisplayLoadingScreen()
        } else {
            // Both trailing lambdas have type () -> Unit, so the compiler cannot catch them being
            // swapped. The order here, exit first and then next, must match the handleExit and
            // handleNextScreen parameter order.
            DisplayTripTaggingScreens(drawer, drawerState, viewCreator, tripCommonRepositoryViewModel, handleExit, handleNext
            )
        }
    }

    @Composable
    private fun DisplayLoadingScreen() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Loading Trips...")
        }
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
    @Composable
    private fun DisplayTripTaggingScreens(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        viewCreator: ViewCreator,
        viewModel: TripCommonRepositoryViewModel,
        handleExit: () -> Unit,
        handleNextScreen: () -> Unit
    ) {
        // pager set up to allow for the user to switch between trips
        // we grab the current position from the view model so that if the user returns to the trip
        // confirmation flow then we can start them off at the same spot they left off
        val isNightMode = isSystemInDarkTheme()
        // The initial page comes from currentTrip, so a returning user starts on the trip they
        // left. It is only read when the state is first created. The page count is a lambda, so it
        // follows tripMapCardModels.size as that list changes.
        val pagerState =
            rememberPagerState(vmConfirmationViewModel.currentTrip) {
                vmConfirmationViewModel.tripMapCardModels.size
            }

        // allow for coroutines to be called from outside the main composition scope
        val scope = rememberCoroutineScope()

        // determine if the sheet should be kept open or not
        var showTripTaggingSheet by remember { mutableStateOf(false) }

        // shown for a moment after a trip's vehicle mode is changed
        val tickVisible = remember { mutableStateOf(false) }

        // whenever the pager state is updated then call forward the change to the ViewModel
        LaunchedEffect(pagerState) {
            // inform the ui that the user has moved on to the nth trip
            collectPageChanges(pagerState, this@VMTripConfirmationScreen)
        }

        // The guide animation is declared after the sheet layout inside a centred Box, so it draws
        // on top of the pager and sheet.
        Box (modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

            // hide() suspends, so the close request from the sheet content is run in the
            // remembered scope instead of directly in the callback.
            ModalBottomSheetLayout(sheetState = drawerState, sheetContent = {
                ModalBottomSheetLogic(drawerState, drawer) {
                    // This scope is tied to this composable. A hide or scroll still running when
                    // the pager leaves composition is cancelled.
                    scope.launch {
                        drawerState.hide()
                    }
                }
            }) {

                // the pager of trip map cards with the yes / no question for each trip
                TripTaggingScreenContent(
                    viewCreator,
                    this@VMTripConfirmationScreen,
                    handleExit,
                    pagerState,
                    scope,
                    drawer,
                    drawerState,
                    isNightMode,
                    tickVisible,
                    handleNextScreen
                )()
            }
            AnimatedVisibility(
                visible = tickVisible.value,
                enter = fadeIn(),
                exit = fadeOut(),
                content = vmTripConfirmationTickPopup
            )
            AnimatedVisibility(
                visible = showTripTaggingSheet,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // AnimatedVisibility removes this content once the fade-out ends. The next time
                // the sheet is shown, its remembered state starts fresh and the guide plays again
                // from the beginning.
                VMUpdateGuideAnimation()
            }
        }

    }

    /**
     * Plays the vehicle-mode update guide once, from its first frame to its last, while the
     * tagging sheet is shown.
     */
    @OptIn(ExperimentalAnimationGraphicsApi::class)
    @Composable
    internal fun VMUpdateGuideAnimation() {
        // Remember the AnimatedImageVector by loading it from resources
        val animatedVector = AnimatedImageVector.animatedVectorResource(R.drawable.animation_vmupdate)

        // Keep track of when the animation is playing in a state variable
        var atEnd by remember { mutableStateOf(false) }

        // Start the animation once the effect is launched
        LaunchedEffect(null) {
            // atEnd starts false and is flipped after the first composition. The painter therefore
            // animates once, from the start of the vector to its end. The null key never changes,
            // so this runs once each time the guide enters composition.
            atEnd = true
        }

        // Use the atEnd state variable to play the animation
        val atEndPainter = rememberAnimatedVectorPainter(animatedVector, atEnd)

        Image(
            painter = atEndPainter,
            contentDescription = "Your content description",
            modifier = Modifier.fillMaxWidth()
        )
    }
    /**
     * Displays the thank you screen
     *
     * @param viewCreator [ViewCreator]
     * @param handleNext lambda method for when the user continues from the thank you screen
     */
    @Composable
    fun DisplayThankYou(viewCreator: ViewCreator, handleNext: () -> Unit) {
        // display the thank you screen
        viewCreator.Create(
            model = VMConfirmationCommonModel(
                title = WordingModel(
                    words = vmConfirmationViewModel.thankYouTitle,
                    style = WordingStyle.h6,
                    align = TextAlign.Center,
                ),
                content = {
                    ThankYouContent(viewCreator, this@VMTripConfirmationScreen)()
                },
                primaryButton =
                ButtonModel(
                    text = vmConfirmationViewModel.thankYouButton,
                    maxWidthHorizontalPadding = 16.dp,
                    callback = remember(handleNext) {
                        {
                            // remember(handleNext) keeps one click lambda instance across
                            // recompositions and replaces it only when handleNext changes.
                            handleNext()
                        }
                    }
                )
            )
        )
    }

    /**
     * Sets up the finish tagging modal for when the user wishes to break away from
     * the flow early
     *
     * @param viewCreator [ViewCreator]
     * @param handleResume lambda method for when the user resumes tagging
     * @param handleExit lambda method for when the user leaves the flow
     */
    @Composable
    fun DisplayFinishTagging(
        viewCreator: ViewCreator, handleResume: () -> Unit, handleExit: () -> Unit
    ) {
        // display the finish trips modal
        viewCreator.Create(model = VMConfirmationCommonModel(title = WordingModel(
            words = vmConfirmationViewModel.finishTaggingTitle,
            style = WordingStyle.h6,
            align = TextAlign.Center
        ), content = {
            FinishTaggingContent(viewCreator, this@VMTripConfirmationScreen)()
        }, primaryButton = ButtonModel(text = vmConfirmationViewModel.finishTaggingMaybeLaterButton,
            maxWidthHorizontalPadding = 16.dp,
            callback = FinishTaggingExit(handleExit, this@VMTripConfirmationScreen)),
            secondaryButton =
            ButtonModel(text = vmConfirmationViewModel.finishTaggingButton,
                textStyle = WordingStyle.caption,
                buttonType = ButtonType.TEXT_BUTTON,
                callback = remember(handleResume) {
                    {
                        // Same pattern as the thank-you button: the click lambda is rebuilt only
                        // when handleResume changes.
                        handleResume()
                    }
                })))
    }
}
