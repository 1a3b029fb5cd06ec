package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonParser
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineMode
import org.junit.FixMethodOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The engine is one per process, as on a device: it keeps the first context and its settings for
 * the whole run. The tests run in name order and the kill switch, which lasts, comes last.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CoreEngineManagerTest {

    @get:Rule
    val engineRule = EngineRule()
    private val server = engineRule.server
    private val host = engineRule.host

    @Test
    fun engineStartsOnlyWithCredentials() {
        assertFalse(host.engine.startEngine())
        assertTrue(60001 in host.errors)
        assertEquals(CoreEngineMode.SHUTDOWN, host.engine.engineMode)

        host.signIn()
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(5) { host.engine.engineMode == CoreEngineMode.IDLE })
    }

    @Test
    fun mockDriveSummaryRefusedWithAnExpiredTokenIsUploadedWithTheNewOne() {
        val ids = host.signIn()
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(5) { host.engine.engineMode == CoreEngineMode.IDLE })
        val drive = host.mockDrive(listOf(0, 5, 10, 15, 20) + List(210) { 25 } + listOf(18, 10, 4, 0, 0, 0, 0))
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 1 } })

        server.backend().expireTokens()
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { 40002 in host.errors })
        assertTrue(server.backend().uploadedTrips().isEmpty())

        // The host gets new tokens and hands them over; the kept summary goes up with them.
        val tokens = EngineHarness.reactivate("engine", "engine-secret", ids.get("orgId").asString, ids.get("userId").asString)
        assertTrue(host.engine.setUserInfo(CoreEngineUserInfo(ids.get("userId").asString, ids.get("deviceId").asString,
            tokens.get("mobileToken").asString, ids.get("orgId").asString)))
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })
        assertEquals(host.stopped.single().tripID,
            server.backend().uploadedTrips().single().getAsJsonObject("tripSummaryUpload").get("tripId").asString)
    }

    @Test
    fun remoteKillSwitchShutsTheEngineDown() {
        host.signIn()
        assertTrue(host.engine.startEngine())
        assertTrue(host.runUntil(5) { host.engine.engineMode == CoreEngineMode.IDLE })

        // New credentials make the engine fetch its configuration, which now carries the kill switch.
        server.backend().updateConfig(JsonParser.parseString("""{"engineConfig": {"engineKillTimeoutHours": 24}}""").asJsonObject)
        host.signIn()
        assertTrue(host.runUntil(20) { 99999 in host.errors && host.engine.engineMode == CoreEngineMode.SHUTDOWN })
        assertFalse(host.engine.startEngine())
        assertEquals(CoreEngineMode.SHUTDOWN, host.engine.engineMode)
    }

    @Test
    fun manualTripIsStartedAndStoppedByTheHost() {
        server.backend().updateConfig(JsonParser.parseString("""{"engineConfig": {"api": {"startRecording": true}}}""").asJsonObject)
        host.signIn()
        assertTrue(host.engine.startEngine())
        // The manual trip API is allowed once the configuration fetched at sign-in is in.
        assertTrue(host.runUntil(15) { host.engine.engineMode == CoreEngineMode.IDLE && host.engine.startRecording() })
        var fix = 0
        assertTrue(host.runUntil(30) { host.gpsFix(fix++, 12f); host.started.isNotEmpty() })
        assertEquals(CoreEngineMode.RECORDING, host.engine.engineMode)
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { host.stopped.isNotEmpty() && host.engine.engineMode == CoreEngineMode.IDLE })
        assertEquals(host.started.single().tripID, host.stopped.single().tripID)
    }

    @Test
    fun mockDriveIsRecordedWithHardBrakingAndItsSummaryUploaded() {
        val ids = host.signIn()
        assertTrue(host.errors.toString(), host.engine.startEngine())
        assertTrue(host.runUntil(5) { host.engine.engineMode == CoreEngineMode.IDLE })

        // Three and a half minutes at 25 m/s, then a hard stop from 25 m/s to rest in four seconds.
        val drive = host.mockDrive(listOf(0, 5, 10, 15, 20) + List(210) { 25 } + listOf(18, 10, 4, 0, 0, 0, 0))
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 1 } })
        assertEquals(CoreEngineMode.RECORDING, host.engine.engineMode)
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })

        val trip = host.stopped.single()
        assertEquals(host.started.single().tripID, trip.tripID)
        assertTrue(trip.distanceCovered > 3.0)
        val uploaded = server.backend().uploadedTrips().single()
        assertEquals(ids.get("deviceId").asString,
            uploaded.getAsJsonObject("tripSummaryMetaData").get("deviceId").asString)
        val summary = uploaded.getAsJsonObject("tripSummaryUpload")
        assertEquals(trip.tripID, summary.get("tripId").asString)
        val braking = summary.getAsJsonArray("eventDetails").map { it.asJsonObject }.single { it.get("eventType").asInt == 1 }
        assertTrue(braking.get("eventSpeedChange").asDouble < -5)
        assertTrue(summary.getAsJsonArray("geoPoint").size() > 10)
    }

    @Test
    fun nullSensorProviderIsRefused() {
        // In shutdown, where a host hands its provider over; the one the rule handed over stays.
        assertFalse(host.engine.setSensorProvider(null))
        assertTrue(11003 in host.errors)
    }
}
