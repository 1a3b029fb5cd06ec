/*
 * Builds a Compose debug screen whose top-bar title follows view-model LiveData and whose body
 * hands one model to the viewCreator, listing five test actions. Four actions start
 * CrashDetectionActivity with a fixed trip id, position and timing extras; they differ only in the
 * alert flags, whether a contact list is attached, and whether the timestamps are moved back one
 * day. The fifth action clears stored emergency contacts through the repository. Create must run
 * inside a composition whose LocalContext is an AppCompatActivity, because Display casts it.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.debug

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionActivity
import com.selrator.aritysafetysdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.aritysafetysdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.aritysafetysdk.internal.ui.compose.debug.viewmodels.SafetySdkDebugViewModel
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.DebugSafetyModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import java.io.Serializable
import kotlinx.coroutines.runBlocking

/**
 * Holds the repository used for deletion, the view model that supplies the title, and the
 * viewCreator that renders the action list.
 */
internal class DebugScreen (private val safetyRepository: SafetyRepository ,
                   private val safetySdkDebugViewModel: SafetySdkDebugViewModel,
                   private val viewCreator : ViewCreator,
) : Application()

{

    /**
     * Route name exposed to callers; nothing in this class reads it.
     */
    val route = "debug"
    /**
     * Built from the runtime simple class name, for example "DebugScreen-topAppBar", so UI tests
     * can find the top bar by tag.
     */
    private val tagAppBar = "${javaClass.simpleName}-topAppBar"


    @Composable
    fun Create(setupModel: DebugScreenSetupModel)
    {
        // The initial value "" means the first frame shows an empty title until the LiveData
        // emits; each later emission recomposes with the new title.
        val appBarTitle by safetySdkDebugViewModel.appBarTitle.observeAsState("")

        // The setup model is passed through unchanged; only the title is packed into the content
        // model here.
        Display(setup = setupModel, content = DebugScreenContentModel(appBarTitle = appBarTitle))
    }

    //Display ///////////////////////////////////////////////////////////////////////////////////////
    @Composable
    private fun Display(setup: DebugScreenSetupModel, content: DebugScreenContentModel)
    {

        // This throws ClassCastException if the hosting context is not an AppCompatActivity, so
        // the screen can only be shown from such an activity.
        val context = LocalContext.current as AppCompatActivity

        Scaffold(
            topBar = { TopAppBar(title = { Text(content.appBarTitle) }, modifier = Modifier.testTag(tagAppBar)) },
            content = {Content(content, context, viewCreator)})

    }

    @Composable
    private fun Content(content: DebugScreenContentModel, context: Context, viewCreator: ViewCreator) {
        // Horizontal padding comes from the shared toolkit constant, and vertical padding is fixed
        // at 16dp.
        Column(
            modifier = Modifier.padding(
                horizontal = ComposeConstants.Common.standardHorizontalPadding,
                vertical = 16.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A one-element list; each callback captures the activity context, so tapping a row
            // starts CrashDetectionActivity from that activity.
            viewCreator.CreateMixed(arrayListOf<ViewCreatorBaseModel>(DebugSafetyModel(title = "Safety",
                crashDetectionTitle= "Start Crash Detected Flow",
                simulateCrashDetectionCallback = { sendCrashDetectionEvent(context)},
                crashDetectionAlertedEmergencyContactsTitle = "Start Crash Detected Flow, emergency contacts alerted",
                simulateCrashDetectionEmergencyContactsAlertedCallback = {sendCrashDetectionEventEmergencyContactsAlerted(context)},
                crashDetectionScreenWithoutEmergencyContactsTitle = "Start Crash Detected Flow without setting up emergency contacts",
                simulateCrashDetectionScreenWithoutEmergencyContactsCallback = { sendCrashDetectionEventWithoutEmergencyContactsConfigured(context)},
                notificationClickedAfter24HoursTitle = "Notification clicked after 24 hours",
                notificationClickedAfter24HoursCallback = {handleNotificationClickedAfter24HoursCallback(context)},
                deleteAllFromEmergencyContactsText = "Delete all Contacts",
                deleteAllFromEmergencyContactsDatabase = {runBlocking {
                    // runBlocking lets the non-suspending callback call the suspend delete, and it
                    // blocks the calling thread until the repository call returns.
                    deleteAllFromEmergencyContactsDatabase()
                }})))
        }
    }

    // Helpers //////////////////////////////////////////////////////////////////////////////////////


    private fun sendCrashDetectionEvent(context: Context)
    {
        // This is the baseline crash launch: both alert flags are false and one contact is
        // attached.
        val intent = Intent(context, CrashDetectionActivity::class.java)
        intent.putExtra("tripId", "1")
        intent.putExtra("latitude", 44.965683)
        intent.putExtra("longitude", -70.642708)
        // Two separate currentTimeMillis calls are used, so the two start times can differ by a
        // few milliseconds.
        intent.putExtra("crashEventStartTime", System.currentTimeMillis())
        intent.putExtra("collisionNotificationStartTime", System.currentTimeMillis())
        intent.putExtra("UserAlertedEmergencyContacts", false)
        intent.putExtra("AutomaticallyAlertedEmergencyContacts", false)
        // The cast picks the Serializable putExtra overload, so the receiver must read this value
        // with getSerializableExtra rather than getStringArrayListExtra.
        intent.putExtra("EmergencyContacts", arrayListOf<String>("12121212") as Serializable)
        context.startActivity(intent)
    }

    /**
     * This is identical to sendCrashDetectionEvent except that
     * AutomaticallyAlertedEmergencyContacts is true.
     */
    private fun sendCrashDetectionEventEmergencyContactsAlerted(context: Context)
    {
        val intent = Intent(context, CrashDetectionActivity::class.java)
        intent.putExtra("tripId", "1")
        intent.putExtra("latitude", 44.965683)
        intent.putExtra("longitude", -70.642708)
        intent.putExtra("crashEventStartTime", System.currentTimeMillis())
        intent.putExtra("collisionNotificationStartTime", System.currentTimeMillis())
        intent.putExtra("UserAlertedEmergencyContacts", false)
        intent.putExtra("AutomaticallyAlertedEmergencyContacts", true)
        intent.putExtra("EmergencyContacts", arrayListOf<String>("12121212") as Serializable)
        context.startActivity(intent)
    }

    /**
     * No EmergencyContacts extra is added, so the receiver sees that key as absent.
     */
    private fun sendCrashDetectionEventWithoutEmergencyContactsConfigured(context: Context) {

        val intent = Intent(context, CrashDetectionActivity::class.java)
        intent.putExtra("tripId", "1")
        intent.putExtra("latitude", 44.965683)
        intent.putExtra("longitude", -70.642708)
        intent.putExtra("crashEventStartTime", System.currentTimeMillis())
        intent.putExtra("collisionNotificationStartTime", System.currentTimeMillis())
        intent.putExtra("UserAlertedEmergencyContacts", false)
        intent.putExtra("AutomaticallyAlertedEmergencyContacts", false)
        context.startActivity(intent)
    }


    private fun handleNotificationClickedAfter24HoursCallback(context: Context)
    {
        val intent = Intent(context, CrashDetectionActivity::class.java)
        intent.putExtra("tripId", "1")
        intent.putExtra("latitude", 44.965683)
        intent.putExtra("longitude", -70.642708)
        // 24 * 60 * 60 gives the Int 86,400, and multiplying by 1000L makes the product the Long
        // 86,400,000 ms, so the time is exactly one day before now.
        intent.putExtra("crashEventStartTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000L)
        intent.putExtra("collisionNotificationStartTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000L)
        intent.putExtra("UserAlertedEmergencyContacts", false)
        intent.putExtra("AutomaticallyAlertedEmergencyContacts", false)
        context.startActivity(intent)
    }

    /**
     * This suspends until the repository finishes deleting all emergency contacts; its only caller
     * wraps it in runBlocking.
     */
    private suspend fun deleteAllFromEmergencyContactsDatabase()
    {
        safetyRepository.deleteAllEmergencyContacts()
    }


}
