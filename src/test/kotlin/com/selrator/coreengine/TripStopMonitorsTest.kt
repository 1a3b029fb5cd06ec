package com.selrator.coreengine

import android.app.AlarmManager
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import com.google.gson.JsonParser
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm

/**
 * The monitors that end a recording: speed staying low, and no GPS fix for the inactivity timeout.
 * Each counts down with an alarm, fired here as the platform fires it when its time comes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripStopMonitorsTest {

    @get:Rule
    val engineRule = EngineRule()
    private val server = engineRule.server
    private val host = engineRule.host

    /** Fires the engine's scheduled alarm whose action ends with [action], once it is set, and gives it. */
    private fun fireAlarm(action: String): ScheduledAlarm? {
        val alarms = shadowOf(CoreEngineManager.getContext().getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.action.orEmpty().endsWith(action) }
            ?: return null
        alarms.fireAlarm(alarm)
        return alarm
    }

    /** Signs in, starts a manual trip and drives at 12 m/s until it records. */
    private fun startTrip() {
        server.backend().updateConfig(JsonParser.parseString("""{"engineConfig": {"api": {"startRecording": true}}}""").asJsonObject)
        host.signIn()
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(15) { host.engine.engineMode == CoreEngineMode.IDLE && host.engine.startRecording() })
        assertTrue(host.runUntil(30) { host.drive(12f); host.started.isNotEmpty() })
    }

    @Test
    fun speedStayingLowEndsTheRecording() {
        startTrip()

        // Creeping along at 1 m/s (under the 10 mph stop speed) until the low-speed alarm is due.
        assertTrue(host.runUntil(30) { host.drive(1f); fireAlarm("ACTION_TRIP_AUTO_STOP_ALARM"); host.stopped.isNotEmpty() })
        assertEquals(3, host.stopped.single().terminationType)
        assertTrue(host.runUntil(10) { host.engine.engineMode == CoreEngineMode.IDLE })
    }

    @Test
    fun speedStayingLowEndsTheRecordingByTheSensorTimerWhenTheAlarmIsLate() {
        shadowOf(host.engineContext.getSystemService(SensorManager::class.java)).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build())
        host.startWith(server, "{}")
        // Up to 25 m/s, then seven minutes at 2 m/s; the accelerometer's clock runs with the drive, and no alarm is fired.
        val speeds = listOf(0, 5, 10, 15, 20) + List(60) { 25 } + List(420) { 2 }
        val drive = host.mockDrive(speeds)
        EngineHarness.sensorFile(drive, "Accelerometer", speeds.size, 0.1f, 9.81f) { 0.1f }
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))

        // The sensor timer counts the configured 360 s from the first slow fix on the accelerometer's clock.
        assertTrue(host.runUntil(90) { host.stopped.isNotEmpty() })
        assertEquals(3, host.stopped.single().terminationType)
    }

    @Test
    fun noGpsForTheInactivityTimeoutEndsTheRecording() {
        startTrip()
        val lastFix = System.currentTimeMillis()
        host.drive(12f)

        // No fix comes after that one: the gap alarm it set is due the configured 360 s later.
        var alarm: ScheduledAlarm? = null
        assertTrue(host.runUntil(30) { fireAlarm("ACTION_MAX_GAP_DURATION_MONITOR_ALARM")?.let { alarm = it }; host.stopped.isNotEmpty() })
        assertEquals(360_000.0, (alarm!!.triggerAtTime - lastFix).toDouble(), 5_000.0)
        assertEquals(7, host.stopped.single().terminationType)
    }
}
