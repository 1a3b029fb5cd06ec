/*
 * Checks that a geo lock in the fetched remote configuration makes startEngine fail while the
 * default locale's country is outside the lock list, and lets it succeed once the locale's country
 * is on the list. The rule builds the engine without a sensor provider, so setUp installs one
 * before each test. Because the default locale is shared by the whole process, it is saved when
 * the instance is built and restored in tearDown.
 */
package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonParser
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.obfuscated.Engine
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The remote engine configuration's locale lock, fetched when the host hands over credentials. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineLocaleLockTest {

    @get:Rule
    val engineRule = EngineRule(sensorProvider = false)
    private val server = engineRule.server
    private val host = engineRule.host
    /**
     * Read when the instance is built, before setUp switches it to US, so that tearDown puts back
     * the value other tests expect.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        // US is outside the one-country CA lock that the test serves.
        Locale.setDefault(Locale.US)
        assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
    }

    @Test
    fun remoteLocaleLockKeepsTheEngineFromStartingOutsideItsCountries() {
        server.backend().updateConfig(JsonParser.parseString("""{"engineConfig": {"geoLock": ["CA"]}}""").asJsonObject)
        host.signIn()
        // Waits for the lock to show up in the engine's configuration, so that the refused start
        // below is caused by the fetched list.
        assertTrue(host.runUntil(20) { Engine.getConfigurations().geoLock == listOf("CA") })
        assertFalse(host.engine.startEngine())
        // The failed start reports code 99998 and leaves the engine in SHUTDOWN.
        assertTrue(99998 in host.errors)
        assertEquals(CoreEngineMode.SHUTDOWN, host.engine.engineMode)

        // CANADA's country is CA, which is on the lock list; the sensor provider is set again
        // before the second start, which must reach IDLE within the runUntil limit of 5.
        Locale.setDefault(Locale.CANADA)
        assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(5) { host.engine.engineMode == CoreEngineMode.IDLE })
    }
}
