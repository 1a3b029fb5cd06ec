/*
 * Launches SafetyActivity under Robolectric with safety's Koin, winds its clock by hand through
 * framesUntil, and checks which activity each entry starts, how a stored or refused contact shows,
 * and the debug screen behind a flag. Started activities are read from the application's shadow by
 * opened(), which takes one queued intent per call, so the order of clicks and checks decides what
 * each assertion sees.
 */
package com.selrator.aritysafetysdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import com.selrator.aritymoresdk.internal.ui.activities.NotificationActivity
import com.selrator.aritysafetysdk.external.ui.fragments.SafetyFragment
import com.selrator.aritysafetysdk.internal.models.EmergencyContactsModel
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionSetupActivity
import com.selrator.aritysafetysdk.internal.ui.compose.SafetyActivity
import com.selrator.testing.startFlags
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboCursor

/**
 * The safety tab: its crash alert card, its notifications entry, a stored contact and the debug
 * screen (a contact's deletion is shown from the app's start, in SafetyJoinedTest).
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so the emergency contacts card below the crash alert cards is laid out.
@Config(application = Application::class, qualifiers = "w411dp-h2000dp")
class SafetyTabTest : SafetyScreenTest() {

    /**
     * True when any composed node has exactly this text, so a text shown in two places still
     * counts.
     */
    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits until some start is queued, then removes the first and returns its class name; the
     * name is null for an intent with no component, and a later call sees only starts queued after
     * this one.
     */
    private fun opened(): String? {
        composeRule.framesUntil { shadowOf(application).peekNextStartedActivity() != null }
        return shadowOf(application).nextStartedActivity.component?.className
    }

    @Test
    fun theCrashAlertCardOpensTheSetupFlowBeforeSetupAndTheDiagnosticsToFixItAfter() {
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use {
            composeRule.mainClock.autoAdvance = false
            composeRule.framesUntil { shown("Set up Crash Alerts") }
            composeRule.onNodeWithText("Set up Crash Alerts").performClick()
            // The setup activity must be the first start after the click, since opened() returns
            // the head of the queue.
            assertEquals(CrashDetectionSetupActivity::class.java.name, opened())

            // Set up, with the device's settings failing (notifications among them).
            runBlocking { safetyRepository.crashAlertSetUp(true) }
            // The card switches only once the stored flag reaches the tab through the repository
            // flow, so frames are wound until "Fix it" is composed.
            composeRule.framesUntil { shown("Fix it") }
            composeRule.onNodeWithText("Fix it").performClick()
            assertEquals(DiagnosticsActivity::class.java.name, opened())
        }
    }

    @Test
    fun theNotificationsEntryOpensTheNotificationSettings() {
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use { scenario ->
            composeRule.mainClock.autoAdvance = false
            composeRule.framesUntil { shown("Set up Crash Alerts") }
            // Drives the navigation on the fragment the activity hosts; single() throws unless it
            // holds exactly one fragment.
            scenario.onActivity { (it.supportFragmentManager.fragments.single() as SafetyFragment).safetyNavigation.handleGoToMoreNotificationCrashAlertsScreen() }
            assertEquals(NotificationActivity::class.java.name, opened())
        }
    }

    @Test
    fun aStoredNumberTooShortToGroupIsShownAsStored() {
        // Stored before launch, so the tab's first read of the contacts already holds it; the
        // assert expects "+1555" as stored, with no grouping.
        runBlocking { safetyRepository.insertEmergencyContact(EmergencyContactsModel(EmergencyContactsEntity(contactName = "Ann Lee", contactNumber = "+1555"))) }
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use {
            composeRule.mainClock.autoAdvance = false
            composeRule.framesUntil { shown("Ann Lee") }
            assertTrue(shown("+1555"))
        }
    }

    @Test
    fun aPickedContactsRefusalStaysShownWhenTheTabRedraws() {
        // Granted first, so "Add from contacts" starts the picker.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS)
        val picked = Uri.parse("content://com.android.contacts/data/1")
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use { scenario ->
            composeRule.mainClock.autoAdvance = false
            composeRule.framesUntil { shown("+ Add") }
            composeRule.onNodeWithText("+ Add").performClick()
            composeRule.framesUntil { shown("Add from contacts") }
            composeRule.onNodeWithText("Add from contacts").performClick()
            // Only the head of the queue is peeked, so the pick intent must be the first start
            // queued after the click.
            composeRule.framesUntil { shadowOf(application).peekNextStartedActivity()?.action == Intent.ACTION_PICK }
            val pick = shadowOf(application).nextStartedActivity
            // The user picks a contact whose number is not a phone number.
            scenario.onActivity {
                // Any query on the picked URI gets this one row, its values in the order of the
                // column names: the number first, then the name.
                shadowOf(it.contentResolver).setCursor(picked, RoboCursor().apply {
                    setColumnNames(listOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME))
                    setResults(arrayOf(arrayOf<Any>("55-12ab", "Nobody")))
                })
                // The activity receives the picker's answer as if the user had chosen the contact
                // at the picked URI.
                shadowOf(it).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
            }
            // The refusal shows as a snackbar with the INVALID flag text.
            composeRule.framesUntil { shown("INVALID") }

            // Marking the setup done makes the tab redraw; one second later, well inside a short
            // snackbar's time, the refusal must still show.
            runBlocking { safetyRepository.crashAlertSetUp(true) }
            composeRule.framesUntil { shown("Fix it") }
            // A short snackbar stays about four seconds.
            composeRule.mainClock.advanceTimeBy(1_000)
            assertTrue(shown("INVALID"))
        }
    }

    @Test
    fun aLongPressOpensTheSafetyDebugScreenWhereTheDebugFacilityIsOn() {
        // Turned on before launch, so the screen reads the flag as it opens.
        startFlags(koin, "\"debug-facility-enabled\": true")
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use {
            composeRule.mainClock.autoAdvance = false
            composeRule.framesUntil { shown("Set up Crash Alerts") }
            composeRule.onNodeWithTag("SafetyScreen-topAppBar").performTouchInput { longClick() }

            composeRule.framesUntil { shown("Start Crash Detected Flow") }
            // The debug screen is identified by a "Safety" text under its own top bar tag, not
            // just by any "Safety" text on screen.
            composeRule.onNode(hasText("Safety") and hasAnyAncestor(hasTestTag("DebugScreen-topAppBar"))).assertExists()
        }
    }
}
