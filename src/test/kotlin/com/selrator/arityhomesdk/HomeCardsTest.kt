package com.selrator.arityhomesdk

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorker
import com.selrator.routely.repository.AppRepository
import com.selrator.testing.await
import com.selrator.testing.uploadTrip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Home's score-ready card beside the cards the trips and safety modules hand home, with home
 * joined to the other feature modules as the app joins them (JoinedApp). One test a class: what
 * the joined app starts runs on in the process.
 */
class HomeCardsTest : JoinedAppTest({
    // The streaks and crash alert set-up cards show only with the safety feature on.
    extraFlags = "\"safety-feature-enabled\": true"
}) {

    @Test
    fun scoreReadyCardTapSwitchesToTheScoreTabBesideTheTripsAndSafetyCards() {
        uploadTrip(joined.toolkit!!, "trip-1", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8), 12.0)
        var fetched: ListenableWorker.Result? = null
        thread { fetched = TestListenableWorkerBuilder<FetchLatestTripWorker>(joined.app).build().startWork().get() }
        assertEquals(ListenableWorker.Result.Success::class, await { fetched }::class)
        // The first-trip card was dismissed earlier.
        runBlocking { joined.koin.get<HomeManager>().repository.dismissedFirstTripCard(true) }
        joined.show(joined.koin.get<HomeFragment>())

        joined.waitFor("Your score is ready!")
        // The cards the trips module (latest trip, streaks, summary banner) and the safety module
        // (crash alert set-up) hand home through the app's home starter.
        for (card in listOf("Latest trip", "Streaks", "This week's driving summary", "Set up Crash Alerts")) joined.waitFor(card)
        composeRule.onNodeWithText("SEE DETAILS").performClick()
        val appRepository = joined.koin.get<AppRepository>()
        composeRule.waitUntil(5_000) { runBlocking { appRepository.selectedTabFlow.first() } == "SCORE" }
    }
}
