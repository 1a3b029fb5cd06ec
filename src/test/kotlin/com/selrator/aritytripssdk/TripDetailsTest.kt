package com.selrator.aritytripssdk

import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.MapView
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.ui.activities.TripDetailsActivity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.testing.await
import com.selrator.testing.KoinRule
import com.selrator.testing.KoinComposeTest
import com.selrator.testing.optIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import android.view.View
import android.view.ViewGroup

/**
 * Trip details as the trip list opens them: TripDetailsActivity started with the trip's id, for a
 * trip the backend stand-in holds for the opted-in user, fetched by the trips worker.
 */
class TripDetailsTest : KoinComposeTest<ComposeTestRule>(KoinRule(::tripsAppModules, backend = true), createEmptyComposeRule()) {

    private fun mapOf(view: View): GoogleMap? = when (view) {
        is MapView -> { var map: GoogleMap? = null; view.getMapAsync { map = it }; await { map } }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapOf(view.getChildAt(it)) }
        else -> null
    }

    /** Opens the trip's details as the trip list does; [then] runs with the latitudes of the trail drawn on its map. */
    private fun openDetails(tripId: String, then: (List<Double>) -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TripDetailsActivity::class.java).putExtra("tripId", tripId)
        ActivityScenario.launch<TripDetailsActivity>(intent).use { scenario ->
            composeRule.waitForIdle()
            var map: GoogleMap? = null
            scenario.onActivity { map = mapOf(it.window.decorView) }
            then(await { map!!.polylines.firstOrNull()?.points?.takeIf { it.isNotEmpty() } }.map { it.latitude })
        }
    }

    /** A tap above the open drawer, on the scrim, as the user closes it. */
    private fun closeDrawer() {
        composeRule.onRoot().performTouchInput { click(Offset(centerX, 5f)) }
        composeRule.waitForIdle()
    }

    @Test
    fun detailsShowTheTrailAndEventsAndOpenTheirDrawers() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        // The trip stopped when the user quit the app (engine reason 2): it ended unexpectedly.
        uploadDrive(toolkit, "trip-1", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2), 12.0,
            brakings = 2, trailPoints = 6, terminateReason = 2)
        assertEquals(listOf("trip-1"), fetchTrips(koin, 1))

        // The trail, fetched from the server when the details open, is drawn on the map.
        openDetails("trip-1") { trailLatitudes ->
            assertEquals((0 until 6).map { 51.5 + it * 0.01 }, trailLatitudes)
            composeRule.onNodeWithText("Sudden Braking").assertExists()
            composeRule.onNodeWithText("2 ").assertExists()

            composeRule.onNodeWithText("Sudden Braking").performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("we'll show a sudden braking event", substring = true).assertExists()
            closeDrawer()

            composeRule.onNodeWithContentDescription("Details").performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Why am I missing trips?").assertExists()
            closeDrawer()

            composeRule.onNodeWithText("We stopped recording this trip.").assertExists()
            composeRule.onNodeWithText("Why?").performClick()
            composeRule.waitForIdle()
            composeRule.onNodeWithText("Application quit").assertExists()
        }
    }

    /** A trip whose trail the clean-up removed: the details fetch the trail from the server again. */
    @Test
    fun detailsFetchATrailThatIsNoLongerStored() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        uploadDrive(toolkit, "trip-1", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2), 12.0, trailPoints = 6)
        assertEquals(listOf("trip-1"), fetchTrips(koin, 1))
        val repository = koin.get<TripsRepository>()
        fun storedTrail() = runBlocking { repository.tripDatabase.trailStore().fetchByTripId("trip-1").first() }
        await { storedTrail().takeIf { it.size == 6 } }
        // The clean-up keeps watching the trips it removes the trails of: it is stopped once done.
        val cleanUp = CoroutineScope(Dispatchers.IO).launch { repository.removeTripsTrailsGreaterThanRetentionThreshold(0) }
        await { true.takeIf { storedTrail().isEmpty() } }
        cleanUp.cancel()

        openDetails("trip-1") { trailLatitudes -> assertEquals((0 until 6).map { 51.5 + it * 0.01 }, trailLatitudes) }
    }

    /** The speeding row counts a distance: a trip without speeding (0.0 miles) takes the no-event colour. */
    @Test
    fun speedingRowWithoutSpeedingTakesTheNoEventColour() {
        val formatter = koin.get<TripDisplayFormatter>()
        assertEquals("#no-event", formatter.eventColourHex(true, 0.0, "#event", "#no-event"))
        assertEquals("#event", formatter.eventColourHex(true, 0.4, "#event", "#no-event"))
    }

    /** A trip that ends while speeding (limit 30, 5 mph over counts): its last section is a speeding section too. */
    @Test
    fun speedingUntilTheTripsEndIsASection() {
        val trail = listOf(40.0, 40.0, 20.0, 40.0, 40.0).mapIndexed { i, mph -> TrailEntity(time = i.toLong(), speedMph = mph, speedLimitMph = 30) }
        val sections = koin.get<SpeedingEventDecider>().identifyContextualSpeedingSections(trail, 5.0, 2)
        assertEquals(listOf(listOf(0L, 1L), listOf(3L, 4L)), sections.map { section -> section.map { it.time } })
    }
}
