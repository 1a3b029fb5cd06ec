package com.selrator.aritysafetysdk

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routely.AppStart
import com.selrator.routely.R
import com.selrator.testing.AppHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The safety tab as the app joins it, from the app's own start with the default flags: a user
 * onboarded with emergency contacts entered by hand, and the hub opened on its safety tab.
 */
@RunWith(AppHost::class)
// A tall screen, so the emergency contacts card below the crash alert cards is laid out.
@Config(qualifiers = "w411dp-h2000dp")
class SafetyJoinedTest : AppStart() {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun stored() = runBlocking { koin.get<SafetyRepository>().fetchAllEmergencyContactsAsEntity().first() }.map { it.contactName }

    @Test
    fun aContactIsDeletedAfterItsConfirmation() {
        val hub = onboard()
        val setup = koin.get<CrashDetectionSetupViewModel>()
        setup.handleManualAddContact("Ann Lee", "5551234567", setup) {}
        setup.handleManualAddContact("Bob Roe", "5559876543", setup) {}
        composeRule.mainClock.autoAdvance = false
        hub.tabs().selectedItemId = R.id.hubActivity_safetyTab
        composeRule.framesUntil { shown("Ann Lee") && shown("Bob Roe") }

        composeRule.onAllNodesWithContentDescription("Contact delete icon")[0].performClick()
        composeRule.framesUntil { shown("Yes, delete emergency contact") }
        composeRule.onNodeWithText("Yes, delete emergency contact").performClick()

        composeRule.framesUntil { stored().size == 1 && !(shown("Ann Lee") && shown("Bob Roe")) }
        assertEquals(stored().single(), listOf("Ann Lee", "Bob Roe").single { shown(it) })
    }
}
