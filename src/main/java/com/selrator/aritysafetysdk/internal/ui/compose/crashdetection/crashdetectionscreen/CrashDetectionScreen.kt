/*
 * Builds the post-crash screen in Jetpack Compose from the crash location, timing values and
 * notification flags handed in by the caller. Create is the entry point. It records a view event,
 * pushes the location and contacts into CrashDetectionViewModel, settles the countdown state and
 * then calls Display. Display turns view-model and colour values into map, wording and button
 * models, gives one CrashDetectionConfirmationModel to CrashDetectionConfirmationView, and on
 * first composition replays the action chosen from the notification. The isFirstLaunched state is
 * shared by both methods: it gates the view event and that replay, and only Display clears it.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen

import android.content.Context
import android.content.Intent
import android.location.Address
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionColoursViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionGeoCoderViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels.CrashDetectionViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.CrashNotificationActionType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionConfirmationModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionDetailModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionMapCardModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.MapMarkerModel
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.TextIconButtonModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.external.theme.models.AppThemeModel
import com.selrator.routelytoolkitui.internal.views.CrashDetectionConfirmationView
import com.google.android.libraries.maps.model.LatLng

/**
 * Holds the view models, analytics sink, theme objects and confirmation view that the composables
 * read from. It keeps only isFirstLaunched as its own state, so the once-only behaviour lasts as
 * long as this instance.
 */
internal class CrashDetectionScreen(
    internal val crashDetectionViewModel: CrashDetectionViewModel,
    private val crashDetectionGEOCoderViewModel: CrashDetectionGeoCoderViewModel,
    internal val coloursViewModel: CrashDetectionColoursViewModel,
    internal val analogue: Analogue,
    private val appThemeModel: AppThemeModel,
    private val toolkitUITheme: ToolkitUITheme,
    internal val crashDetectionConfirmationView: CrashDetectionConfirmationView
) {
    val route = "crashDetection"
    /**
     * Starts true and is set false only at the end of Display's first composition. Because it is
     * Compose state, composables that read it see the change, and the view event and the
     * notification-action replay do not repeat on later recompositions.
     */
    internal var isFirstLaunched by mutableStateOf(true)

    /**
     * Runs on every recomposition, so each step here must be safe to repeat. It stores inputs on
     * the view model, decides whether the countdown is complete, running or untouched, and passes
     * the fetched address and callbacks to Display.
     */
    @Composable
    fun Create(
        latitude: Double,
        longitude: Double,
        crashEventStartTime: Long,
        countDownPendingTime: Long,
        userAlertedEmergencyContacts: Boolean,
        automaticallyAlertedEmergencyContacts: Boolean,
        userActionClicked: Int,
        emergencyContacts: ArrayList<String>?,
        isUserOpenedNotificationBefore90Secs: Boolean,
        isUserOpenedNotificationAfter90SecsBefore24Hours: Boolean,
        handleExit: (route: String) -> Unit,
        requestCallPhonePermission: () -> Unit,
        requestReadPhoneStatePermission: () -> Unit,
        startSMSForResult: ActivityResultLauncher<Intent>
    ) {
        // The composition's context is used for the address lookup and the timer, and Display
        // receives it for clicks and SMS.
        val context = LocalContext.current
        // Without this check the view event would be sent on every recomposition, not once per
        // screen instance.
        if (isFirstLaunched) {
            analogue.event("Crash Main - Post Crash: Viewed Screen")
        }
        // The location is set before Display, on each composition, so the view model always holds
        // the latest coordinates passed in.
        crashDetectionViewModel.setLocationUrl(latitude, longitude)

        // A null list leaves the view model's current contacts in place, while an empty list
        // replaces them. Emptiness then decides below whether a countdown runs and which alert
        // wording and action the screen uses.
        if (null != emergencyContacts) {
            crashDetectionViewModel.emergencyContacts = emergencyContacts
        }

        // The lookup runs on each composition of Create, and its Address feeds both the map card
        // detail and the map click handler in Display.
        val address =
            crashDetectionViewModel.fetchAddress(
                context,
                latitude,
                longitude
            )

        // If either alert already happened, both flags are copied into the view model and the
        // countdown is marked complete without starting a timer.
        if (userAlertedEmergencyContacts || automaticallyAlertedEmergencyContacts) {
            // the user has alerted the emergency numbers already or the emergency call already happened.
            // Hence the timer should be marked as complete
            crashDetectionViewModel.userAlertedToEmergencyContacts = userAlertedEmergencyContacts
            crashDetectionViewModel.automaticallyAlertedEmergencyNumbers =
                automaticallyAlertedEmergencyContacts
            crashDetectionViewModel.countDownTimerCompleted = true
        } else {
            // With no emergency contacts no countdown is set up, and countDownTimerCompleted keeps
            // whatever value the view model already had.
            if (crashDetectionViewModel.emergencyContacts.isNotEmpty()) {
                // This check stops a recomposition from restarting a timer that is already
                // running.
                if (!crashDetectionViewModel.countDownTimerStarted) {
                    // Only a strictly greater pending time counts as expired. If the pending time
                    // equals the countdown time, the else branch runs with a timeout of zero and
                    // still starts the timer.
                    if (countDownPendingTime > crashDetectionViewModel.crashDetectionNotificationCountdownTime) {
                        // timer has already expired
                        crashDetectionViewModel.countDownTimerCompleted = true
                    } else {
                        // timer has not expired yet, hence we need to start the timer
                        crashDetectionViewModel.countDownTimerCompleted = false
                        // The remaining timeout is the full countdown minus the time already
                        // pending, in the same units. For example, a countdown of 90 with 30
                        // pending gives 60.
                        crashDetectionViewModel.crashDetectionTimerCurrentTimeout =
                            crashDetectionViewModel.crashDetectionNotificationCountdownTime - countDownPendingTime

                        // The timeout is assigned before startTimer is called, so the timer starts
                        // from the reduced value and not from the full countdown.
                        crashDetectionViewModel.startTimer(
                            context
                        )
                    }
                }
            }
        }

        // The address and all callbacks are passed through unchanged. Display does its own
        // rendering and does not call back into Create.
        Display(
            context,
            latitude,
            longitude,
            address,
            crashEventStartTime,
            isUserOpenedNotificationBefore90Secs,
            isUserOpenedNotificationAfter90SecsBefore24Hours,
            handleExit,
            userActionClicked,
            requestCallPhonePermission,
            requestReadPhoneStatePermission,
            startSMSForResult
        )
    }
    /**
     * Builds every model fresh from current view-model values on each composition, then renders
     * them through the confirmation view. On the first composition it also replays the
     * notification action after rendering.
     */
    @Composable
    fun Display(
        context: Context,
        latitude: Double,
        longitude: Double,
        address: Address,
        crashEventStartTime: Long,
        isUserOpenedNotificationBefore90Secs: Boolean,
        isUserOpenedNotificationAfter90SecsBefore24Hours: Boolean,
        handleExit: (String) -> Unit,
        userActionClicked: Int,
        requestCallPhonePermission: () -> Unit,
        requestReadPhoneStatePermission: () -> Unit,
        startSMSForResult: ActivityResultLauncher<Intent>
    ) {
        // This one theme flag selects the map style, marker icon, icon tints and button and text
        // colours below, so all of them switch together.
        val isDarkTheme = isSystemInDarkTheme()

        // The map shows a single marker at the crash coordinates and no polylines. The anchor
        // (0.5f, 0.5f) centres the icon on the point, and marker and polyline taps are only
        // written to the debug log.
        val mapModel = MapModel(
            mapStyleJson = coloursViewModel.fetchMapStyle(isDarkTheme),
            markers = arrayListOf(
                MapMarkerModel(
                    position = LatLng(
                        latitude,
                        longitude
                    ),
                    iconResId = crashDetectionViewModel.collisionIcon(isDarkTheme),
                    iconAnchor = Pair(0.5f, 0.5f)
                )
            ),
            markerOnClick = { selection, _ ->
                Log.d(
                    "XXX",
                    "MapModel Marker Callback: selection:<$selection>"
                )
            },
            polyLines = ArrayList(),
            polyLineOnClick = { selection ->
                Log.d(
                    "XXX",
                    "MapModel Polyline Callback: selection:<$selection>"
                )
            },
            isCurrentlyProcessing = false,
            mapType = 1
        )

        // The card is 250 dp high. The geocoder view model's display values go into the detail
        // model alongside the fetched address. Tapping the map sends an analytics event and then
        // gives the coordinates and address to the view model's map handler.
        val crashDetectionMapCardModel =
            CrashDetectionMapCardModel(
                crashLocationTitleWording = WordingModel(
                    words = crashDetectionViewModel.locationTitle,
                    style = WordingStyle.body2,
                    colour = WordingColour.ON_BACKGROUND
                ),
                mapModel = mapModel,
                detailModel = CrashDetectionDetailModel(
                    address = address,
                    displayAdministrativeArea = crashDetectionGEOCoderViewModel.displayAdministrativeArea,
                    displayCountryCode = crashDetectionGEOCoderViewModel.displayCountryCode,
                    displayCountryName = crashDetectionGEOCoderViewModel.displayCountryName,
                    displayFeatureName = crashDetectionGEOCoderViewModel.displayFeatureName,
                    displayLocality = crashDetectionGEOCoderViewModel.displayLocality,
                    displayPostalCode = crashDetectionGEOCoderViewModel.displayPostalCode,
                    displayPremises = crashDetectionGEOCoderViewModel.displayPremises,
                    displaySubAdministrativeArea = crashDetectionGEOCoderViewModel.displaySubAdministrativeArea,
                    displaySubLocality = crashDetectionGEOCoderViewModel.displaySubLocality,
                    displaySubThoroughfare = crashDetectionGEOCoderViewModel.displaySubThoroughfare,
                    displayThoroughfare = crashDetectionGEOCoderViewModel.displayThoroughfare
                ),
                cardHeightInDp = 250,
                iconTintColourHex = coloursViewModel.fetchCloseIconColor(isDarkTheme),
                mapsOnClickCallback = {
                    analogue.event("Crash Main - Post Crash: Tapped Map")
                    crashDetectionViewModel.handleOnMapsClicked(context, latitude, longitude, address)
                }
            )

        // Both light and dark theme models are supplied, and the content lambda below is the
        // themed Scaffold.
        toolkitUITheme.setTheme(
            lightThemeModel = appThemeModel.lightThemeModel,
            darkThemeModel = appThemeModel.darkThemeModel,
        )
        {
            // The Box applies the Scaffold's inner padding, so the confirmation view sits inside
            // the insets the Scaffold provides.
            Scaffold(
                modifier = Modifier.background(MaterialTheme.colors.surface),
            ) { innerPadding ->
                Box(modifier =
                    Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                ) {

                    val xCloseIconModel = IconModel(
                        iconId = R.drawable.ic_x,
                        iconTintColourHex = coloursViewModel.fetchCloseIconColor(isDarkTheme)
                    )

                    // The timer is cancelled before handleExit is called. The string passed to
                    // handleExit tells the caller that the exit came from the close icon.
                    val onCloseIconClicked: () -> Unit = {
                        analogue.event("Crash Main - Post Crash: Tapped X")
                        crashDetectionViewModel.cancelTimer()
                        handleExit("CRASH_DETECTION_SCREEN_CLOSE_X_ICON")
                    }

                    // Whether the close icon shows depends only on the two notification-timing
                    // flags, which are given to the view model as they are.
                    val showCloseXIcon =
                        crashDetectionViewModel.displayCloseXIcon(
                            isUserOpenedNotificationBefore90Secs,
                            isUserOpenedNotificationAfter90SecsBefore24Hours
                        )

                    val titleModel = WordingModel(
                        words = crashDetectionViewModel.crashDetectionTitle,
                        style = WordingStyle.h5,
                        align = TextAlign.Left,
                        colour = WordingColour.ON_BACKGROUND,
                        weight = FontWeight.SemiBold
                    )

                    // The countdown wording is whatever timeLapse holds at this composition.
                    val timeLapseModel = WordingModel(
                        words = crashDetectionViewModel.timeLapse,
                        style = WordingStyle.h5,
                        align = TextAlign.Left,
                        colour = WordingColour.ON_BACKGROUND,
                        weight = FontWeight.ExtraBold
                    )

                    // The subtitle is computed from the crash start time on each composition,
                    // using the context.
                    val subTitleModel = WordingModel(
                        words = crashDetectionViewModel.getSubTitleText(
                            context,
                            crashEventStartTime
                        ),
                        style = WordingStyle.subtitle1,
                        align = TextAlign.Start,
                        colour = WordingColour.ON_BACKGROUND,
                        weight = FontWeight.Normal
                    )

                    // The callback ignores its selection argument. The two permission-request
                    // lambdas are passed on so the view model can ask for permissions during its
                    // call handling.
                    val call911ButtonModel = TextIconButtonModel(
                        text = crashDetectionViewModel.callEmergencyNumberText,
                        callback = { selection ->
                            analogue.event("Crash Main - Post Crash: Tapped Call 911")
                            crashDetectionViewModel.handleCall911ClickActionEvent(
                                context,
                                requestCallPhonePermission,
                                requestReadPhoneStatePermission
                            )
                        },
                        iconModel = IconModel(
                            iconId = R.drawable.ic_asterisk,
                            contentDescription = crashDetectionViewModel.callEmergencyNumberText
                        ),
                        backgroundColor = coloursViewModel.fetchCall911ButtonColor(isDarkTheme)
                    )

                    // Both the label and the action depend on whether the contact list is empty.
                    // An empty list shows the text-contacts wording and sends an SMS through the
                    // activity-result launcher. A non-empty list shows the alert wording and calls
                    // the alert handler with false. The icon description always uses the
                    // alert-contacts text.
                    val alertEmergencyNumbersButtonModel = TextIconButtonModel(
                        text = if (crashDetectionViewModel.emergencyContacts.isEmpty())
                            crashDetectionViewModel.textContactsText
                        else
                            crashDetectionViewModel.alertEmergencyContactsText,
                        callback = {
                            analogue.event("Crash Main - Post Crash: Tapped Alert Contacts")
                            if (crashDetectionViewModel.emergencyContacts.isEmpty()) {
                                crashDetectionViewModel.sendSMS(context, startSMSForResult)
                            } else {
                                crashDetectionViewModel.handleAlertEmergencyNumbersActionEvent(false)
                            }
                        },
                        iconModel = IconModel(
                            iconId = R.drawable.ic_emergency_call,
                            contentDescription = crashDetectionViewModel.alertEmergencyContactsText
                        ),
                        backgroundColor = coloursViewModel.fetchAlertEmergencyNumbersButtonColor(
                            isDarkTheme
                        )
                    )

                    val safeConfirmationButtonModel = ButtonModel(
                        text = crashDetectionViewModel.safeConfirmationText,
                        callback = {
                            analogue.event("Crash Main - Post Crash: Tapped I'm OK")
                            crashDetectionViewModel.handleIAmOkActionEvent()
                            handleExit("CRASH_DETECTION_SCREEN_IAM_OK")
                        }
                    )

                    // This status line shares the action-status background colour with the alerted
                    // line below.
                    val calledEmergencyNumberWordingModel = WordingModel(
                        words = crashDetectionViewModel.calledEmergencyNumberText,
                        style = WordingStyle.subtitle1,
                        align = TextAlign.Justify,
                        colour = WordingColour.ON_BACKGROUND,
                        weight = FontWeight.Normal,
                        backgroundColor = coloursViewModel.fetchActionStatusBackgroundColour(isDarkTheme)
                    )

                    // The wording uses the same empty-list test as the alert button, so the status
                    // text matches the action that button would have taken.
                    val emergencyNumbersAlertedWordingModel = WordingModel(
                        words = if (crashDetectionViewModel.emergencyContacts.isEmpty())
                            crashDetectionViewModel.contactNumbersAlertedText
                        else
                            crashDetectionViewModel.emergencyNumbersAlertedText,
                        style = WordingStyle.subtitle1,
                        align = TextAlign.Justify,
                        colour = WordingColour.ON_BACKGROUND,
                        weight = FontWeight.Normal,
                        backgroundColor = coloursViewModel.fetchActionStatusBackgroundColour(isDarkTheme)
                    )

                    // The called and alerted flags and the countdown-complete flag are read from
                    // the view model at this moment, so changes in the view model reach the view
                    // only when those values are read again on a later composition.
                    // emergencyContactsAvailable is derived from the same list that drives the
                    // button choice.
                    val crashDetectionConfirmationModel = CrashDetectionConfirmationModel(
                        cancelIcon = xCloseIconModel,
                        cancelCallback = onCloseIconClicked,
                        displayCancelIcon = showCloseXIcon,
                        titleWording = titleModel,
                        countDownTimerWording = timeLapseModel,
                        subTitleWording = subTitleModel,
                        crashDetectionMapCardModel = crashDetectionMapCardModel,
                        call911Button = call911ButtonModel,
                        alertEmergencyNumbersButton = alertEmergencyNumbersButtonModel,
                        iAmOkButton = safeConfirmationButtonModel,
                        isCalledTo911 = crashDetectionViewModel.called911,
                        userAlertedToContacts = crashDetectionViewModel.userAlertedToNormalContacts,
                        isUserAlertedEmergencyNumbers = crashDetectionViewModel.userAlertedToEmergencyContacts,
                        automaticallyAlertedEmergencyNumbers = crashDetectionViewModel.automaticallyAlertedEmergencyNumbers,
                        called911Text = calledEmergencyNumberWordingModel,
                        emergencyNumbersAlertedText = emergencyNumbersAlertedWordingModel,
                        iconTintColourHex = coloursViewModel.fetchCloseIconColor(isDarkTheme),
                        textColour = coloursViewModel.fetchTextColor(isDarkTheme),
                        countDownTimerCompleted = crashDetectionViewModel.countDownTimerCompleted,
                        emergencyContactsAvailable = crashDetectionViewModel.emergencyContacts.isNotEmpty()
                    )

                    // The whole screen content is drawn by the confirmation view from this one
                    // model.
                    crashDetectionConfirmationView.Create(
                        model = crashDetectionConfirmationModel
                    )

                    // The replay runs after the view has been composed, and the flag is cleared
                    // straight after, so a notification action is applied once even if Display
                    // recomposes.
                    if (isFirstLaunched) {
                        confirmActionTaken(
                            context,
                            userActionClicked,
                            requestCallPhonePermission,
                            requestReadPhoneStatePermission,
                            startSMSForResult
                        )

                        // Setting the first launch flag to false, as the screen has already initialised
                        isFirstLaunched = false
                    }
                }
            }
        }
    }

    /**
     * Maps the action index from the notification to the matching view-model handler and sends a
     * notification-specific analytics event first. The index is compared with
     * CrashNotificationActionType ordinals, so it must come from that enum's order. Any value that
     * matches none of the three leaves everything unchanged.
     */
    internal fun confirmActionTaken(
        context: Context,
        userActionClicked: Int,
        requestCallPhonePermission: () -> Unit,
        requestReadPhoneStatePermission: () -> Unit,
        startSMSForResult: ActivityResultLauncher<Intent>
    ) {

        if (userActionClicked == CrashNotificationActionType.CALL_911.ordinal) {
            // The event names here start with the notification prefix, which keeps them apart from
            // the on-screen button events for the same actions.
            analogue.event("Crash Enriched Notification: Tapped Call 911")
            // This uses the same handler and permission lambdas as the on-screen call button, so
            // both paths behave the same once reached.
            crashDetectionViewModel.handleCall911ClickActionEvent(
                context,
                requestCallPhonePermission,
                requestReadPhoneStatePermission
            )
        } else if (userActionClicked == CrashNotificationActionType.ALERT_EMERGENCY_NUMBERS.ordinal) {
            analogue.event("Crash Enriched Notification: Tapped Emergency Contacts")
            // Unlike the on-screen alert button, this branch does not check whether the contact
            // list is empty before calling the alert handler with false.
            crashDetectionViewModel.handleAlertEmergencyNumbersActionEvent(false)
        } else if (userActionClicked == CrashNotificationActionType.ALERT_CONTACT_NUMBERS.ordinal) {
            analogue.event("Crash Enriched Notification: Tapped Alert Contacts")
            // The SMS is sent through the same launcher the on-screen button uses, so its result
            // returns to the same activity-result callback.
            crashDetectionViewModel.sendSMS(context, startSMSForResult)
        }
    }
}
