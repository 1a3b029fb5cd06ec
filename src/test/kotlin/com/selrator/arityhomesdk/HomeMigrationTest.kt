package com.selrator.arityhomesdk

import android.app.NotificationManager
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.selrator.arityhomesdk.external.HomeManager
import com.selrator.arityhomesdk.external.ui.fragments.HomeFragment
import com.selrator.aritytripssdk.internal.workers.fetchLatestTrip.FetchLatestTripWorker
import com.selrator.routely.repository.AppRepository
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.testing.await
import com.selrator.testing.uploadTrip
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Home's migration steps and welcome carousel, with home joined to the other feature modules as
 * the app joins them (JoinedApp). One test a class: what the joined app starts runs on in the
 * process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "h1500dp")
class HomeMigrationTest {

    private val composeRule = createAndroidComposeRule<FragmentActivity>()
    private val joined = JoinedApp(composeRule) {
        extraFlags = "\"migration-feature-enabled\": true"
        // The status request of an earlier start found this user migrated from the classic app.
        beforeStart = { koin.get<IGlobalRepository>().isMigratedFromClassicToMod(true) }
    }

    @get:Rule
    val rule = joined.rule

    @Test
    fun migrationStepsRunAndTheWelcomeCarouselIsWalkedToItsEndOnce() {
        val global = joined.koin.get<IGlobalRepository>()
        joined.show(joined.koin.get<HomeFragment>())

        joined.waitFor("Welcome!")
        for (title in listOf("What's New?", "Did you know?", "Hit the road!")) {
            composeRule.onNodeWithText("Next").performClick()
            joined.waitFor(title)
        }
        composeRule.onNodeWithText("All set!").performClick()
        composeRule.waitUntil(5_000) { !joined.shown("Hit the road!") }
        assertTrue(global.migrationWelcomeCarouselDisplayed())
        // The migrated user is told that the trips are loading.
        assertTrue(shadowOf(joined.app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty())

        // The first step: the status read (the server holds none for this user) succeeded.
        composeRule.waitUntil(10_000) { global.migrationGetRequestSuccessStatus() }
    }
}
