package com.selrator.appex

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrator.appex.initialization.AritySDKInitializer
import com.selrator.appex.provider.ArityProvider
import com.selrator.testing.paidClient
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The SDK's event log: events the app logs are kept in the log database and uploaded on request.
 * The SDK binds its logger once per process, so this class asks for a Robolectric sandbox of its
 * own (another instrumentation set) and the logger belongs to this test's application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.selrator.appex.logging"])
class AritySdkLoggingTest {

    private class TestProvider : ArityProvider("sdkclient-sdksecret") {
        val started = CountDownLatch(1)
        override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) {
            super.onArityInitializationSuccess(arity, type)
            started.countDown()
        }
    }

    private lateinit var server: StubServer

    @After
    fun tearDown() {
        AritySDK.removeInstance()
        server.stop()
    }

    private fun enrol(): ArityApp {
        AritySDKInitializer().create(ApplicationProvider.getApplicationContext())
        val provider = TestProvider()
        provider.initialize()
        assertTrue(provider.started.await(TIMEOUT, TimeUnit.SECONDS))
        return AritySDK.arity()
    }

    /** The stand-in started for a paid client whose log upload module is on; gives the configuration as the file has it. */
    private fun startServerWithLogUpload(): JsonObject {
        server = StubServer.start(443, File(CONFIG_FILE).toPath(), File(System.getProperty("javax.net.ssl.trustStore")).parentFile.toPath())
        val configured = JsonParser.parseString(File(CONFIG_FILE).readText()).asJsonObject
        val controls = configured.getAsJsonObject("sdkControls").deepCopy()
        controls.getAsJsonArray("modules").map { it.asJsonObject }
            .single { it.get("name").asString == "logUpload" }.addProperty("enabled", true)
        server.backend().updateConfig(JsonParser.parseString("{}").asJsonObject.apply { add("sdkControls", controls) })
        paidClient()
        return configured
    }

    /** Uploads the log and waits until the stand-in holds an upload containing [text]; gives all uploads. */
    private fun uploadedLogWith(app: ArityApp, text: String): String {
        app.uploadLogs()
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(TIMEOUT)
        while (server.backend().uploads("sdkLogs").none { it.toString().contains(text) } &&
            System.currentTimeMillis() < deadline) Thread.sleep(100)
        return server.backend().uploads("sdkLogs").toString()
    }

    @Test
    fun keepsTheEventLogAndUploadsIt() {
        val configured = startServerWithLogUpload()
        try {
            val app = enrol()
            app.logger!!.logEvent("test.event", "An event the app logged")

            val uploaded = uploadedLogWith(app, "test.event")
            assertTrue(uploaded, uploaded.contains("test.event"))
            assertTrue(uploaded.contains("logging.force_sync"))
        } finally {
            server.backend().updateConfig(JsonParser.parseString("{}").asJsonObject.apply {
                add("sdkControls", configured.get("sdkControls"))
            })
        }
    }

    /** logOut, optOut and shutdown go on only when forceSync reports back, also when a sync is already running. */
    @Test
    @Config(instrumentedPackages = ["com.selrator.appex.logging", "logging.forcedSync"])
    fun aForcedSyncReportsBackWhenAnotherSyncIsRunning() {
        startServerWithLogUpload()
        val logger = enrol().logger!!
        // An hour on, the sync interval has passed, so saving the force_sync event first starts the periodic sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        val reported = CountDownLatch(1)
        logger.forceSync("test") { reported.countDown() }
        assertTrue(reported.await(TIMEOUT, TimeUnit.SECONDS))
    }

    /** A sandbox of its own (the process lifecycle is the first application's for the whole sandbox). */
    @Test
    @Config(instrumentedPackages = ["com.selrator.appex.logging", "process.appState"])
    fun theAppStateMonitorLogsTheAppComingToTheForegroundAndLeavingIt() {
        startServerWithLogUpload()
        // The manifest's startup provider runs the SDK's and the process lifecycle's initializers, as on a device.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val app = enrol()

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        // The process lifecycle reports the stop after its delay (700 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val uploaded = uploadedLogWith(app, "Application entered the BACKGROUND")
        assertTrue(uploaded, uploaded.contains("Application entered the FOREGROUND") && uploaded.contains("Application entered the BACKGROUND"))
    }

    private companion object {
        const val TIMEOUT = 30L
        const val CONFIG_FILE = "src/test/resources/sdk/stub-config.json"
    }
}
