/*
 * Drives the score module's fragment through TabTest, with Koin holding the app's module list.
 * Most tests take one path: opt in and upload trips to the backend that shell starts, run the
 * toolkit's score fetch worker, then show the tab and match Compose nodes. One test instead writes
 * scores into the repository and hands the manager a ready-made monthly totals flow. The
 * repository's data store keeps its values between tests in the same JVM, so a test that needs an
 * unscored user first writes a zero. The last test counts the subscribers to a flow handed to the
 * manager across a rebuild of the tab's view.
 */
package com.selrator.arityscoresdk

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.selrator.arityscoresdk.external.ScoreManager
import com.selrator.arityscoresdk.external.models.ScoreRecentMonthlyEventTotalModel
import com.selrator.arityscoresdk.external.scoreModule
import com.selrator.arityscoresdk.external.ui.fragments.ScoreFragment
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitsdk.internal.workers.fetchscore.ScoreFetchWorker
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.KoinRule
import com.selrator.testing.TabTest
import com.selrator.testing.await
import com.selrator.testing.optIn
import com.selrator.testing.shellDefinitions
import com.selrator.testing.uploadTrip
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.ZonedDateTime
import kotlin.concurrent.thread

/**
 * The score tab as the hub shows it: the score module's fragment, with Koin holding the modules
 * the app lists (the app shell's own definitions, not in the build yet, added as it defines them).
 */
class ScoreTabTest : TabTest(KoinRule({
    toolkitConfigurationModule + coreModules + analogueModules + toolkitSDKModule +
        toolkitUIModules + serviceModules + scoreModule + utilsModule + shellDefinitions(it)
}), ScoreFragment::class) {

    /** What the score starter's setup does, then a run of the SDK toolkit's score fetch worker. */
    private fun fetchScore() {
        // Set before the worker starts, so the run below finds the fetch model already in place.
        koin.get<ScoreRepository>().setFetchScoreModel()
        var result: ListenableWorker.Result? = null
        // doWork is called directly on a separate thread, which blocks that thread and not the
        // test's. await polls result until the thread writes it.
        thread { result = TestListenableWorkerBuilder<ScoreFetchWorker>(ApplicationProvider.getApplicationContext()).build().doWork() }
        assertEquals(ListenableWorker.Result.success(), await { result })
    }

    // Matches any node whose test tag ends in "-Progress-" followed by the shown value, for
    // example a tag ending in "-Progress-8.0". The start of the tag is left open, so any factor's
    // bar can match.
    private fun progress(score: String) = SemanticsMatcher("progress $score") {
        it.config.getOrNull(SemanticsProperties.TestTag)?.endsWith("-Progress-$score") == true
    }

    @Test
    fun scoreTheServerComputesFromUploadedTripsShowsWithItsFactors() {
        shell.startBackend()
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        // A 10-mile trip at noon ten days ago (the default delay is seven days) with one hard braking.
        uploadTrip(toolkit, "trip-1", ZonedDateTime.now().minusDays(10).withHour(12).toInstant().toEpochMilli(), 10.0, listOf(1))
        // Runs before the tab opens, so the tab's first display already reads the fetched score.
        fetchScore()
        showTab()

        // One braking event over 10 miles yields 82 on the braking factor's rival scale here: 9.3
        // overall, shown out of ten.
        composeRule.onNodeWithText("9.3").assertExists()
        composeRule.onNodeWithText("10 MILES").assertExists()
        composeRule.onNodeWithText("1 TRIPS").assertExists()
        // Braking 80 of 100; speeding, phone use and time of day untouched.
        composeRule.onAllNodes(progress("8.0"), useUnmergedTree = true).assertCountEquals(1)
        composeRule.onAllNodes(progress("10.0"), useUnmergedTree = true).assertCountEquals(3)
    }

    @Test
    fun userBelowTheConfiguredTripCountSeesTheNotAvailableState() {
        // A new user has no score stored (the data store's instance outlives a test in this JVM).
        runBlocking { koin.get<ScoreRepository>().overallScore(0) }
        shell.startBackend()
        // Two trips are required and the day delay is zero, so the trip count alone holds the
        // score back.
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext(),
            "\"score-delay-before-available-after-trip-count\": 2, \"score-delay-before-available-in-days\": 0")
        uploadTrip(toolkit, "trip-1", ZonedDateTime.now().minusDays(1).toInstant().toEpochMilli(), 10.0)
        fetchScore()
        showTab()

        // The not-available state shows its heading and leaves out the factors section altogether.
        composeRule.onNodeWithText("We're on our way").assertExists()
        composeRule.onNodeWithText("Scoring Factors").assertDoesNotExist()
    }

    @Test
    fun factorOpensItsDrawerWithTheMonthsEvents() {
        val repository = koin.get<ScoreRepository>()
        runBlocking {
            // Written straight to the repository, with no worker run; 82 is what the tab shows as
            // 8.2.
            repository.overallScore(82)
            repository.distractedDrivingScore(64)
            repository.highSpeedScore(90)
            repository.suddenBrakingScore(75)
            repository.timeOfDayScore(99)
        }
        // What the app's score starter hands over from the trips module.
        koin.get<ScoreManager>().setRecentMonthlyEventTotalsFlowFromAssembledApp(
            flowOf(ScoreRecentMonthlyEventTotalModel(arrayListOf("Oct", "Nov", "Dec"), arrayListOf(1.0, 0.0, 2.0),
                arrayListOf(3, 1, 0), arrayListOf(4, 2, 5)))
        )
        showTab()

        composeRule.onNodeWithText("8.2").assertExists()
        composeRule.onNodeWithText("Phone use").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("How you're doing").assertExists()
        // first { } skips any empty history, so the read waits until the handed-over totals have
        // been stored.
        val months = runBlocking { repository.distractedDrivingEventHistoryFlow.first { it.months.isNotEmpty() } }.months
        // The model's fourth list, 4, 2 and 5, is the one that becomes the phone use history,
        // month by month.
        assertEquals(listOf("Oct" to 4.0, "Nov" to 2.0, "Dec" to 5.0), months.map { it.month to it.value })
    }

    @Test
    fun tabBackFromTheBackStackCollectsTheAppsEventTotalOnce() {
        // A state flow exposes subscriptionCount, which counts how many collectors the tab has on
        // it.
        val totals = MutableStateFlow<Int?>(3)
        koin.get<ScoreManager>().setTotalEventCountFlowFromAssembledApp(totals)
        showTab()
        // Waits until the shown tab is collecting the flow exactly once before the view is
        // rebuilt.
        await { totals.subscriptionCount.value.takeIf { it == 1 } }

        // Another screen over the tab and back: the tab's view is made again
        composeRule.runOnUiThread {
            composeRule.activity.supportFragmentManager.apply {
                // Replacing the content with an empty fragment and popping it back destroys the
                // score fragment's view and then creates it again.
                beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
                executePendingTransactions()
                popBackStackImmediate()
            }
        }
        composeRule.waitForIdle()
        // A fixed pause, so a second collector that starts late still shows up in the count.
        Thread.sleep(500)
        // One subscriber, not two: the old view's collection ended when its view went, and only
        // the new view's collection remains.
        assertEquals(1, totals.subscriptionCount.value)
    }
}
