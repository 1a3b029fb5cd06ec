package com.selrator.aritytripssdk

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.external.models.TripsRecentMonthlyEventTotalModel
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.activities.TripDetailsActivity
import com.selrator.routely.AppStart
import com.selrator.routely.R
import com.selrator.routely.base.featuremodulestarters.OnboardingFeatureModuleStarter
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.testing.AppHost
import com.selrator.testing.await
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The trips part as the app joins it, from the app's own start: a user onboarded, trips the
 * backend stand-in holds fetched by the trips worker, and the hub's home and trips tabs.
 */
@RunWith(AppHost::class)
@Config(qualifiers = "h1500dp")
class TripsJoinedTest : AppStart() {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val toolkit get() = koin.get<AritySDKToolkit>()
    private val minute = TimeUnit.MINUTES.toMillis(1)

    private fun waitFor(text: String) =
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun storedTrips() = await {
        var trips: Set<String>? = null
        thread { trips = koin.get<TripsRepository>().getTripsWithEvents().map { it.tripEntity.tripId }.toSet() }.join()
        trips
    }

    /** The texts of the nodes, once they are the expected ones (10 s at most). */
    private fun assertShown(expected: List<String>, nodes: () -> SemanticsNodeInteractionCollection) {
        fun texts() = nodes().fetchSemanticsNodes().flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        runCatching { composeRule.waitUntil(10_000) { texts() == expected } }
        assertEquals(expected, texts())
    }

    @Test
    fun streakAndMilestoneMessagesGoOutAsTripsArrive() {
        onboard()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        koin.get<OnboardingFeatureModuleStarter>().handleStartMessagingCallback()
        fun sent(event: String) = await { true.takeIf { UAirship.shared().analytics.events.any { it.eventName == event } } }
        val start = System.currentTimeMillis() - 20 * 60 * minute
        // Three trips without events, each fetched after it ended: a streak of three perfect trips.
        for (i in 1..3) {
            uploadDrive(toolkit, "trip-$i", start + i * 60 * minute, 10.0)
            fetchTrips(koin, i)
        }
        sent("routely_streaks-streak-earned")
        // The fifteenth trip: the rewards milestone.
        for (i in 4..15) uploadDrive(toolkit, "trip-$i", start + i * 60 * minute, 10.0)
        fetchTrips(koin, 15)
        sent("routely_rewards_fifteenth-trip-taken")
    }

    @Test
    fun homeShowsTheWeeksSummaryTheLatestTripAndTheStreaks() {
        onboard()
        val now = System.currentTimeMillis()
        uploadDrive(toolkit, "trip-1", now - 50 * minute, 10.0)
        fetchTrips(koin, 1)
        uploadDrive(toolkit, "trip-2", now - 25 * minute, 12.0, brakings = 1)
        fetchTrips(koin, 2)

        waitFor("This week's driving summary")
        assertShown(listOf("This week's driving summary", "22.0", "MILES", "2", "TRIPS", "1", "EVENT")) {
            composeRule.onNodeWithText("This week's driving summary", useUnmergedTree = true).onParent().onChildren()
        }
        // The latest trip's card opens its details.
        composeRule.onNodeWithText("Latest trip", substring = true).performClick()
        idle()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(TripDetailsActivity::class.java.name, details.component?.className)
        assertEquals("trip-2", details.getStringExtra("tripId"))
        // The braking in the latest trip ended the perfect trips' streak; both trips were focused.
        assertShown(listOf("Streaks", "Current", "Best", "Perfect trips", "0", "1", "Focused trips", "2", "2")) {
            composeRule.onAllNodes(hasText("Perfect trips"))
        }
        composeRule.onNodeWithText("Perfect trips").performClick()
        waitFor("About streaks")

        // The months' event totals that the score's charts show: the one braking, this month.
        var totals: TripsRecentMonthlyEventTotalModel? = null
        koin.get<TripsManager>().recentMonthlyTotalsByEventTypeCallback { totals = it }
        assertEquals(listOf(0, 0, 0, 1), await { totals }.ascendingMonthSuddenBrakingEventTotals)
        assertEquals(listOf(0, 0, 0, 0), totals!!.ascendingMonthDistractedDrivingEventTotals)
    }

    @Test
    fun tripsTabDropsTripsPastRetentionAndItsDebugScreenAddsAndClearsTrips() {
        val hub = onboard(", \"trips-maximum-age-stored-in-days\": 2")
        val now = System.currentTimeMillis()
        uploadDrive(toolkit, "old", now - TimeUnit.DAYS.toMillis(5), 10.0)
        uploadDrive(toolkit, "new", now - 30 * minute, 10.0)
        fetchTrips(koin, 2)

        hub.tabs().selectedItemId = R.id.hubActivity_tripsTab
        idle()
        await { storedTrips().takeIf { it == setOf("new") } }

        // The debug facility is on: a tap on the list's title opens the trips debug screen.
        composeRule.onNodeWithText("Trips").performClick()
        waitFor("Save Comp Preset")
        composeRule.onNodeWithText("Save Comp Preset").performClick()
        await { storedTrips().takeIf { ids -> ids.size == 2 && ids.any { it.startsWith("AUTOMOBILE_DRIVER-DEBUG-") } } }
        composeRule.onNodeWithText("Clear Debug Trips").performClick()
        await { storedTrips().takeIf { it == setOf("new") } }
    }
}
