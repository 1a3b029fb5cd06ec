/*
 * Runs CrashDetectionActivity under Robolectric against a stub server, with Koin provided by the
 * SafetyKoin rule. Unlike a rule-driven setup, most preparation happens in property initialisers
 * when each test instance is built. In that order: system properties, a temp server config, the
 * server itself, then Koin with a started ConfigurationManager. Each test launches the activity
 * from a crash-notification intent and checks the countdown text sent to the server, the dial flow
 * through permission requests, or the survey and safety tips. tearDown stops the server and clears
 * the properties.
 */
package com.selrator.aritysafetysdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrator.aritysafetysdk.external.SafetyManager
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionActivity
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitui.external.enums.CrashNotificationActionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import java.io.File
import java.nio.file.Path
import java.time.Duration

/**
 * The crash alert opened from the crash notification: its countdown runs out and the emergency
 * contacts are alerted through the server's text messages; I'm OK then leads to the survey. Calling
 * for help dials the emergency number; a submitted survey shows the safety tips.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashAlertTest {

    /**
     * Set as system properties when the instance is built (onEach is run for its side effect); the
     * map is kept so tearDown can clear the same keys. The two service credentials match the
     * account in the server config below.
     */
    private val settings = mapOf(
        "routely.migration.service.username" to "service-user",
        "routely.migration.service.password" to "service-password",
        // Stored with each half reversed, as the app keeps it.
        "routely.send.text.isi.service.auth" to "-isihtua",
    ).onEach { (name, value) -> System.setProperty(name, value) }

    /**
     * Written once per test instance; deleteOnExit removes it only when the JVM exits, not after
     * each test.
     */
    private val config = File.createTempFile("server", ".json").apply {
        deleteOnExit()
        writeText("""{"clients": [{"clientId": "routelytoolkit", "clientSecret": "stubsecret", "orgId": "org-1"}],
            "accounts": [{"username": "service-user", "password": "service-password"}], "isiAuth": "isi-auth"}""")
    }
    /**
     * JUnit builds a new instance for each test, so each test starts its own server on 443, and
     * tearDown stops it.
     */
    private val server = StubServer.start(443, config.toPath(), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)
    private val application: Application = ApplicationProvider.getApplicationContext()

    // Koin is stopped after the @After below.
    @get:Rule(order = 1)
    val safety = SafetyKoin(application)
    /**
     * safety.koin is read during construction, so SafetyKoin must have started Koin by then; setup
     * must run before start.
     */
    private val koin = safety.koin.also {
        it.get<ConfigurationManager>().apply {
            setup(SetupModel(appVersionName = "2.6.0", applicationID = application.packageName, activationCode = "CODE-1"))
            start()
        }
    }

    /**
     * Order 0 is outer, so the compose rule wraps SafetyKoin.
     */
    @get:Rule(order = 0)
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        server.stop()
        settings.keys.forEach { System.clearProperty(it) }
    }

    /**
     * Unlike a failing wait, this gives up silently after 10 s; the assertion that follows reports
     * the failure, for example single() throwing on an empty list.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The crash notification's tap, 5 s after the crash, with one emergency contact. */
    private fun crashIntent(): Intent {
        // Both start times are 5 s in the past, as if the notification were tapped 5 s after the
        // crash.
        val now = System.currentTimeMillis()
        return Intent(application, CrashDetectionActivity::class.java)
            .putExtra("tripId", "trip-1")
            .putExtra("latitude", 41.88)
            .putExtra("longitude", -87.63)
            .putExtra("crashEventStartTime", now - 5_000)
            .putExtra("collisionNotificationStartTime", now - 5_000)
            .putStringArrayListExtra("EmergencyContacts", arrayListOf("+15550100:Ann Lee"))
            .putExtra("NotificationId", 12)
    }

    @Test
    fun countdownAlertsTheContactsThroughTheServerAndImOkOpensTheSurvey() {
        ActivityScenario.launch<CrashDetectionActivity>(crashIntent()).use {
            composeRule.onNodeWithText("Crash Detected").assertExists()
            assertEquals(0, server.backend().textsSent().size)

            // About 85 s are left of the 90 s countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(86))
            // Looper time alone does not finish the send; real time is needed for the request to
            // reach the server.
            idleUntil { server.backend().textsSent().isNotEmpty() }

            // single() requires exactly one text, one for the one contact.
            val text = server.backend().textsSent().single()
            // The leading "+" is gone from the number and "Ann Lee" is split into first and last
            // name.
            assertEquals(
                listOf("15550100", "Ann", "Lee", "user-1"),
                listOf("phoneNumber", "firstName", "lastName", "userId").map { text.get(it).asString }
            )

            // The apostrophe is the curly one, and the match must be exact.
            composeRule.onNodeWithText("I’m OK").performClick()
            composeRule.onNodeWithText("We’re glad you’re OK").assertExists()
        }
    }

    @Test
    fun callingForHelpDialsTheEmergencyNumberOnceThePhonePermissionsAreAllowed() {
        // orEmpty gives an empty array if the package declares no permissions, so nothing would be
        // granted.
        val declared = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        ActivityScenario.launch<CrashDetectionActivity>(crashIntent()).use { scenario ->
            composeRule.onNodeWithText("Call 911").performClick()

            // The user allows each permission asked for; the platform grants only those the manifest declares.
            val asked = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
            var started = shadowOf(application).nextStartedActivity
            // Each permission request is recorded as a started intent; the loop answers them one
            // by one until something else is started.
            while (started?.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
                val names = started.getStringArrayExtra(asked)!!
                // Only declared permissions can be granted, so the results computed next report
                // undeclared ones as denied.
                shadowOf(application).grantPermissions(*names.filter { it in declared }.toTypedArray())
                val results = names.map { application.checkSelfPermission(it) }.toIntArray()
                val request = started
                scenario.onActivity {
                    shadowOf(it).receiveResult(request, Activity.RESULT_OK,
                        Intent().putExtra(asked, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
                }
                composeRule.waitForIdle()
                // After the last answer this should be the call intent, which the assertion below
                // checks.
                started = shadowOf(application).nextStartedActivity
            }

            assertEquals(Intent.ACTION_CALL to "tel:911", started?.action to started?.dataString)
            // Once the call is under way the screen says so.
            shadowOf(application.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
            composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("You called 911.").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun theSurveySubmittedFromTheNotificationsImOkShowsTheSafetyTipsWhoseAllSetLeavesForTheSafetyTab() {
        var leftFrom: Context? = null
        koin.get<SafetyManager>().setSurveyCloseEventCallback { leftFrom = it }
        val intent = crashIntent().putExtra("UserActionClicked", CrashNotificationActionType.I_AM_OK.ordinal)

        ActivityScenario.launch<CrashDetectionActivity>(intent).use {
            composeRule.onNodeWithText("I was not in a crash.").performClick()
            composeRule.onNodeWithText("Submit").performClick()

            listOf("Swipe for safety tips to keep in mind at the scene:", "What to do at the scene of a crash",
                "Check for injuries", "Double check that you and your passengers are OK.", "Go back")
                .forEach { composeRule.onNodeWithText(it).assertExists() }
            // Scrolled into view first, since the button can lie below the visible part of the
            // scrolling content.
            composeRule.onNodeWithText("All Set").performScrollTo().performClick()
            // The survey-close callback receives the activity itself as its context.
            assertTrue(leftFrom is CrashDetectionActivity)
        }
    }
}
