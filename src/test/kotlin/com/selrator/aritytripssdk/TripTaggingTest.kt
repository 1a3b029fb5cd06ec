/*
 * Walks the three-trip tagging pop-up from its first screen to its thanks screen, then checks the
 * labels stored for each trip. The trips are uploaded oldest first and fetched into the database
 * before the activity launches. The flow's steps then follow that order, as the final labels show.
 * After each answer the test waits up to ten seconds for the next screen's text before it acts.
 */
package com.selrator.aritytripssdk

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrator.routely.ui.screens.popupFlows.FirstXTripsPopUpFlowActivity
import com.selrator.testing.KoinRule
import com.selrator.testing.KoinComposeTest
import com.selrator.testing.optIn
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

/**
 * The first-X trips tagging flow as the app's pop-up opens it (FirstXTripsPopUpFlowActivity with the
 * flow's extra), over the first trips the backend stand-in holds for the opted-in user.
 */
class TripTaggingTest : KoinComposeTest<ComposeTestRule>(KoinRule(::tripsAppModules, backend = true), createEmptyComposeRule()) {

    @Test
    fun taggingFlowWalksTheFirstTrips() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        // The trips start three, two and one days back, in the order the flow later numbers them.
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        uploadDrive(toolkit, "trip-1", now - 3 * day, 12.0)
        uploadDrive(toolkit, "trip-2", now - 2 * day, 5.0)
        uploadDrive(toolkit, "trip-3", now - day, 7.0)
        // All three trips must be fetched before launch, or the flow would count fewer than three.
        assertEquals(listOf("trip-1", "trip-2", "trip-3"), fetchTrips(koin, 3))

        val intent = Intent(ApplicationProvider.getApplicationContext(), FirstXTripsPopUpFlowActivity::class.java)
            .putExtra("TARGET_POPUP_FLOW", "FIRST_X_TRIPS_CONFIRMATION")
        ActivityScenario.launch<FirstXTripsPopUpFlowActivity>(intent).use {
            composeRule.onNodeWithText("SURE, LET'S GO").performClick()
            // Each wait searches the unmerged tree, so the step heading is found even inside a
            // merged node.
            composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Trip 1 of 3", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            // The first trip was driven.
            composeRule.onNodeWithText("YES").performClick()
            composeRule.waitForIdle()
            composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Trip 2 of 3", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            // The second was not: the user picks the passenger's mode in the drawer and confirms it.
            composeRule.onNodeWithText("NO").performClick()
            composeRule.waitForIdle()
            // The mode is picked by its icon's content description; its choice is only stored once
            // Confirm is tapped.
            composeRule.onNodeWithContentDescription("Passenger").performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Confirm", ignoreCase = true).performClick()
            composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Trip 3 of 3", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("YES").performClick()
            composeRule.waitForIdle()
            composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Thanks for the help!", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            composeRule.onNodeWithText("GOT IT").performClick()
            composeRule.waitForIdle()
        }
        // Trips answered YES keep UNKNOWN/UNKNOWN, and only the second trip, answered NO with
        // Passenger, is stored as AUTOMOBILE/PASSENGER.
        assertEquals(listOf("UNKNOWN/UNKNOWN", "AUTOMOBILE/PASSENGER", "UNKNOWN/UNKNOWN"), storedLabels(koin))
    }
}
