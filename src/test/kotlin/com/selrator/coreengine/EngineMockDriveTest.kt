package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonObject
import com.selrator.coreengine.obfuscated.CoreEngineRemoteConfigurations
import com.selrator.coreengine.obfuscated.RemoteConfigEvent
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.zip.ZipInputStream
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.robolectric.WorkKeepingJobScheduler

/** Mock drives replayed from location and sensor files, as the host starts them (startSimulation). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineMockDriveTest {

    @get:Rule
    val engineRule = EngineRule()
    private val server = engineRule.server
    private val host = engineRule.host

    /** Signs in with the engine's default configuration, [change]d; the engine fetches it and starts. */
    private fun startWith(change: (RemoteConfigEvent) -> RemoteConfigEvent = { it }): JsonObject {
        val defaults = CoreEngineRemoteConfigurations()
        return host.startWith(server, Json.encodeToString(CoreEngineRemoteConfigurations.serializer(), defaults.copy(events = defaults.events.map(change))))
    }

    /** An accelerometer file beside the location file: 50 samples a second, the phone lying still. */
    private fun accelerometerFile(drive: File, seconds: Int) {
        val rows = StringBuilder("sensorTime,axisX,axisY,axisZ,timestampEpoch\n")
        for (step in 0 until seconds * 50) {
            rows.append("${1_000_000_000L + step * 20_000_000L},0.1,0.1,9.81,${1_700_000_000_000L + step * 20L}\n")
        }
        File(drive, "drive_Accelerometer.csv").writeText(rows.toString())
    }

    @Test
    fun driveWithHardStartSpeedingAndHardStopIsRecordedWithItsGpsEvents() {
        startWith()
        // Cruises, speeds up at 5 m/s², runs 20 s at 40 m/s (89 mph), slows gently, stops in four seconds.
        val speeds = listOf(0, 5, 10, 15, 20) + List(100) { 25 } + listOf(30, 35) + List(20) { 40 } +
            listOf(37, 34, 31, 28) + List(100) { 25 } + listOf(18, 10, 4, 0, 0, 0, 0)
        val drive = host.mockDrive(speeds)
        accelerometerFile(drive, speeds.size)
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 1 } })
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })

        val summary = server.backend().uploadedTrips().single().getAsJsonObject("tripSummaryUpload")
        assertEquals(host.stopped.single().tripID, summary.get("tripId").asString)
        // The start and end epochs are the times of the start and end stamps.
        fun epoch(stamp: String) = OffsetDateTime.parse(summary.get(stamp).asString, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")).toInstant().toEpochMilli()
        assertEquals(epoch("tripStart_TS"), summary.get("tripStart_epoch").asLong)
        assertEquals(epoch("tripEnd_TS"), summary.get("tripEnd_epoch").asLong)
        val types = summary.getAsJsonArray("eventDetails").map { it.asJsonObject.get("eventType").asInt }
        assertTrue(types.toString(), types.containsAll(listOf(1, 2, 3)))
    }

    @Test
    @Config(shadows = [WorkKeepingJobScheduler::class])
    fun rawDataOfARecordedDriveReachesTheBackend() {
        startWith { if (it.name == "dataRecorder") it.copy(enabled = true, payloadUpload = true) else it }
        // Over three minutes at 25 m/s, ending in a hard stop.
        val drive = host.mockDrive(listOf(0, 5, 10, 15, 20) + List(210) { 25 } + listOf(18, 10, 4, 0, 0, 0, 0))
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 1 } })
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })

        // The engine queues its raw data uploads as jobs, which the platform's job service runs: the trip's
        // sequence zip first, then its final zip holding the trip summary.
        val tripId = host.stopped.single().tripID
        fun names() = server.backend().uploads("rawdata").flatMap { upload ->
            ZipInputStream(Base64.getDecoder().decode(upload.get("base64").asString).inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.map { it.name }.toList()
            }
        }
        assertTrue(host.runUntil(30) { host.runQueuedJobs(); "$tripId.json" in names() })
    }
}
