package com.selrator.aritysafetysdk

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionSetupActivity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The crash detection setup flow as the safety tab opens it: education, contact options, a
 * contact entered by hand, the contact list and the terms of service; finishing stores the setup.
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen, so the flow's buttons below its content are on screen.
@Config(application = Application::class, qualifiers = "w411dp-h914dp")
class CrashDetectionSetupTest : SafetyScreenTest() {

    private fun <T> storedWhen(read: suspend () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        var value = runBlocking { read() }
        while (!done(value) && System.currentTimeMillis() < end) {
            // Main-thread coroutines run on the test clock, which moves only frame by frame here.
            composeRule.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            value = runBlocking { read() }
        }
        return value
    }

    /**
     * The setup screens keep an animation running, so Compose never gets idle by itself: frames are
     * advanced by hand until [done] holds.
     */
    private fun framesUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            composeRule.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("the screen never got there: " + composeRule.onRoot().printToString(maxDepth = 40))
    }

    private fun tap(text: String) {
        // During a screen change both screens are composed: wait for the one button left.
        framesUntil { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().size == 1 }
        composeRule.onNodeWithText(text).performClick()
        repeat(10) { composeRule.mainClock.advanceTimeByFrame() }
    }

    @Test
    fun setupCompletedWithAContactEnteredByHandIsStored() {
        val intent = Intent(application, CrashDetectionSetupActivity::class.java)
            .putExtra("crash_detection_setup", "educationScreen")

        ActivityScenario.launch<CrashDetectionSetupActivity>(intent).use { scenario ->
            composeRule.mainClock.autoAdvance = false
            tap("Begin setup")
            tap("Manually add contacts")
            framesUntil { composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
            composeRule.onAllNodes(hasSetTextAction())[0].performTextInput("Ann Lee")
            composeRule.onAllNodes(hasSetTextAction())[1].performTextInput("5551234567")
            // Pasted over with the country code and a digit too many: the field keeps ten digits.
            composeRule.onAllNodes(hasSetTextAction())[1].performTextReplacement("+1 555-123-45678")
            // The entry counts as valid once the number field loses focus.
            composeRule.onAllNodes(hasSetTextAction())[0].performClick()
            tap("Save and continue")

            framesUntil {
                composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() &&
                    composeRule.onAllNodesWithText("Ann Lee").fetchSemanticsNodes().size == 1
            }
            tap("Save and continue")
            tap("Finish setup")

            assertEquals(true, storedWhen({ safetyRepository.termsOfServiceAcceptedFlow.first() }) { it == true })
            assertEquals(false, storedWhen({ safetyRepository.crashAlertSetUpIncompleteFlow.first() }) { it == false })
            assertEquals(true, storedWhen({ safetyRepository.crashAlertSetUpFlow.first() }) { it == true })
            assertEquals(true, storedWhen({ koin.get<MoreRepository>().isToggleCheckedFlow.first() }) { it == true })
            assertEquals(
                listOf("Ann Lee" to "+15551234567"),
                runBlocking { safetyRepository.fetchAllEmergencyContactsAsEntity().first() }.map { it.contactName to it.contactNumber }
            )
            // Finishing closes the flow; a return to setup resumes at the terms of service.
            scenario.onActivity { assertTrue(it.isFinishing) }
            assertEquals(
                CrashDetectionSetupStage.TERMS_OF_SERVICE,
                storedWhen({ safetyRepository.crashAlertsSetupStageFlow.first() }) { it == CrashDetectionSetupStage.TERMS_OF_SERVICE }
            )
        }
    }

    @Test
    fun aContactSavedOnTheContactOptionsScreenStaysWhenTheScreenIsShownAgain() {
        val intent = Intent(application, CrashDetectionSetupActivity::class.java)
            .putExtra("crash_detection_setup", "setupEmergencyContactsOptionsScreen")

        ActivityScenario.launch<CrashDetectionSetupActivity>(intent).use { scenario ->
            composeRule.mainClock.autoAdvance = false
            framesUntil { composeRule.onAllNodesWithText("Manually add contacts").fetchSemanticsNodes().size == 1 }
            repeat(10) { composeRule.mainClock.advanceTimeByFrame() }
            // Saved as a contact picked from the phone's contacts is saved.
            val setup = koin.get<CrashDetectionSetupViewModel>()
            setup.handleManualAddContact("Ann Lee", "5551234567", setup) {}
            val contacts = suspend { safetyRepository.fetchAllEmergencyContactsAsEntity().first().map { it.contactName } }
            assertEquals(listOf("Ann Lee"), storedWhen(contacts) { it.isNotEmpty() })

            // The contacts permission is refused: the screen is shown again with its button off.
            setup.isAddFromContactsButtonEnabled = false
            assertEquals(listOf("Ann Lee"), storedWhen(contacts) { it.isEmpty() })
            scenario.onActivity { it.finish() }
        }
    }
}
