package com.selrator.aritysafetysdk

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selrator.aritysafetysdk.internal.ui.compose.CrashDetectionActivity
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import org.junit.After
import org.junit.Assert.assertEquals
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
 * contacts are alerted through the server's text messages; I'm OK then leads to the survey.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashAlertTest {

    private val settings = mapOf(
        "routely.migration.service.username" to "service-user",
        "routely.migration.service.password" to "service-password",
        // Stored with each half reversed, as the app keeps it.
        "routely.send.text.isi.service.auth" to "-isihtua",
    ).onEach { (name, value) -> System.setProperty(name, value) }

    private val config = File.createTempFile("server", ".json").apply {
        deleteOnExit()
        writeText("""{"clients": [{"clientId": "routelytoolkit", "clientSecret": "stubsecret", "orgId": "org-1"}],
            "accounts": [{"username": "service-user", "password": "service-password"}], "isiAuth": "isi-auth"}""")
    }
    private val server = StubServer.start(443, config.toPath(), Path.of(System.getProperty("javax.net.ssl.trustStore")).parent)
    private val application: Application = ApplicationProvider.getApplicationContext()

    // Koin is stopped after the @After below.
    @get:Rule(order = 1)
    val safety = SafetyKoin(application)
    private val koin = safety.koin.also {
        it.get<ConfigurationManager>().apply {
            setup(SetupModel(appVersionName = "2.6.0", applicationID = application.packageName, activationCode = "CODE-1"))
            start()
        }
    }

    @get:Rule(order = 0)
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() {
        server.stop()
        settings.keys.forEach { System.clearProperty(it) }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun countdownAlertsTheContactsThroughTheServerAndImOkOpensTheSurvey() {
        val now = System.currentTimeMillis()
        val intent = Intent(application, CrashDetectionActivity::class.java)
            .putExtra("tripId", "trip-1")
            .putExtra("latitude", 41.88)
            .putExtra("longitude", -87.63)
            .putExtra("crashEventStartTime", now - 5_000)
            .putExtra("collisionNotificationStartTime", now - 5_000)
            .putStringArrayListExtra("EmergencyContacts", arrayListOf("+15550100:Ann Lee"))
            .putExtra("NotificationId", 12)

        ActivityScenario.launch<CrashDetectionActivity>(intent).use {
            composeRule.onNodeWithText("Crash Detected").assertExists()
            assertEquals(0, server.backend().textsSent().size)

            // About 85 s are left of the 90 s countdown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(86))
            idleUntil { server.backend().textsSent().isNotEmpty() }

            val text = server.backend().textsSent().single()
            assertEquals(
                listOf("15550100", "Ann", "Lee", "user-1"),
                listOf("phoneNumber", "firstName", "lastName", "userId").map { text.get(it).asString }
            )

            composeRule.onNodeWithText("I’m OK").performClick()
            composeRule.onNodeWithText("We’re glad you’re OK").assertExists()
        }
    }
}
