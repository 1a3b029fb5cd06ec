/*
 * Builds the trips SDK debug screen as a Compose scaffold whose column holds a list of
 * view-creator models, each wired to a private handler in this class. Create fetches the app bar
 * title from the debug view model and passes it to Display, which also runs a disposal callback
 * tied to the lifecycle state. Handlers either call the SDK toolkit directly, recording caught
 * exceptions through the analogue recorder, or launch coroutines in the debug view model's scope
 * to insert or delete trips through the inserter and repository. The vehicle-mode confirmation
 * controls read and write the shared confirmation view model, so changes made here are held there
 * rather than in the screen.
 */
package com.selrator.aritytripssdk.internal.ui.compose.debug

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugAritySDKContentModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugDeleteTripsContentModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugTripsInputContentModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.viewmodels.TripsSdkDebugViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage
import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels.VMConfirmationViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsOutputModel
import com.selrator.routelytoolkitui.external.models.DebugVehicleModeConfirmationFlowModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import kotlinx.coroutines.launch

/**
 * Ui Class which controls the presentation of the Debug Screen.
 *
 * @property context [Context]
 * @property aritySDKToolkit [AritySDKToolkit]
 * @property tripsRepository [TripsRepository]
 * @property tripsAnalogueRecorder [TripsAnalogueRecorder]
 * @property tripsCommonRepositoryViewModel [TripCommonRepositoryViewModel]
 * @property tripColoursViewModel
 * @property debugTripInserter
 * @property appRepository
 * @property vmConfViewModel
 * @property tripsSdkDebugViewModel [ViewModel] responsible for communication with the View
 * @property toolkitUITheme Used to convert the toolbar text colour from hex
 *
 * @property viewCreator [ViewCreator]
 */
@ExcludeClassFromJacocoGeneratedReport
internal class DebugScreen(
    private val context: Context,
    private val aritySDKToolkit: AritySDKToolkit,
    private val tripsRepository: TripsRepository,
    private val tripsAnalogueRecorder: TripsAnalogueRecorder,
    internal val tripsCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    private val tripColoursViewModel: TripColoursViewModel,
    private val debugTripInserter: DebugTripInserter,
    private val appRepository: IAppRepository,
    private val vmConfViewModel: VMConfirmationViewModel,
    private val tripsSdkDebugViewModel: TripsSdkDebugViewModel,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme
) {
    /**
     * Log tag
     */
    private val tag = javaClass.simpleName

    /**
     * Navigation Route
     */
    val route = "debug"

    /**
     * Logic Generator
     */
    private val debugScreenLogic = DebugScreenLogicViewCreatorModelGenerator()

    /**
     * Test Tag for the app bar
     */
    val tagAppBar = "${javaClass.simpleName}-topAppBar"

    /**
     * Create method for this screen
     *
     * Builds the content model with the app bar title and
     * calls the Display method
     *
     * @param setupModel [DebugScreenSetupModel]
     */
    @Composable
    fun Create(setupModel: DebugScreenSetupModel) {
        // The title is fetched on every recomposition of Create, because it is not wrapped in
        // remember, so a changed title in the view model shows on the next recomposition.
        val titleModel = DebugScreenContentModel(appBarTitle = tripsSdkDebugViewModel.fetchAppBarTitle())

        // Display receives both models and builds the whole UI, so Create adds nothing beyond the
        // title lookup.
        Display(setupModel = setupModel, contentModel = titleModel)
    }

    /**
     * Display the main UI.
     *
     * @param setupModel
     * @param contentModel
     */
    @Composable
    private fun Display(setupModel: DebugScreenSetupModel, contentModel: DebugScreenContentModel) {
        // The lifecycle owner is read here because a CompositionLocal can only be read inside
        // composable code, not inside the effect's dispose block.
        val lifecycleOwner = LocalLifecycleOwner.current
        // The key is the current lifecycle state, not the owner, so every state change, for
        // example from RESUMED to STARTED, disposes the old effect and starts a new one.
        DisposableEffect(key1 = lifecycleOwner.lifecycle.currentState) {
            onDispose {
                // Passes this screen instance to the disposal callback, both on each lifecycle
                // state change and when Display leaves the composition.
                disposeDisplayCallback(this@DebugScreen)
            }
        }

        // Only the top bar and the column are supplied; the padding values the scaffold passes in
        // are not applied to the column.
        Scaffold(
            topBar = { TopAppBar(
                title = {
                    val titleViewModel = DebugScreenTitle(contentModel = contentModel)
                    titleViewModel.Display()
                },
                modifier = Modifier.testTag(tagAppBar),
                contentColor = toolkitUITheme.hexToColour(
                    tripColoursViewModel.fetchToolbarText(
                        isSystemInDarkTheme()
                    )
                )
            ) },
            content = { paddingValues ->
                Column(
                    modifier = Modifier.padding(
                        horizontal = ComposeConstants.Common
                            .standardHorizontalPadding,
                        vertical = 16.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The list is rebuilt on each recomposition of the column, and items are
                    // handed to CreateMixed in the order they are added below.
                    val viewCreatorModels = arrayListOf<ViewCreatorBaseModel>()

                    // Captured during composition because the clipboard button's callback runs
                    // later, outside composition, where LocalContext cannot be read.
                    val currentContext = LocalContext.current

                    // Each callback is a method reference bound to this screen, so the generated
                    // input models call straight into the private handlers below.
                    val tripsInputModels =
                    debugScreenLogic.generateTripInputModels(
                        content =
                        DebugTripsInputContentModel(
                            multipleTripsCallback = this@DebugScreen::handleMultipleTripsCallback,
                            complexTripCallback = this@DebugScreen::handleComplexTripCallback,
                            configurableTripCallback = this@DebugScreen::handleConfigurableTripCallback
                        )
                    )
                    // Trip input models come first in the list, ahead of the delete controls.
                    viewCreatorModels.addAll(tripsInputModels)

                    // Both delete callbacks launch coroutines in the debug view model's scope, so
                    // a deletion keeps running even if this composable leaves the screen.
                    viewCreatorModels.addAll(
                        debugScreenLogic.generateDeleteTripsModels(
                            content =
                            DebugDeleteTripsContentModel(
                                deleteAllTripsCallback = this@DebugScreen::handleDeleteAllTripsCallback,
                                deleteDebugTripsCallback = this@DebugScreen::handleDeleteDebugTripsCallback
                            )
                        )
                    )

                    // stageItems lists the stage names in declaration order, so list index i
                    // matches ordinal i, which is what updateStage relies on when it maps an
                    // ordinal back to a stage.
                    val vehicleModeConfProgressModel = DebugVehicleModeConfirmationFlowModel(
                        stageOrdinal = vmConfViewModel.stage.ordinal,
                        currentTrip = vmConfViewModel.currentTrip,
                        stageItems = VmConfirmationStage.entries.map { it.name },
                        numOfTrips = vmConfViewModel.numOfFirstTrips,
                        updateStage = { ordinal ->
                            if (ordinal < VmConfirmationStage.entries.size) {
                                // Reached only when the ordinal is below the entry count, so an
                                // ordinal equal to or above it is dropped and the view model's
                                // stage is left unchanged.
                                val nStage = VmConfirmationStage.entries[ordinal]

                                // The new stage is written to the confirmation view model, which
                                // is also the source of stageOrdinal above, so the next
                                // recomposition reflects it.
                                vmConfViewModel.updateStage(nStage)
                            }
                        },
                        updateCurrentTrip = { trip ->
                            vmConfViewModel.updateCurrentTrip(trip)
                        },
                        navToVMConfFlow = setupModel.navToVMConfFlow
                    )
                    // Added as a single model, placed between the delete controls and the SDK
                    // controls.
                    viewCreatorModels.add(vehicleModeConfProgressModel)

                    // The activity is taken from LocalContext by a cast, so the screen must be
                    // hosted in an Activity context or the cast throws during composition.
                    val sdkControlsModel = debugScreenLogic.generateSDKControlsModels(
                        debugAritySDKContentModel =
                        DebugAritySDKContentModel(
                            activity = LocalContext.current as Activity,
                            fetchTripsCallback = this@DebugScreen::handleFetchTripsCallback,
                            fetchMockTripCallback = this@DebugScreen::handleFetchMockTripCallback,
                            permissionsCallback = this@DebugScreen::handlePermissionsCallback,
                            optInWithUserCallback = this@DebugScreen::handleOptInWithUserCallback,
                            optOutCallback = this@DebugScreen::handleOptOutCallback
                        )
                    )

                    // The SDK control models follow the confirmation flow model in display order.
                    viewCreatorModels.addAll(sdkControlsModel)

                    // Tapping this button only writes the unprocessed trip ids to logcat; nothing
                    // on screen changes.
                    viewCreatorModels.add(
                        ButtonModel(
                            text = "Write Unprocessed Trips To Logcat",
                            enabled = true,
                            buttonType = ButtonType.BUTTON,
                            maxWidthHorizontalPadding = 20.dp,
                            callback = { handleLogUnprocessedTripList() }
                        )
                    )

                    // Requests unprocessed trips from the toolkit without consuming any result in
                    // this class.
                    viewCreatorModels.add(
                        ButtonModel(
                            text = "Fetch Unprocessed Trips",
                            enabled = true,
                            buttonType = ButtonType.BUTTON,
                            maxWidthHorizontalPadding = 20.dp,
                            callback = { handleFetchUnprocessedTrips() }
                        )
                    )

                    // Added with enabled set to true and an empty callback, so tapping it runs
                    // nothing.
                    viewCreatorModels.add(
                        ButtonModel(
                            text = "Trigger SDK Workers",
                            enabled = true,
                            buttonType = ButtonType.BUTTON,
                            maxWidthHorizontalPadding = 20.dp,
                            callback = { }
                        )
                    )

                    // Copies only when the most recent trip has non-null details; otherwise the
                    // tap does nothing and no toast appears.
                    viewCreatorModels.add(
                        ButtonModel(
                            text = "Copy Latest Trips to Clipboard",
                            enabled = true,
                            buttonType = ButtonType.BUTTON,
                            maxWidthHorizontalPadding = 20.dp,
                            callback = {
                                // Copies the latest trip's stored row to the clipboard
                                val fluffyTextViewModel = tripsCommonRepositoryViewModel.mostRecentTrip.trip.details

                                fluffyTextViewModel?.let { fluffyTxtVM ->
                                    fluffyTxtVM.toString().let { text ->
                                        val clipboard =
                                            currentContext.getSystemService(Context.CLIPBOARD_SERVICE)
                                                as ClipboardManager
                                        // The copied text is the toString of the trip details
                                        // object, not a field-by-field format built here.
                                        val clip = ClipData.newPlainText("", text)
                                        // setPrimaryClip replaces whatever the system clipboard
                                        // held before.
                                        clipboard.setPrimaryClip(clip)

                                        // The toast names the copied trip by its start time so
                                        // the user can tell which trip landed on the clipboard.
                                        Toast.makeText(
                                            currentContext,
                                            "Copied to clipboard " +
                                                fluffyTxtVM.startTimeString,
                                            Toast.LENGTH_LONG
                                        )
                                            .show()
                                    }
                                }
                            }
                        )
                    )

                    // Hands the assembled list to the view creator, which renders every model in
                    // the column in list order.
                    viewCreator.CreateMixed(
                        list = viewCreatorModels
                    )
                }
            },
        )
    }

    /**
     * Handle Fetching the current Trips from the SDK via callback
     */
    private fun handleFetchTripsCallback() {
        // The fetch runs synchronously on the calling thread, so any exception it throws surfaces
        // here rather than in a coroutine.
        try {
            tripsSdkDebugViewModel.tryUpdateAllTripsFromSDK()
        } catch (ex: Exception) {
            // Unlike the other SDK handlers, this failure is shown to the user as a toast carrying
            // the exception message and is not sent to the analogue recorder.
            Toast.makeText(
                context,
                "Exception - handleSDKTripsSave ${ex.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Handle fetching the mock trip from the SDK via callback
     */
    private fun handleFetchMockTripCallback() {
        // Failures here are recorded, not shown, so a shut-down or uninitialised SDK gives the
        // user no on-screen sign.
        try {
            aritySDKToolkit.runMockWith(context = context)
        } catch (ex: Exception) {
            // The full stack trace is stored under the "stacktrace" attribute, so the recorded
            // event keeps the cause as well as the fixed summary text.
            tripsAnalogueRecorder.exception(
                tag = tag,
                analogueExceptionModel = AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception: SDK is shut down or not initialised",
                    exceptionAttributes = hashMapOf("stacktrace" to Log.getStackTraceString(ex)),
                )
            )
        }
    }

    /**
     * Handle granting permissions for the SDK via callback
     *
     * @param activity [Activity] Activity launching the permissions
     */
    private fun handlePermissionsCallback(activity: Activity) {
        try {
            // Permissions are requested only when they are missing, so a second tap after they are
            // granted does nothing.
            val hasPermission = aritySDKToolkit.hasPermissions(activity = activity)

            if (!hasPermission) {
                // Uses the activity passed in from the SDK controls model, which is the activity
                // cast from LocalContext in Display.
                aritySDKToolkit.requestPermissions(activity)
            }
        } catch (ex: Exception) {
            // Catches errors from both the permission check and the request, recording them with
            // the same summary and stack trace.
            tripsAnalogueRecorder.exception(
                tag = tag,
                analogueExceptionModel = AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception: " +
                        "SDK is shut down or not initialised",
                    exceptionAttributes = hashMapOf("stacktrace" to Log.getStackTraceString(ex))
                )
            )
        }
    }

    /**
     * Handle SDK opt in with the current user via callback
     */
    private fun handleOptInWithUserCallback() {
        // The user model is read outside the try block, so only failures thrown by optInWith
        // itself are recorded by the handler below.
        val coreUserModel = appRepository.coreUserModel
        try {
            // The org, user and device ids all come from the same core user model snapshot read
            // above.
            aritySDKToolkit.optInWith(
                org = coreUserModel.orgId,
                user = coreUserModel.userId,
                device = coreUserModel.deviceId
            )
        } catch (ex: Exception) {
            // Same recording format as the other SDK handlers, so these events differ only by
            // their stack trace.
            tripsAnalogueRecorder.exception(
                tag = tag,
                analogueExceptionModel = AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception: " +
                        "SDK is shut down or not initialised",
                    exceptionAttributes = hashMapOf("stacktrace" to Log.getStackTraceString(ex))
                )
            )
        }
    }

    /**
     * Handle stopping SDK via callback
     */
    private fun handleOptOutCallback() {
        try {
            // Any exception from opting out is recorded, not rethrown, so the button never crashes
            // the screen.
            aritySDKToolkit.optOut()
        } catch (ex: Exception) {
            tripsAnalogueRecorder.exception(
                tag = tag,
                analogueExceptionModel = AnalogueExceptionModel(
                    whatWentWrong = "Trips handled exception: " +
                        "SDK is shut down or not initialised",
                    exceptionAttributes = hashMapOf("stacktrace" to Log.getStackTraceString(ex))
                )
            )
        }
    }

    /**
     * Handle entering configurable trip via callback
     *
     * @param debugConfigurableTripOutputModel [DebugConfigurableTripOutputModel]
     */
    private fun handleConfigurableTripCallback(
        debugConfigurableTripOutputModel: DebugConfigurableTripOutputModel
    ) {
        // The insert runs in the debug view model's scope, so it is cancelled when that view model
        // is cleared rather than when the composable leaves.
        tripsSdkDebugViewModel.viewModelScope.launch {
            // The trailing lambda handed to the inserter holds the success toast; this class
            // decides nothing about when it is called.
            debugTripInserter
                .insertSingleConfigurableTrip(
                    context = context,
                    debugConfigurableTripOutputModel = debugConfigurableTripOutputModel
                ) {
                    // The toast uses the context given to the constructor, not the composition's
                    // LocalContext.
                    Toast.makeText(context, "Configurable trip inserted", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Handle entering complex trip via callback
     */
    private fun handleComplexTripCallback() {
        // Launched in the same view-model scope as the other inserts, so several taps can start
        // several concurrent inserts.
        tripsSdkDebugViewModel.viewModelScope.launch {
            // This insert is the only one given the application context, obtained from the
            // constructor context through getContext.
            debugTripInserter
                .insertComplexTrip(context = getContext().applicationContext) {
                    Toast.makeText(context, "Complex trip inserted", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Handle entering multiple trips via callback
     *
     * @param debugPresetTripsOutputModel [DebugPresetTripsOutputModel]
     */
    private fun handleMultipleTripsCallback(
        debugPresetTripsOutputModel: DebugPresetTripsOutputModel
    ) {
        // The preset model chosen in the UI is passed to the inserter unchanged.
        tripsSdkDebugViewModel.viewModelScope.launch {
            debugTripInserter
                .insertMultipleTrips(
                    getContext(),
                    debugPresetTripsOutputModel = debugPresetTripsOutputModel
                ) {
                    // The toast text includes the preset model's toString, so what appears depends
                    // on that model's string form.
                    Toast.makeText(
                        context,
                        "Trips inserted $debugPresetTripsOutputModel",
                        Toast.LENGTH_SHORT
                    ).show()
                }
        }
    }

    /**
     * Handle deleting all trips, trails and events via callback,
     * then wait 2000ms before updating the streaks.
     */
    private fun handleDeleteAllTripsCallback() {
        // All three deletions and the delay run in order inside one coroutine, so each step starts
        // only after the previous call returns.
        tripsSdkDebugViewModel.viewModelScope.launch {
            // The repository is reached through the public getter rather than the field directly;
            // both return the same instance.
            getTripsRepository().deleteAllTrips()
            getTripsRepository().deleteAllTrails()
            getTripsRepository().deleteAllEvents()
            // The 2000 ms value is passed to the inserter, which performs the delay and the streak
            // update after all deletions.
            debugTripInserter.delayBeforeUpdatingStreaks(
                millisecondsDelay = 2000L
            )
        }
    }

    /**
     * Handle deleting debug trips, trails and events via callback,
     * then wait 2000ms before updating the streaks.
     */
    private fun handleDeleteDebugTripsCallback() {
        // Mirrors the delete-all handler but calls the debug-only repository methods, keeping the
        // same trips, trails, events order.
        tripsSdkDebugViewModel.viewModelScope.launch {
            getTripsRepository().deleteDebugTrips()
            getTripsRepository().deleteDebugTrails()
            getTripsRepository().deleteDebugEvents()
            // Uses the same 2000 ms delay as the delete-all path.
            debugTripInserter.delayBeforeUpdatingStreaks(
                millisecondsDelay = 2000L
            )
        }
    }

    /**
     * Log the list of unprocessed trips to the Android Studio logcat
     *
     */
    private fun handleLogUnprocessedTripList() {
        // The ids arrive through the callback and are logged under a literal "DebugScreen" tag,
        // the same text the tag field holds for this class's simple name.
        aritySDKToolkit.fetchUnprocessedTripIds(context) { unprocessedTripIds ->
            Log.d("DebugScreen", "Unprocessed trips: $unprocessedTripIds")
        }
    }

    /**
     * Called from the "Fetch Unprocessed Trips" button; the toolkit call is not wrapped in try, so
     * its exceptions are not caught here.
     */
    private fun handleFetchUnprocessedTrips() {
        aritySDKToolkit.fetchUnprocessedTrips(context)
    }

    /**
     * Returns the constructor context; the complex and multiple trip handlers read it through this
     * getter.
     */
    fun getContext(): Context = context

    /**
     * Exposes the same toolkit instance the handlers use.
     */
    fun getAritySDKToolkit(): AritySDKToolkit = aritySDKToolkit

    /**
     * The delete handlers read the repository through this getter.
     */
    fun getTripsRepository(): TripsRepository = tripsRepository

    /**
     * Exposes the recorder that the SDK handlers write caught exceptions to.
     */
    fun getTripsAnalogueRecorder(): TripsAnalogueRecorder = tripsAnalogueRecorder

    /**
     * Returns the same view model that the clipboard button reads the most recent trip from.
     */
    fun getTripsCommonRepositoryViewModel(): TripCommonRepositoryViewModel = tripsCommonRepositoryViewModel
}
