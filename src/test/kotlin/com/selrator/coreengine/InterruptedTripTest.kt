package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonObject
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A trip still recording when the process died is ended at the next engine start and its summary uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterruptedTripTest {

    @get:Rule
    val engineRule = EngineRule(sensorProvider = false)
    private val server = engineRule.server
    private var host = engineRule.host

    /** Signs in the enrolled device and starts the engine, as the SDK layer does at each app start. */
    private fun start(ids: JsonObject) {
        assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))
        host.engine.setUserInfo(CoreEngineUserInfo(
            ids.get("userId").asString, ids.get("deviceId").asString, ids.get("mobileToken").asString, ids.get("orgId").asString))
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(5) { host.engine.engineMode == CoreEngineMode.IDLE })
    }

    @Test
    fun tripRecordingWhenTheProcessDiedIsEndedAndUploadedAtTheNextStart() {
        val ids = EngineHarness.enrol("engine", "engine-secret")
        start(ids)
        // Over three minutes at 25 m/s and a hard stop; the process is killed before the trip ends.
        val drive = host.mockDrive(listOf(0, 5, 10, 15, 20) + List(190) { 25 } + listOf(18, 10, 4, 0))
        assertTrue(host.engine.startSimulation(drive.absolutePath, 20f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 1 } })
        val tripId = host.started.single().tripID

        // A new process: the engine's objects are made anew, what it stored stays.
        CoreEngineManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        host = EngineHarness()
        start(ids)
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })
        assertEquals(tripId, host.interrupted.single().tripID)
        assertEquals(tripId, server.backend().uploadedTrips().single().getAsJsonObject("tripSummaryUpload").get("tripId").asString)
    }
}
