package com.selrator.aritytripssdk

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.selrator.appex.AritySDK
import com.selrator.aritytripssdk.external.tripsModules
import com.selrator.aritytripssdk.external.ui.fragments.TripsFragment
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import com.selrator.routely.core.coreModules
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.routelytoolkitsdk.external.toolkitSDKModule
import com.selrator.routelytoolkitservices.external.serviceModules
import com.selrator.routelytoolkitui.external.toolkitUIModules
import com.selrator.routelytoolkitutils.utilsModule
import com.selrator.testing.optIn
import com.selrator.testing.registerHostActivity
import com.selrator.testing.shellDefinitions
import com.selrator.testing.startBackend
import com.selrator.testing.uploadTrip
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The trips tab as the hub shows it: the trips module's fragment, with Koin holding the modules
 * the app lists (the app shell's own definitions, not in the build yet, added as it defines them).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1500dp")
class TripsTabTest {

    private lateinit var koin: Koin
    private var server: StubServer? = null
    private val composeRule = createAndroidComposeRule<FragmentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = ApplicationProvider.getApplicationContext<Application>()
                registerHostActivity(app)
                koin = startKoin {
                    androidContext(app)
                    modules(
                        toolkitConfigurationModule + coreModules + analogueModules + toolkitSDKModule +
                            toolkitUIModules + serviceModules + tripsModules + utilsModule + shellDefinitions(app)
                    )
                }.koin
                try {
                    base.evaluate()
                } finally {
                    AritySDK.removeInstance()
                    server?.stop()
                    stopKoin()
                }
            }
        }
    }.around(composeRule)

    private fun showTab() {
        composeRule.runOnUiThread {
            composeRule.activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, koin.get<TripsFragment>()).commitNow()
        }
        composeRule.waitForIdle()
    }

    @Test
    fun listShowsTheTripsByWeek() {
        server = startBackend()
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val day = TimeUnit.DAYS.toMillis(1)
        uploadTrip(toolkit, "trip-1", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30), 12.0)
        uploadTrip(toolkit, "trip-2", System.currentTimeMillis() - 7 * day, 5.0)
        assertEquals(listOf("trip-1", "trip-2"), fetchTrips(koin, 2))
        showTab()

        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("This week").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("1 trip • 12.0 mi • 0 events").assertExists()
        composeRule.onNodeWithText("Last week").assertExists()
        composeRule.onNodeWithText("1 trip • 5.0 mi • 0 events").assertExists()
    }

    @Test
    fun filtersShowOnlyTheMatchingTrips() {
        server = startBackend()
        val toolkit = optIn(koin, ApplicationProvider.getApplicationContext())
        val now = System.currentTimeMillis()
        val minute = TimeUnit.MINUTES.toMillis(1)
        uploadDrive(toolkit, "with-event", now - 30 * minute, 12.0, brakings = 1)
        uploadDrive(toolkit, "no-event", now - 90 * minute, 5.0)
        // 60 miles in 20 minutes: the server predicts a flight, which is no driving trip.
        uploadDrive(toolkit, "flight", now - 150 * minute, 60.0)
        assertEquals(listOf("flight", "no-event", "with-event"), fetchTrips(koin, 3))
        showTab()
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("This week").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("3 trips • 77.0 mi • 1 event").assertExists()

        composeRule.onNodeWithText("Driving trips").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("2 trips • 17.0 mi • 1 event").assertExists()
        composeRule.onNodeWithText("60.0 mi (20mins)", substring = true).assertDoesNotExist()
        composeRule.onNodeWithText("5.0 mi (20mins)", substring = true).assertExists()

        composeRule.onNodeWithText("Trips with events").performClick()
        composeRule.waitForIdle()
        composeRule.onNodeWithText("1 trip • 12.0 mi • 1 event").assertExists()
        composeRule.onNodeWithText("5.0 mi (20mins)", substring = true).assertDoesNotExist()
        composeRule.onNodeWithText("12.0 mi (20mins)", substring = true).assertExists()
    }
}
