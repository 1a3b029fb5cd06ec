/*
 * Tests ConfigurationManager, which reads flag values through the LaunchDarkly client from the
 * local file named by LDClient.FLAGS_FILE_PROPERTY. Covered are typed fetches with defaults,
 * observers called on the main thread when the file changes, refresh, the driving engine model
 * built from flags, and the reports filed when fetching before start. Each test builds its own
 * Koin graph and manager and attaches the exception callback in init. tearDown restores the
 * property that a test may have pointed at a temp copy.
 */
package com.selrator.routelytoolkitconfigurationanalogue

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.launchdarkly.sdk.android.LDClient
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.analogueModules
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.DrivingEngineConfigurationModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.configuration.SetupModel
import com.selrator.routelytoolkitconfigurationanalogue.external.toolkitConfigurationModule
import com.selrator.testing.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigurationManagerTest {

    private val shippedFlags = System.getProperty(LDClient.FLAGS_FILE_PROPERTY)!!
    private val koin = startKoin {
        androidContext(ApplicationProvider.getApplicationContext())
        modules(toolkitConfigurationModule + analogueModules)
    }.koin
    private val configurationManager = koin.get<ConfigurationManager>()
    private val exceptions = mutableListOf<AnalogueExceptionModel>()
    /**
     * One model serves both setup and the later refresh.
     */
    private val setupModel = SetupModel(appVersionName = "1.0", applicationID = "com.selrator.routely", activationCode = "CODE1234")

    init {
        // The callback is attached in init, before any test calls setup or fetch, so no report is
        // missed.
        configurationManager.setExceptionCallback { exceptions.add(it) }
    }

    @After
    fun tearDown() {
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, shippedFlags)
        stopKoin()
    }

    @Test
    fun flagIsReadFromTheFlagsFileAndAChangeIsObserved() {
        val flags = File.createTempFile("flags", ".json").apply { deleteOnExit() }
        // The client reads a copy, so the edits below never touch the shipped file.
        File(shippedFlags).copyTo(flags, overwrite = true)
        System.setProperty(LDClient.FLAGS_FILE_PROPERTY, flags.path)
        configurationManager.setup(setupModel)
        configurationManager.start()
        assertEquals("routelytoolkit-stubsecret", configurationManager.fetchAritySdkKey())

        val seen = mutableListOf<String>()
        // The listener records key, value and thread name; false is the default given to observe.
        configurationManager.observe("developer-trace-enabled", { key, value: Boolean -> seen.add("$key $value ${Thread.currentThread().name}") }, false)
        val main = Looper.getMainLooper().thread.name
        // The client sees the file change by itself and calls the listener on the main thread.
        flags.writeText(flags.readText().replace("\"developer-trace-enabled\": false", "\"developer-trace-enabled\": true"))
        // await is given seen.singleOrNull(), which is non-null only once seen holds exactly one
        // entry.
        await { seen.singleOrNull() }
        // A refresh reads the file again at once.
        flags.writeText(flags.readText().replace("\"developer-trace-enabled\": true", "\"developer-trace-enabled\": false"))
        // Refresh takes the same setup model and reloads the file without waiting for the client's
        // own notice, so the second entry is there when the assertion runs.
        configurationManager.refresh(setupModel)

        assertEquals(listOf("developer-trace-enabled true $main", "developer-trace-enabled false $main"), seen)
        // The default true is ignored because the flag now exists with the value false.
        assertEquals(false, configurationManager.fetch("developer-trace-enabled", true))
        assertTrue(exceptions.isEmpty())
    }

    @Test
    fun stringFlagsAreTrimmedWithEscapedLineBreaksTurnedIntoNewLinesAndMissingFlagsGiveTheDefault() {
        configurationManager.setup(setupModel)
        configurationManager.start()

        assertEquals("Let's get started!\nEnter your code", configurationManager.fetch("language-activation-title", ""))
        // A key absent from the file returns the default as given, here 42.
        assertEquals(42, configurationManager.fetch("no-such-flag", 42))
        // The driving engine model takes each value from its own key, defaults where none is set.
        assertEquals(DrivingEngineConfigurationModel(10, 360, 60, 300, 10, 5, 5, 720, 1000, 150, 180, 80), koin.get<DrivingEngineConfigurationModel>())
    }

    @Test
    fun fetchBeforeStartReportsAndFallsBackToTheDefault() {
        // Before start, fetch returns the given default and files two reports: not started, then a
        // key fetch failure that names the key in its attributes.
        assertEquals("fallback", configurationManager.fetch("arity-sdk-api-key", "fallback"))

        assertEquals(
            listOf("Configuration Toolkit handled exception: Not started", "Configuration Toolkit handled exception: Fetch key failure"),
            exceptions.map { it.whatWentWrong })
        assertEquals("arity-sdk-api-key", exceptions[1].exceptionAttributes["Key being retrieved"])
    }
}
