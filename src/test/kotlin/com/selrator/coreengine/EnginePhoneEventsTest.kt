package com.selrator.coreengine

import android.app.Application
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.PowerManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.obfuscated.AutomotiveTripSummaryConfig
import com.selrator.coreengine.obfuscated.CoreEngineRemoteConfigurations
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorBuilder

/** Phone events of a recorded trip, from the screen broadcasts the platform sends while the user drives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnginePhoneEventsTest {

    @get:Rule
    val engineRule = EngineRule()
    private val server = engineRule.server
    private val host = engineRule.host

    @Test
    fun unlockAndLockWhileDrivingReachTheUploadedTrip() {
        // Manual trips, and no minimum length, so a short drive is a trip.
        val defaults = CoreEngineRemoteConfigurations()
        val anyLength = Json.encodeToJsonElement(AutomotiveTripSummaryConfig.serializer(),
            AutomotiveTripSummaryConfig(minTripDurationSeconds = 0f, minTripDistanceMiles = 0f))
        val config = defaults.copy(api = defaults.api.copy(startRecording = true),
            events = defaults.events.map { if (it.name == "automotiveTripSummary") it.copy(eventConfig = anyLength) else it })
        host.startWith(server, Json.encodeToString(CoreEngineRemoteConfigurations.serializer(), config))
        assertTrue(host.engine.startEngine())
        // The phone lies locked, screen off, as the trip starts.
        shadowOf(host.engineContext.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        assertTrue(host.runUntil(15) { host.engine.engineMode == CoreEngineMode.IDLE && host.engine.startRecording() })
        assertTrue(host.runUntil(30) { host.drive(12f); host.started.isNotEmpty() })
        assertTrue(host.runUntil(5) { host.drive(12f); host.fixes > 10 })

        // The driver unlocks the phone, uses it, and turns the screen off again.
        host.engineContext.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        assertTrue(host.runUntil(10) { host.drive(12f); host.events.any { it.eventType == 102 } })
        host.engineContext.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        assertTrue(host.runUntil(10) { host.drive(12f); host.events.count { it.eventType == 101 } == 2 })
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })

        val summary = server.backend().uploadedTrips().single().getAsJsonObject("tripSummaryUpload")
        val types = summary.getAsJsonArray("eventDetails").map { it.asJsonObject.get("eventType").asInt }
        // The lock at the start, the unlock, the phone use it began (type 104) and the lock after it.
        assertEquals(types.toString(), listOf(101, 101, 102, 104), types.filter { it in 101..104 }.sorted())
    }

    @Test
    fun phoneMovedWhileDrivingIsReportedWithItsSpeedInMph() {
        shadowOf(host.engineContext.getSystemService(SensorManager::class.java)).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_GRAVITY).build())
        host.startWith(server, "{}")
        // At 25 m/s throughout, the phone is turned on its side for two seconds at 100 s.
        val speeds = listOf(0, 5, 10, 15, 20) + List(150) { 25 }
        val drive = host.mockDrive(speeds)
        EngineHarness.sensorFile(drive, "Accelerometer", speeds.size, 0.1f, 9.81f) { if (it / 50 in 100..101) 9.81f else 0.1f }
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))

        // The movement ends once the phone has lain still for the configured 30 s; its sample speed is 25 m/s in mph.
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 103 } })
        assertEquals(55.92f, host.events.first { it.eventType == 103 }.sampleSpeed, 0.01f)
        // The phone moved for two seconds at 25 m/s, so the event covers some distance.
        assertTrue(host.events.first { it.eventType == 103 }.milesDriven > 0.0)
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(10) { host.engine.engineMode == CoreEngineMode.IDLE })
    }
}
