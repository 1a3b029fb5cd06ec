package com.selrator.appex

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.selrator.appex.initialization.AritySDKInitializer
import com.selrator.appex.provider.ArityProvider
import com.selrator.testing.paidClient
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun keepsTheEventLogAndUploadsIt() {
        server = StubServer.start(443, File(CONFIG_FILE).toPath(), File(System.getProperty("javax.net.ssl.trustStore")).parentFile.toPath())
        val configured = JsonParser.parseString(File(CONFIG_FILE).readText()).asJsonObject
        val controls = configured.getAsJsonObject("sdkControls").deepCopy()
        controls.getAsJsonArray("modules").map { it.asJsonObject }
            .single { it.get("name").asString == "logUpload" }.addProperty("enabled", true)
        server.backend().updateConfig(JsonParser.parseString("{}").asJsonObject.apply { add("sdkControls", controls) })
        paidClient()
        try {
            val app = enrol()
            app.logger!!.logEvent("test.event", "An event the app logged")

            app.uploadLogs()

            val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(TIMEOUT)
            while (server.backend().uploads("sdkLogs").none { it.toString().contains("test.event") } &&
                System.currentTimeMillis() < deadline) Thread.sleep(100)
            val uploaded = server.backend().uploads("sdkLogs").toString()
            assertTrue(uploaded, uploaded.contains("test.event"))
            assertTrue(uploaded.contains("logging.force_sync"))
        } finally {
            server.backend().updateConfig(JsonParser.parseString("{}").asJsonObject.apply {
                add("sdkControls", configured.get("sdkControls"))
            })
        }
    }

    private companion object {
        const val TIMEOUT = 30L
        const val CONFIG_FILE = "src/test/resources/sdk/stub-config.json"
    }
}
