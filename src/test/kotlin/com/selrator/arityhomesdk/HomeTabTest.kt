package com.selrator.arityhomesdk

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.enums.HomeActionOccurredType
import com.selrator.arityhomesdk.external.homeModules
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.routely.core.coreModules
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.KoinRule
import com.selrator.testing.TabTest
import com.selrator.testing.optIn
import com.selrator.testing.shellDefinitions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The home tab as the hub shows it: home's fragment from the modules the app lists, with the data
 * providers the app's home starter hands to HomeManager, for a user opted in with the backend stand-in.
 */
class HomeTabTest : TabTest(KoinRule({
    toolkitConfigurationModule + coreModules + analogueModules + toolkitSDKModule +
        homeModules + toolkitUIModules + serviceModules + utilsModule + shellDefinitions(it)
}, backend = true) {
    // The permissions onboarding asked for.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS)
    optIn(koin, app, "\"manual-trip-recording-enabled\": true")
}, HomeFragment::class) {

    @Test
    fun storedStateShowsTheScoreReadyCardWhoseTapAsksForTheScoreTab() {
        val homeManager = koin.get<HomeManager>()
        val actions = mutableListOf<FeatureActionOccurredModel>()
        homeManager.setFeatureActionOccurredCallback { actions += it }
        homeManager.setFetchTripCountFromAssembledApp { 4 }
        homeManager.setFetchFirstTripTimestampFromAssembledApp { System.currentTimeMillis() - 10 * 86_400_000L }
        runBlocking { homeManager.repository.dismissedFirstTripCard(true) }
        showTab()

        composeRule.onNodeWithText("Your score is ready!").assertExists()
        composeRule.onNodeWithText("SEE DETAILS").performClick()
        composeRule.waitForIdle()

        assertEquals(HomeActionOccurredType.SCORE_READY_INFORMATION_CARD_TAPPED, actions.single().actionOccurredType)
        composeRule.waitUntil(5_000) { runBlocking { homeManager.repository.dismissedScoreReadyCardFlow.first() } }
    }

    @Test
    fun manualRecordingStartsAndStopsThroughTheSdkToolkit() {
        // More's manual recording toggle is on (the flag for the org is on, set with the opt-in).
        val coreRepository = koin.get<CoreRepository>()
        runBlocking { coreRepository.manualRecordingActive(true) }
        try {
            showTab()

            composeRule.onNodeWithText("Start manual recording").assertExists()
            composeRule.onNodeWithText("Start").performClick()
            composeRule.waitUntil(10_000) {
                composeRule.onAllNodesWithText("Recording in progress...").fetchSemanticsNodes().isNotEmpty()
            }
            // Stopping asks the SDK only for an opted-in user, and answers only then.
            composeRule.onNodeWithText("Stop").performClick()
            composeRule.waitUntil(10_000) {
                composeRule.onAllNodesWithText("Start manual recording").fetchSemanticsNodes().isNotEmpty()
            }
        } finally {
            // The core data store outlives this test in the JVM; other tests expect the toggle off.
            runBlocking { coreRepository.manualRecordingActive(false) }
        }
    }
}
