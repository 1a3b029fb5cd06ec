/*
 * Drives the trips tab's fragment and the trips manager's composables under Robolectric, with Koin
 * holding the app's full module list and KoinRule's backend switched on. Each test opts a user in
 * to get the toolkit, uploads trips to the backend with uploadTrip or uploadDrive, and then runs
 * fetchTrips. fetchTrips runs the latest-trip worker and waits until the repository holds the
 * expected count. Only then do showTab or setContent draw the screen, so the assertions read
 * settled data. The label checks compare what the repository stored with what the backend returns.
 */
package com.selrator.aritytripssdk

import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.selrator.aritytripssdk.external.TripsManager
import com.selrator.aritytripssdk.external.enums.TripRemoteComposableType
import com.selrator.aritytripssdk.external.ui.fragments.TripsFragment
import com.selrator.aritytripssdk.internal.library.DateRangeCalculator
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel
import com.selrator.testing.await
import com.selrator.testing.KoinRule
import com.selrator.testing.TabTest
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import com.selrator.testing.optIn
import com.selrator.testing.uploadTrip
import org.junit.Assert.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Test

/**
 * The trips tab as the hub shows it: the trips module's fragment, with Koin holding the modules
 * the app lists (TripsKit's tripsAppModules).
 */
class TripsTabTest : TabTest(KoinRule(::tripsAppModules, backend = true), TripsFragment::class) {

    @Test
    fun listShowsTheTripsByWeek() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val day = TimeUnit.DAYS.toMillis(1)
        uploadTrip(toolkit, "trip-1", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30), 12.0)
        // Seven days back always falls in the calendar week before the one holding trip-1,
        // whatever weekday the test runs on, so each week heading carries one trip.
        uploadTrip(toolkit, "trip-2", System.currentTimeMillis() - 7 * day, 5.0)
        // fetchTrips returns the stored ids sorted, and only once both trips are in, so the list
        // drawn next already has both weeks.
        assertEquals(listOf("trip-1", "trip-2"), fetchTrips(koin, 2))
        showTab()

        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("This week").fetchSemanticsNodes().isNotEmpty() }
        // Each week's subtitle is the count, the miles to one decimal and the events, with the
        // singular "trip" for a count of one.
        composeRule.onNodeWithText("1 trip • 12.0 mi • 0 events").assertExists()
        composeRule.onNodeWithText("Last week").assertExists()
        composeRule.onNodeWithText("1 trip • 5.0 mi • 0 events").assertExists()
    }

    @Test
    fun filtersShowOnlyTheMatchingTrips() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val now = System.currentTimeMillis()
        val minute = TimeUnit.MINUTES.toMillis(1)
        // uploadDrive ends every trip 1,200,000 ms after it starts, which is the "(20mins)" each
        // row shows below.
        uploadDrive(toolkit, "with-event", now - 30 * minute, 12.0, brakings = 1)
        uploadDrive(toolkit, "no-event", now - 90 * minute, 5.0)
        // 60 miles in 20 minutes: the server predicts a flight, which is no driving trip.
        uploadDrive(toolkit, "flight", now - 150 * minute, 60.0)
        // The ids come back sorted alphabetically, not by trip time.
        assertEquals(listOf("flight", "no-event", "with-event"), fetchTrips(koin, 3))
        showTab()
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("This week").fetchSemanticsNodes().isNotEmpty() }
        // Unfiltered, the week counts all three trips: 12 + 5 + 60 = 77.0 miles, with the single
        // braking.
        composeRule.onNodeWithText("3 trips • 77.0 mi • 1 event").assertExists()

        // The driving filter drops the flight: 12 + 5 = 17.0 miles over two trips, still with the
        // one event.
        composeRule.onNodeWithText("Driving trips").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("2 trips • 17.0 mi • 1 event").assertExists()
        // Rows are matched by a substring of their distance and duration, so the flight's row must
        // be gone while no-event's row stays.
        composeRule.onNodeWithText("60.0 mi (20mins)", substring = true).assertDoesNotExist()
        composeRule.onNodeWithText("5.0 mi (20mins)", substring = true).assertExists()

        // After this tap only with-event is listed, so its 12.0 miles and one event make up the
        // summary.
        composeRule.onNodeWithText("Trips with events").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("1 trip • 12.0 mi • 1 event").assertExists()
        composeRule.onNodeWithText("5.0 mi (20mins)", substring = true).assertDoesNotExist()
        composeRule.onNodeWithText("12.0 mi (20mins)", substring = true).assertExists()
    }

    /** Last week's range in London, the week the clocks went forward (Sunday 31 March 2024): Monday 00:00 to Sunday's end. */
    @Test
    fun lastWeekOverAClockChangeRunsFromMondayToSunday() {
        // The fixed epoch and zone keep the result independent of the clock and default zone the
        // test runs under.
        val london = TimeZone.getTimeZone("Europe/London")
        // Wednesday 3 April 2024, 12:00 BST.
        val range = koin.get<DateRangeCalculator>().calculateLastWeekRange(1_712_142_000_000L, london)
        // Monday 25 March 00:00 GMT to Sunday 31 March 23:59:59.999 BST.
        assertEquals(1_711_324_800_000L to 1_711_925_999_999L, range)
    }

    /** The home's summary banner, as the trips manager draws it: this week's driving trips only. */
    @Test
    fun summaryBannerCountsOnlyTheWeeksDrivingTrips() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val now = System.currentTimeMillis()
        uploadDrive(toolkit, "drive", now - TimeUnit.MINUTES.toMillis(25), 12.0, brakings = 1)
        // 60 miles in 20 minutes: the server predicts a flight.
        uploadDrive(toolkit, "flight", now - TimeUnit.MINUTES.toMillis(50), 60.0)
        assertEquals(listOf("drive", "flight"), fetchTrips(koin, 2))
        composeRule.setContent {
            koin.get<TripsManager>().GenerateComposableForRemoteDisplay(TripRemoteComposableType.TRIPS_SUMMARY_BANNER)
        }
        // Waiting on 12.0 means the banner has drawn the drive's miles; 72.0 (12 + 60) would show
        // only if the flight were counted.
        waitForText("12.0")
        // The unit reads TRIP in the singular, as for a count of one, so the flight is left out of
        // the trip count as well.
        composeRule.onNodeWithText("TRIP").assertExists()
        composeRule.onNodeWithText("72.0").assertDoesNotExist()
    }

    /** The home's most recent trip, as its card's view model watches it, moves on to a newer trip once the worker stores it. */
    @Test
    fun mostRecentTripFollowsTheNewTripTheWorkerFetches() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val hour = TimeUnit.HOURS.toMillis(1)
        val now = System.currentTimeMillis()
        uploadTrip(toolkit, "trip-1", now - 3 * hour, 12.0)
        assertEquals(listOf("trip-1"), fetchTrips(koin, 1))
        var mostRecent: String? = null
        // The watch is launched on the IO dispatcher and keeps calling back with each newer most
        // recent trip until it is cancelled.
        val watch = CoroutineScope(Dispatchers.IO).launch {
            koin.get<TripsRepository>().fetchCompleteMostRecentTripDetails { mostRecent = it.trip.details.tripId }
        }
        try {
            // Waiting for trip-1 first shows the watch is running before trip-2 is uploaded, so
            // the later value proves it followed the change.
            await { mostRecent?.takeIf { it == "trip-1" } }
            uploadTrip(toolkit, "trip-2", now - hour, 5.0)
            assertEquals(listOf("trip-1", "trip-2"), fetchTrips(koin, 2))
            assertEquals("trip-2", await { mostRecent?.takeIf { it == "trip-2" } })
        } finally {
            // Cancelling in finally stops the watch even when an assertion fails, so it does not
            // keep running after the test.
            watch.cancel()
        }
    }

    /** Each trip's vehicle mode and driver/passenger labels, as the app stored them and as the backend holds them. */
    private fun labels(toolkit: AritySDKToolkit): Pair<List<String>, List<String>> {
        // The repository's labels and the backend's are both ordered by trip id and formatted as
        // mode/driver-passenger, so the two lists compare directly.
        val stored = storedLabels(koin)
        var held: List<ArityTripSummaryModel>? = null
        // fetchAllTrips answers through callbacks: a failure is rethrown from its callback, and
        // the list is awaited below.
        toolkit.fetchAllTrips({ held = it }, { throw it })
        return stored to await { held }.sortedBy { it.id }.map { it.userLabeledVehicleMode + "/" + it.userLabeledDriverPassenger }
    }

    /**
     * Waits up to 10 s for at least one node with exactly this text; waitUntil throws once the
     * time runs out.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun cardIconOpensTheDrawerAndChangesTheTrip() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        uploadTrip(toolkit, "trip-1", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30), 12.0)
        assertEquals(listOf("trip-1"), fetchTrips(koin, 1))
        showTab()
        waitForText("This week")

        // The vehicle mode icon on the only card opens the trip type drawer for that trip.
        composeRule.onNodeWithContentDescription("Vehicle mode icon").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("Select trip type").assertExists()
        composeRule.onNodeWithContentDescription("Passenger").performClick()
        composeRule.onNodeWithText("Confirm", ignoreCase = true).performClick()
        waitForText("Trip type successfully changed")
        composeRule.onNodeWithText("Select trip type").assertDoesNotExist()
        // The same single label is expected from the repository and from the backend, so the
        // change reached both.
        assertEquals(listOf("AUTOMOBILE/PASSENGER").let { it to it }, labels(toolkit))
    }

    /** Two checked trips set to bus through the bulk drawer, then the next two to passenger from the menu. */
    @Test
    fun bulkEditChangesTheCheckedTrips() {
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        (1..4).forEach { uploadTrip(toolkit, "trip-$it", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30L * it), 5.0) }
        assertEquals((1..4).map { "trip-$it" }, fetchTrips(koin, 4))
        showTab()
        waitForText("This week")

        // Edit mode adds a checkbox to each row; the boxes are found by being toggleable.
        composeRule.onNodeWithTag("TripListScreen-editButton").performClick()
        composeRule.waitForIdle()
        val boxes = composeRule.onAllNodes(isToggleable())
        // The labels expected at the end make the first two boxes trip-1 and trip-2.
        boxes[0].performClick(); boxes[1].performClick()
        composeRule.onNodeWithText("OTHER").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithContentDescription("Bus").performClick()
        composeRule.onNodeWithText("Confirm", ignoreCase = true).performClick()
        waitForText("Successfully tagged 2")
        // Only boxes 2 and 3 end up as passenger, so the bus change must have cleared the first
        // two checks.
        boxes[2].performClick(); boxes[3].performClick()
        // The snackbar covers the menu until it goes.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Successfully tagged 2").fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("PASSENGER").performClick()
        composeRule.onNodeWithText("Confirm", ignoreCase = true).performClick()
        // The checks are cleared once the change is made.
        composeRule.onNodeWithText("0").assertExists()
        // Waits until the fourth stored label reads PASSENGER, so the second change is stored
        // before the lists are compared.
        composeRule.waitUntil(10_000) { labels(toolkit).first[3] == "AUTOMOBILE/PASSENGER" }
        val passenger = List(2) { "AUTOMOBILE/PASSENGER" }
        // Stored bus trips keep an empty driver/passenger label (a null would print "null"), while
        // the backend answers UNKNOWN for them; the passenger trips read the same on both sides.
        assertEquals(List(2) { "BUS/" } + passenger to List(2) { "BUS/UNKNOWN" } + passenger, labels(toolkit))
        // The second change shows its own snackbar with the same count.
        waitForText("Successfully tagged 2")
    }
}
