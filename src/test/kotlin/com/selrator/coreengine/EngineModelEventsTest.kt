package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrator.commonevent.MOTION_MODEL
import com.selrator.commonevent.PHONE_IN_HAND_MODEL
import com.selrator.coreengine.constants.CoreEngineEventType
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.obfuscated.AutomotiveTripStopConfig
import com.selrator.coreengine.obfuscated.CoreEngineRemoteConfigurations
import com.selrator.coreengine.obfuscated.FilePaths
import java.io.File
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Model-based events in a mock drive: the model file the remote configuration names is fetched, the
 * event module runs it on the drive's sensor and GPS data, and its events and payloads join the trip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineModelEventsTest {

    @get:Rule
    val engineRule = EngineRule(mapOf(
        "Android/models/acceleration.tflite" to ACCELERATION_MODEL, "Android/models/motion.tflite" to MOTION_MODEL,
        "Android/models/phone.tflite" to PHONE_IN_HAND_MODEL
    ))
    private val server = engineRule.server
    private val host = engineRule.host

    /**
     * Signs in with the model-based [event] on, reported to the host, and its model [file], and the trip [stop] settings;
     * waits for the engine to fetch the file.
     */
    private fun startWithModel(event: String, file: String, stop: AutomotiveTripStopConfig = AutomotiveTripStopConfig()) {
        val defaults = CoreEngineRemoteConfigurations()
        val events = defaults.events.map {
            if (it.name == event) it.copy(enabled = true, payloadUpload = true, customerEnabled = true, files = listOf("Android/models/$file"))
            else if (it.name == "automotiveTripStop") it.copy(eventConfig = Json.encodeToJsonElement(AutomotiveTripStopConfig.serializer(), stop))
            else it
        }
        host.startWith(server, Json.encodeToString(CoreEngineRemoteConfigurations.serializer(), defaults.copy(events = events)))
        assertTrue(host.runUntil(20) { File(FilePaths.releaseFilesDir() + "$event/models/$file").exists() })
    }

    @Test
    fun brakingFoundByTheAccelerationModelIsRecordedAndItsPayloadUploaded() {
        startWithModel("advancedAcceleration", "acceleration.tflite")
        // Speeding up at 5 m/s², 20 m/s for three minutes, braking at 5 m/s² for three seconds, then 5 m/s.
        val speeds = listOf(0, 5, 10, 15) + List(180) { 20 } + listOf(15, 10, 5) + List(30) { 5 }
        val drive = host.mockDrive(speeds)
        EngineHarness.sensorFile(drive, "Accelerometer", speeds.size, 0.1f, 9.81f) { if (it / 50 in 184..186) -5f else 0.1f }
        EngineHarness.sensorFile(drive, "Gyroscope", speeds.size, 0.01f, 0.01f) { 0.02f }
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 12 } })
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })

        val summary = server.backend().uploadedTrips().single().getAsJsonObject("tripSummaryUpload")
        assertTrue(summary.getAsJsonArray("eventDetails").any { it.asJsonObject.get("eventType").asInt == 12 })
        // Each event's payload goes to the events service after the trip, under its event type.
        assertTrue(host.runUntil(30) { server.backend().uploads("events").any { it.get("eventType").asString == "12" } })
        val upload = server.backend().uploads("events").single { it.get("eventType").asString == "12" }
        val payload = JsonParser.parseString(upload.get("body").asString).asJsonObject.getAsJsonObject("eventSummary")
        assertEquals(summary.get("tripId").asString, payload.get("tripId").asString)
    }

    /** Starts a mock drive, with the phone's motion sensor files: 20 m/s for three minutes, then the car stands still for [stillSeconds]. */
    private fun driveThenStandStill(stillSeconds: Int) {
        val speeds = listOf(0, 5, 10, 15) + List(180) { 20 } + listOf(15, 10, 5) + List(stillSeconds) { 0 }
        val drive = host.mockDrive(speeds)
        EngineHarness.sensorFile(drive, "Accelerometer", speeds.size, 0.1f, 9.81f) { 0.2f }
        EngineHarness.sensorFile(drive, "Gyroscope", speeds.size, 0.01f, 0.01f) { 0.02f }
        EngineHarness.sensorFile(drive, "Gravity", speeds.size, 0f, 9.81f) { 0f }
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
    }

    @Test
    fun carStandingStillFoundByTheMotionTransitionModelEndsTheTrip() {
        startWithModel("motionTransition", "motion.tflite")
        driveThenStandStill(60)
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 800 } })
        // The engine's motion transition monitor ends the trip itself.
        assertTrue(host.runUntil(30) { host.stopped.isNotEmpty() })
        assertEquals(18, host.stopped.single().terminationType)
    }

    @Test
    fun motionTransitionStopAveragesAsManyFixesAsItsOwnSettingNames() {
        // The motion transition stop averages 3 fixes; the other stop checks' 60 do not apply to it.
        startWithModel("motionTransition", "motion.tflite", AutomotiveTripStopConfig(locationPointsRequired = 60, motionTransitionLocationPointsRequired = 3))
        // The car stands still for half a minute.
        driveThenStandStill(30)
        assertTrue(host.runUntil(60) { host.stopped.isNotEmpty() })
        assertEquals(18, host.stopped.single().terminationType)
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })
    }

    @Test
    fun phoneUnlockedWhileDrivingFoundByThePhoneInHandModelIsRecorded() {
        startWithModel("phoneInHand", "phone.tflite")
        // 20 m/s for three and a half minutes; the phone is unlocked at 190 s and locked at 192 s.
        val speeds = listOf(0, 5, 10, 15) + List(210) { 20 }
        val drive = host.mockDrive(speeds)
        EngineHarness.sensorFile(drive, "Accelerometer", speeds.size, 0.1f, 9.81f) { 0.2f }
        EngineHarness.sensorFile(drive, "Gyroscope", speeds.size, 0.01f, 0.01f) { 0.02f }
        File(drive, "drive_SystemNotification.csv").writeText("notificationName,elapsedRealtimeNanos,timestampEpoch\n" +
            "android.intent.action.USER_PRESENT,191000000000,1700000190000\nandroid.intent.action.SCREEN_OFF,193000000000,1700000192000\n")
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == CoreEngineEventType.PHONE_IN_HAND } })
        assertTrue(host.engine.stopRecording())
        assertTrue(host.runUntil(30) { server.backend().uploadedTrips().isNotEmpty() })

        val summary = server.backend().uploadedTrips().single().getAsJsonObject("tripSummaryUpload")
        val types = summary.getAsJsonArray("eventDetails").map { it.asJsonObject.get("eventType").asInt }
        assertTrue(CoreEngineEventType.PHONE_IN_HAND in types)
    }

    companion object {
        /** An acceleration model: an event when the trigger passed, braking (12) when the speed fell, acceleration (11) when it rose. */
        const val ACCELERATION_MODEL = """{"signature": "serving_default",
 "inputs": [{"name": "input_acc_x"}, {"name": "input_gps_speeds"}, {"name": "input_gps_times", "type": "INT64"},
            {"name": "trigger_pass_flag", "type": "BOOL"}, {"name": "trigger_speed_change"}],
 "outputs": [
   {"name": "create_event", "type": "BOOL", "of": "trigger_pass_flag", "gt": 0.5},
   {"name": "create_payload", "type": "BOOL", "of": "trigger_pass_flag", "gt": 0.5},
   {"name": "confidence", "type": "FLOAT32", "of": "trigger_pass_flag", "scale": 0.9},
   {"name": "event_type", "type": "INT32", "of": "trigger_speed_change", "lt": 0, "offset": 11},
   {"name": "event_start_ts", "type": "INT64", "of": "input_gps_times", "reduce": "first"},
   {"name": "event_end_ts", "type": "INT64", "of": "input_gps_times", "reduce": "last"},
   {"name": "end_trigger_ts", "type": "INT64", "of": "input_gps_times", "reduce": "last"},
   {"name": "event_acceleration", "type": "FLOAT32", "of": "trigger_speed_change"},
   {"name": "model_metrics", "type": "FLOAT32", "shape": [2], "of": "input_acc_x"},
   {"name": "data_quality", "type": "FLOAT32", "shape": [2], "of": "input_gps_speeds", "reduce": "min"}]}"""

    }
}
