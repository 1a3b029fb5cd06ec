package com.selrator.coreengine

import android.app.AlarmManager
import android.app.Application
import android.os.Looper
import com.google.gson.JsonParser
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A monitor that ends a recording: speed staying low. It counts down with an alarm, fired here as
 * the platform fires it when its time comes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripStopMonitorsTest {

    private val server = EngineHarness.startServer()
    private val host = EngineHarness()
    private var fix = 0

    @After
    fun tearDown() {
        host.engine.shutdownEngine()
        server.stop()
    }

    /** Fires the engine's scheduled alarm whose action ends with [action], once it is set. */
    private fun fireAlarm(action: String): Boolean {
        val alarms = shadowOf(CoreEngineManager.getContext().getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.action.orEmpty().endsWith(action) }
            ?: return false
        alarms.fireAlarm(alarm)
        return true
    }

    /** A GPS fix a second after the last (the location manager passes fixes on at its interval). */
    private fun drive(speed: Float) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.gpsFix(fix++, speed)
    }

    @Test
    fun speedStayingLowEndsTheRecording() {
        server.backend().updateConfig(JsonParser.parseString("""{"engineConfig": {"api": {"startRecording": true}}}""").asJsonObject)
        assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))
        val ids = EngineHarness.enrol("engine", "engine-secret")
        assertTrue(host.engine.setUserInfo(CoreEngineUserInfo(
            ids.get("userId").asString, ids.get("deviceId").asString, ids.get("mobileToken").asString, ids.get("orgId").asString)))
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(15) { host.engine.engineMode == CoreEngineMode.IDLE && host.engine.startRecording() })
        assertTrue(host.runUntil(30) { drive(12f); host.started.isNotEmpty() })

        // Creeping along at 1 m/s (under the 10 mph stop speed) until the low-speed alarm is due.
        assertTrue(host.runUntil(30) { drive(1f); fireAlarm("ACTION_TRIP_AUTO_STOP_ALARM"); host.stopped.isNotEmpty() })
        assertEquals(3, host.stopped.single().terminationType)
        assertTrue(host.runUntil(10) { host.engine.engineMode == CoreEngineMode.IDLE })
    }
}
