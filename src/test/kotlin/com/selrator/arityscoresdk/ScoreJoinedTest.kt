package com.selrator.arityscoresdk

import android.view.View
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorker
import com.selrator.routely.R
import com.selrator.routely.base.MobileApplication
import com.selrator.routely.ui.screens.hub.HubActivity
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.workers.fetchscore.ScoreFetchWorker
import com.selrator.testing.AppHost
import com.selrator.testing.await
import com.selrator.testing.optIn
import com.selrator.testing.uploadTrip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.time.ZonedDateTime
import kotlin.concurrent.thread

/**
 * The score tab as the app joins it: the manifest's application (its Koin modules and feature
 * starters), a user opted in through the SDK toolkit, and the hub opened on its score tab.
 */
@RunWith(AppHost::class)
@Config(qualifiers = "h1500dp")
class ScoreJoinedTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MobileApplication>()
    private val koin = GlobalContext.get()
    private var hub: ActivityScenario<HubActivity>? = null

    @After
    fun closeHub() {
        hub?.close()
    }

    private inline fun <reified W : ListenableWorker> runWorker() {
        var result: ListenableWorker.Result? = null
        thread { result = TestListenableWorkerBuilder<W>(app).build().startWork().get() }
        assertEquals(ListenableWorker.Result.Success::class, await { result }::class)
    }

    /** The process starts (App Startup's initializers), the user opts in with the given flags and the feature modules start. */
    private fun startAsOnboardedUser(flags: String): AritySDKToolkit {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val toolkit = optIn(koin, app, flags)
        app.startFeatureModules()
        return toolkit
    }

    /** The hub as the app opens it, with the score tab tapped. */
    private fun showScoreTab() {
        hub = ActivityScenario.launch(HubActivity::class.java)
        hub!!.onActivity { it.findViewById<View>(R.id.hubActivity_scoreTab)!!.performClick() }
        composeRule.waitForIdle()
    }

    /** A run of the SDK toolkit's score fetch worker (a minute's wait for the SDK's answer at most, 10 s here). */
    private fun fetchScore() {
        var result: ListenableWorker.Result? = null
        val worker = TestListenableWorkerBuilder<ScoreFetchWorker>(app).build().apply { timeoutInSeconds = 10 }
        thread { result = worker.startWork().get() }
        assertEquals(ListenableWorker.Result.success(), await { result })
    }

    private fun daysAgoAtNoon(days: Long) = ZonedDateTime.now().minusDays(days).withHour(12).toInstant().toEpochMilli()

    private fun storedScore() = runBlocking { koin.get<ScoreRepository>().overallScoreFlow.first() }

    @Test
    fun scoreFromUploadedTripsShowsOnceTheConfiguredDelayHasPassed() {
        val toolkit = startAsOnboardedUser(
            "\"score-delay-before-available-in-days\": 3, \"score-delay-before-available-after-trip-count\": 2"
        )
        // No scored trip yet: the server has no score (404), the fetch still answers at once.
        fetchScore()
        assertEquals(0, storedScore())
        // Two trips, but the earliest only a day ago.
        uploadTrip(toolkit, "trip-1", daysAgoAtNoon(1), 10.0)
        uploadTrip(toolkit, "trip-2", daysAgoAtNoon(1), 10.0)
        fetchScore()
        assertEquals(0, storedScore())
        // A trip five days ago with two hard brakings: both thresholds are met.
        uploadTrip(toolkit, "trip-3", daysAgoAtNoon(5), 10.0, listOf(1, 1))
        fetchScore()
        assertEquals(95, storedScore())

        showScoreTab()
        composeRule.onNodeWithText("9.5").assertExists()
        composeRule.onNodeWithText("30 MILES").assertExists()
        composeRule.onNodeWithText("3 TRIPS").assertExists()
    }

    @Test
    fun factorOpensItsDrawerWithTheMonthsEventsTheTripsModuleCounted() {
        val toolkit = startAsOnboardedUser("\"score-delay-before-available-in-days\": 0")
        uploadTrip(toolkit, "trip-1", System.currentTimeMillis() - 3_600_000, 10.0, listOf(1, 102))
        runWorker<FetchLatestTripWorker>()
        fetchScore()
        showScoreTab()

        composeRule.onNodeWithText("Sudden braking").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("How you're doing").assertExists()
        composeRule.onNodeWithText("Sudden braking history").assertExists()
        // The trips module's monthly totals, handed on by the app's score starter, are what the drawer's chart holds:
        // once the trip's events are in, its phone unlock is the one phone-use event of its month.
        val scores = koin.get<ScoreRepository>()
        await { runBlocking { scores.distractedDrivingEventHistoryFlow.first() }.months.takeIf { it.sumOf { m -> m.value } == 1.0 } }
        val counted = runBlocking(Dispatchers.IO) { koin.get<TripsRepository>().recentMonthlyDriverEventTotalsByEventType() }
        val months = runBlocking { scores.suddenBrakingEventHistoryFlow.first() }.months
        assertEquals(counted.ascendingMonthAbbreviations, months.map { it.month })
        assertEquals(counted.ascendingMonthSuddenBrakingEventTotals.map { it.toDouble() }, months.map { it.value })
    }

    @Test
    fun helpDrawerOpensFromAFactorsChart() {
        val toolkit = startAsOnboardedUser("\"score-delay-before-available-in-days\": 0")
        uploadTrip(toolkit, "trip-1", daysAgoAtNoon(1), 10.0)
        fetchScore()
        showScoreTab()
        composeRule.onNodeWithText("High speed").performClick()
        composeRule.waitForIdle()

        composeRule.onNode(hasClickAction() and hasAnySibling(hasText("High speed history"))).performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Questions about your data?").assertExists()
    }

    @Test
    fun debugScreenOpensOnALongPressWhereTheDebugFacilityIsOn() {
        val toolkit = startAsOnboardedUser("\"score-delay-before-available-in-days\": 0, \"debug-facility-enabled\": true")
        uploadTrip(toolkit, "trip-1", daysAgoAtNoon(1), 10.0)
        fetchScore()
        showScoreTab()

        composeRule.onNodeWithTag("ScoreScreen-topAppBar").performTouchInput { longClick() }
        composeRule.waitForIdle()
        composeRule.onNodeWithTag("DebugScreen-topAppBar").assertExists()
    }
}
