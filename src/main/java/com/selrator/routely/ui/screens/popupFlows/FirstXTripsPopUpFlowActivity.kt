package com.selrator.routely.ui.screens.popupFlows

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.external.enums.TripRemoteComposableType
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.enums.DeepLinkTargetScreen
import com.selrator.routely.enums.PopUpFlowType
import com.selrator.routely.repository.AppRepository
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import org.koin.android.ext.android.inject

class FirstXTripsPopUpFlowActivity : AppCompatActivity() {
    /**
     * The class's simple name doubles as the analytics screen name, so renaming the class changes
     * the screen name recorded with every event.
     */
    private val tag = javaClass.simpleName

    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
    private val actionOccurredCallbackHandler: ActionOccurredCallbackHandler by inject()

    @OptIn(ExperimentalMaterialApi::class)
    private val tripsManager: TripsManager by inject()

    private val appRepository: AppRepository by inject()

    @OptIn(ExperimentalMaterialApi::class)
    private val commonDrawer: CommonDrawer by inject()

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Saved state is deliberately dropped, so a recreated activity starts fresh from the
        // intent extras instead of restoring the previous sheet.
        super.onCreate(null)

        // A missing extra becomes an empty string, which matches neither flow below, so no sheet
        // is composed.
        val clickAction = intent.extras?.getString("TARGET_POPUP_FLOW") ?: ""

        setContent {
            MaterialTheme {
                // Initialise modal bottom sheet state
                val sheetState = ModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    density = LocalDensity.current,
                )
                DetermineTripTaggingNotificationReceived(
                    clickAction,
                    commonDrawer,
                    sheetState
                )
            }
        }
    }

    /**
     * According to the targetPopUpFlow received, will generate the respective notification
     * @param targetPopUpFlow: Determines which type of trip tagging notification received
     * @param drawer: CommonDrawer object originated from CommonDrawer interface
     * @param drawerState: State of the modal bottom sheet used for the display
     */
    @ExperimentalMaterialApi
    @Composable
    internal fun DetermineTripTaggingNotificationReceived(
        targetPopUpFlow: String,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
    ) {
        // Only these two exact values produce a sheet; any other value composes nothing.
        if(  targetPopUpFlow == "FIRST_X_TRIPS_CONFIRMATION" )  {
            // Analytics are recorded before navigating away, so events are logged with the result
            // even though the user leaves this screen straight after.
            tripsManager.GenerateComposableForRemoteDisplay(
                remoteComposableType = TripRemoteComposableType.FIRST_X_TRIP_CONFIRMATION,
                drawer = drawer,
                drawerState = drawerState,
                tripTaggingFinishedCallback = { finishedTripsTagging, countOfChanged ->
                    confirmActionToTake(finishedTripsTagging, PopUpFlowType.FIRST_X_TRIPS_CONFIRMATION, countOfChanged)
                    returnToTripListScreen()
                }
            )
        } else if(  targetPopUpFlow == "FIRST_X_TRIPS_CONTINUE" )   {
            tripsManager.GenerateComposableForRemoteDisplay(
                remoteComposableType = TripRemoteComposableType.FIRST_X_TRIP_CONTINUE_CONFIRMATION,
                drawer = drawer,
                drawerState = drawerState,
                tripTaggingFinishedCallback = {  finishedTripsTagging, countOfChanged ->
                    confirmActionToTake(finishedTripsTagging, PopUpFlowType.FIRST_X_TRIPS_CONTINUE, countOfChanged)
                    returnToTripListScreen()
                }
            )
        }
    }


    /**
     * @param finishedTripsTagging: When any changes have been made through the tagging notification.
     * @param taggingNotification: The type of tagging notification that was clicked,
     * @param countOfChanged: Count of any changes made during the trip tagging notification event.
     */
    internal fun confirmActionToTake(finishedTripsTagging: Boolean, taggingNotification: PopUpFlowType, countOfChanged: Int) {
        // A finished flow logs the count event and the completion event; an unfinished one logs
        // nothing here and defers to the continue-notification check.
        if (finishedTripsTagging)  {
            analyticsEventFinishedTaggingCountOfChanged(countOfChanged)
            analyticsEventTripTaggingFinished(taggingNotification)
        } else {
            hasNotFinishedTripTaggingConfirmActionToTake(countOfChanged)
        }
    }

    /**
     * For cases where user has either not made any changes, or has cancelled the Activity.
     * @param countOfChanged: Count of any changes made during the trip tagging notification event.
     */
    private fun hasNotFinishedTripTaggingConfirmActionToTake(countOfChanged: Int){
        // Did we previously fire off a 'Continue trip tagging' notification
        if( hasContinueFirstXTripsTaggingNotificationFired() )  {
            // The continue notification has already been sent once, so a second dismissal only
            // records the count and sends no further notification.
            analyticsEventFinishedTaggingCountOfChanged( countOfChanged )
        } else {
            // First tagging notification dismissed. Trigger 'routely_continue_first-x-trips' notification.
            triggerFirstXTripsTaggingNotification()
            // The flag is written only after the notification has been requested.
            updateThatContinueXTripsTaggingNotificationTriggered()
        }
    }

    /**
     * Check which of the two different trip tagging clicked actions were received when the user has
     * finished the flow, and trigger the Event Analytic.
     * @param taggingNotification: Received tagging notification type, once user has finished the flow.
     */
    private fun analyticsEventTripTaggingFinished(taggingNotification: PopUpFlowType) {
        baseAnalogueRecorder.event(
            tag = tag,
            eventName = " Trip Tagging: Completed Trip Tagging Flow",
            eventProperties = hashMapOf(
                Pair("Message Summary", determineCompletedThroughEventPropertyKey(taggingNotification))
            )
        )
    }

    /**
     * Upon finishing the trip tagging flow, trigger the Analytics Event according to user response.
     * Note: countOfChanged property key, differs on the value received. (<1 means no trips tagged)
     * @param countOfChanged: Count of any changes made during the trip tagging notification event.
     */
    private fun analyticsEventFinishedTaggingCountOfChanged(countOfChanged: Int) {
        // Zero and negative counts both report the fixed text, so the property value is a String
        // in that case and an Int otherwise. For example, 0 gives " Trip Tagging: No Trips Tagged"
        // with "User did not tag any trips", and 3 gives " Trip Tagging: Number Of Trips Tagged"
        // with 3.
        val numberOfTaggedTripsValue: Any = if (countOfChanged < 1) {
            "User did not tag any trips"
        } else {
            countOfChanged
        }

        baseAnalogueRecorder.event(
            tag = tag,
            eventName = " Trip Tagging: ${if (countOfChanged < 1) {
                "No Trips Tagged"
            } else "Number Of Trips Tagged"}",
            eventProperties = hashMapOf(
                Pair("Message Summary", numberOfTaggedTripsValue)
            )
        )
    }

    /**
     * @param taggingNotification: Received tagging notification type
     * @return a String value with the respective Key message response.
     */
    private fun determineCompletedThroughEventPropertyKey(
        taggingNotification: PopUpFlowType
    ) =
        when (taggingNotification) {
            // Every type other than the continue flow, including the first confirmation, falls
            // into the default message.
            PopUpFlowType.FIRST_X_TRIPS_CONTINUE -> {
                "Trip tagging flow completed after 'Continue first 10 trips tagging' notification received"
            }

            else -> {
                "Trip tagging flow completed after 'First 10 trips tagging' notification received"
            }
        }

    /**
     * Return the user to HubActivity in order to go to the TripList display
     */
    private fun returnToTripListScreen() {
        val intent = Intent(this, HubActivity::class.java)
        // With CLEAR_TOP, an existing HubActivity in the task is brought forward and the
        // activities above it, including this one, are finished. If no HubActivity is in the task,
        // a new one is started and this activity remains underneath.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The trips screen is requested by its screen name string rather than by the enum value.
        intent.putExtra("DEEPLINK_TARGET", DeepLinkTargetScreen.TRIPS.screenName)
        startActivity(intent)
    }

    /**
     * Generate a notification designated to 'continue_first-x-trips', in response
     * to the user's dismissal of the previous trip-tagging notification.
     */
    private fun triggerFirstXTripsTaggingNotification() {
        actionOccurredCallbackHandler.generateMessage("routely_continue_first-x-trips")
    }

    /**
     * After having shown the new notification to the user to continue to tag trips, and having
     * dismissed it again, mark the update.
     * Note: This is a way to avoid this notification from being
     * generated again next time, by checking hasContinueFirstXTripsTaggingNotificationFired.
     */
    private fun updateThatContinueXTripsTaggingNotificationTriggered() {
       appRepository.updateContinueFirstXTripsTaggingCall(true)
    }

    /**
     * Fetches whether or not 'continue-first-x-trips' notification has been fired off.
     * @return true, if the pop-up had been fired off, false otherwise.
     */
    private fun hasContinueFirstXTripsTaggingNotificationFired(): Boolean {
       return appRepository.fetchContinueFirstXTripsTaggingCallValue()
    }
}
