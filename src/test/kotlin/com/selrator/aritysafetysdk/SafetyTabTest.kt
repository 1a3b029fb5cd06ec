package com.selrator.aritysafetysdk

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrator.aritymoresdk.internal.ui.activities.DiagnosticsActivity
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionSetupActivity
import com.selrator.aritysafetysdk.internal.ui.compose.SafetyActivity
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.testing.startFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The safety tab: its crash alert card, the emergency contacts entered by hand (one deleted after
 * its confirmation drawer) and the debug screen.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so the emergency contacts card below the crash alert cards is laid out.
@Config(application = Application::class, qualifiers = "w411dp-h2000dp")
class SafetyTabTest {

    private val application: Application = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 1)
    val safety = SafetyKoin(application)
    private val koin = safety.koin
    private val safetyRepository = koin.get<SafetyRepository>()

    @get:Rule(order = 0)
    val composeRule = createEmptyComposeRule()

    /** The tab keeps an animation running, so frames are advanced by hand until [done] holds. */
    private fun framesUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            composeRule.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        throw AssertionError("the tab never got there (stored ${stored()}): " + composeRule.onRoot().printToString(maxDepth = 40))
    }

    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun stored() = runBlocking { safetyRepository.fetchAllEmergencyContactsAsEntity().first() }.map { it.contactName }

    @Test
    fun contactsEnteredByHandAreListedAndOneIsDeletedAfterItsConfirmation() {
        val setup = koin.get<CrashDetectionSetupViewModel>()
        setup.handleManualAddContact("Ann Lee", "5551234567", setup) {}
        setup.handleManualAddContact("Bob Roe", "5559876543", setup) {}

        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use {
            composeRule.mainClock.autoAdvance = false
            framesUntil { shown("Ann Lee") && shown("Bob Roe") }

            composeRule.onAllNodesWithContentDescription("Contact delete icon")[0].performClick()
            framesUntil { shown("Yes, delete emergency contact") }
            composeRule.onNodeWithText("Yes, delete emergency contact").performClick()

            framesUntil { stored().size == 1 && !(shown("Ann Lee") && shown("Bob Roe")) }
            assertEquals(1, stored().size)
            assertEquals(stored().single(), listOf("Ann Lee", "Bob Roe").single { shown(it) })
        }
    }

    private fun opened(): String? {
        framesUntil { shadowOf(application).peekNextStartedActivity() != null }
        return shadowOf(application).nextStartedActivity.component?.className
    }

    @Test
    fun theCrashAlertCardOpensTheSetupFlowBeforeSetupAndTheDiagnosticsToFixItAfter() {
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use {
            composeRule.mainClock.autoAdvance = false
            framesUntil { shown("Set up Crash Alerts") }
            composeRule.onNodeWithText("Set up Crash Alerts").performClick()
            assertEquals(CrashDetectionSetupActivity::class.java.name, opened())

            // Set up, with the device's settings failing (notifications among them).
            runBlocking { safetyRepository.crashAlertSetUp(true) }
            framesUntil { shown("Fix it") }
            composeRule.onNodeWithText("Fix it").performClick()
            assertEquals(DiagnosticsActivity::class.java.name, opened())
        }
    }

    @Test
    fun aLongPressOpensTheSafetyDebugScreenWhereTheDebugFacilityIsOn() {
        startFlags(koin, "\"debug-facility-enabled\": true")
        ActivityScenario.launch<SafetyActivity>(Intent(application, SafetyActivity::class.java)).use {
            composeRule.mainClock.autoAdvance = false
            framesUntil { shown("Set up Crash Alerts") }
            composeRule.onNodeWithTag("SafetyScreen-topAppBar").performTouchInput { longClick() }

            framesUntil { shown("Start Crash Detected Flow") }
            composeRule.onNode(hasText("Safety") and hasAnyAncestor(hasTestTag("DebugScreen-topAppBar"))).assertExists()
        }
    }
}
