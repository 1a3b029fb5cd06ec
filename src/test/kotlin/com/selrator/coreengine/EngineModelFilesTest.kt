/*
 * Checks that a model file named by the crashDetectionAMD event in the remote configuration is
 * downloaded from the rule's file server into the release files directory and handed to the
 * collision module. It also checks that a collision found in a replayed drive reaches the app
 * through the data exchange receiver. collisionConfig builds the configuration JSON from the
 * engine defaults. Each test posts that JSON to the backend under engineConfig, signs in, and
 * waits for IDLE and for the local model file before going on. COLLISION_MODEL is both the served
 * file and what the model runner reads: its outputs fire when the minimum lateral acceleration
 * falls below -1.5.
 */
package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import com.selrator.coreengine.obfuscated.CommonEventFactory
import com.selrator.coreengine.obfuscated.CoreEngineRemoteConfigurations
import com.selrator.coreengine.obfuscated.FilePaths
import com.selrator.coreengine.obfuscated.SensorProvider
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Model files named by the remote configuration: fetched from the files service, handed to the event modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineModelFilesTest {

    /**
     * The map key is the path the configuration names in the event's files list, and the value is
     * the content served for it.
     */
    @get:Rule
    val engineRule = EngineRule(mapOf("Android/models/collision.tflite" to COLLISION_MODEL))
    private val server = engineRule.server
    private val host = engineRule.host

    /** The engine's default configuration with collision detection on and its model file named. */
    private fun collisionConfig(extra: String = ""): JsonObject {
        val defaults = CoreEngineRemoteConfigurations()
        // Only crashDetectionAMD changes: it is enabled, its payload is uploaded, and its one
        // model file is named. Every other event keeps its defaults.
        val events = defaults.events.map {
            if (it.name == "crashDetectionAMD") it.copy(enabled = true, payloadUpload = true, files = listOf("Android/models/collision.tflite")) else it
        }
        // The configuration is serialized with kotlinx and then parsed again with Gson, so that
        // the extra top-level keys can be merged into it. Gson's add replaces a key that is
        // already present, and an empty extra skips the merge.
        val json = Json.encodeToString(CoreEngineRemoteConfigurations.serializer(), defaults.copy(events = events))
        return JsonParser.parseString(json).asJsonObject.apply {
            if (extra.isNotEmpty()) JsonParser.parseString(extra).asJsonObject.entrySet().forEach { add(it.key, it.value) }
        }
    }

    @Test
    fun modelFileNamedByTheConfigurationIsFetchedAndGivenToTheCollisionModule() {
        server.backend().updateConfig(JsonObject().apply { add("engineConfig", collisionConfig()) })
        host.signIn()
        assertTrue(host.runUntil(20) { host.engine.engineMode == CoreEngineMode.IDLE })
        // The local copy goes under the release files directory, at the event name, then models/,
        // then the file name from the configured path.
        val local = File(FilePaths.releaseFilesDir() + "crashDetectionAMD/models/collision.tflite")
        assertTrue(host.runUntil(20) { local.exists() })
        // Comparing the content shows that the served text was written unchanged, not just that a
        // file exists.
        assertEquals(COLLISION_MODEL, local.readText())

        // Every callback does nothing, because only the factory's file list is checked.
        val listener = object : ICommonEventListener {
            override fun onEventPayloadCreated(eventData: JsonElement) = Unit
            override fun onEventOccurred(eventInfo: EventInfo, supplementalInfo: JsonElement?) = Unit
            override fun onLog(message: String) = Unit
            override fun onError(error: EventError) = Unit
        }
        val collision = CommonEventFactory.createCollisionEvent(host.app, SensorProvider(host.app), listener)!!
        // The module must be given exactly one file: the downloaded copy, as a file URI.
        assertEquals(listOf(local.toURI()), collision.files)
    }

    @Test
    fun collisionInAMockDriveReachesTheAppThroughTheDataExchange() {
        // A copy-on-write list, so the runUntil loop can read it while the receiver adds to it
        // without a concurrent modification error.
        val exchanged = java.util.concurrent.CopyOnWriteArrayList<Pair<JSONObject, Int>>()
        assertTrue(host.engine.setDataExchangeReceiver(object : ICoreEngineDataExchange {
            override fun onReceiveAdIdDataExchange(adIdJsonObject: JSONObject) = Unit
            override fun onReceiveEventDataExchange(payload: JSONObject, tripId: String, eventType: Int, eventConfidence: Float) {
                exchanged.add(payload to eventType)
            }
            override fun onReceiveTripDataExchange(payload: JSONObject, tripId: String) = Unit
        }))
        // Short windows after the crash, and the records handed to the app instead of uploaded.
        val config = collisionConfig("""{"dataExchange": true}""")
        // Changes the crashDetectionAMD entry inside the Gson copy. single throws if that event is
        // missing or appears twice.
        config.getAsJsonArray("events").map { it.asJsonObject }.single { it.get("name").asString == "crashDetectionAMD" }
            .getAsJsonObject("eventConfig").apply {
                addProperty("postEventSensorWindowDurationSeconds", 8f)
                addProperty("postEventPayloadWindowDurationSeconds", 12f)
            }
        // The receiver is registered and the configuration posted before signIn, so the first
        // fetch already carries dataExchange.
        server.backend().updateConfig(JsonObject().apply { add("engineConfig", config) })
        host.signIn()
        assertTrue(host.runUntil(20) { host.engine.engineMode == CoreEngineMode.IDLE })
        assertTrue(host.runUntil(20) { File(FilePaths.releaseFilesDir() + "crashDetectionAMD/models/collision.tflite").exists() })

        // 40 mph for three minutes, an impact of 3 g at 180 s, then the car stands still.
        val speeds = listOf(0, 5, 10, 15) + List(177) { 18 } + listOf(8) + List(40) { 0 }
        val drive = host.mockDrive(speeds)
        val rows = StringBuilder("sensorTime,axisX,axisY,axisZ,timestampEpoch\n")
        // 50 samples a second, in 20 ms steps. The drive lasts 4 + 177 + 1 + 40 = 222 s, so there
        // are 11,100 rows.
        for (step in 0 until speeds.size * 50) {
            // Steps 9000 to 9015 are 16 samples from 180.00 s to 180.30 s with y = -30, well below
            // the model's -1.5 threshold. Every other row has y = 0.1.
            val y = if (step in 9000..9015) -30f else 0.1f
            // sensorTime starts at 1,000,000,000 ns and grows by 20,000,000 ns a step; the epoch
            // column starts at 1,700,000,000,000 ms and grows by 20 ms a step.
            rows.append("${1_000_000_000L + step * 20_000_000L},0.1,$y,9.81,${1_700_000_000_000L + step * 20L}\n")
        }
        File(drive, "drive_Accelerometer.csv").writeText(rows.toString())
        assertTrue(host.engine.startSimulation(drive.absolutePath, 10f))
        // The crash is reported while recording; the host stops the trip once the car stands.
        assertTrue(host.runUntil(60) { host.events.any { it.eventType == 202 } })
        // The condition is never true, so this always runs out the full limit of 5 and lets the
        // replay go on past the crash.
        host.runUntil(5) { false } // the payload window after the crash, in replay time
        assertTrue(host.engine.stopRecording())
        // Stopping the recording is what leads to the exchange call here, since the configuration
        // has dataExchange set.
        assertTrue(host.runUntil(60) { exchanged.isNotEmpty() })
        // single requires exactly one exchanged event.
        val (payload, eventType) = exchanged.single()
        assertEquals(202, eventType)
        // The payload's tripId must match the one trip the host saw start.
        assertEquals(host.started.single().tripID, payload.getJSONObject("eventSummary").getString("tripId"))
    }

    companion object {
        /** A model for the TensorFlow Lite stand-in: a crash when the lateral acceleration fell below -1.5 g. */
        const val COLLISION_MODEL = """{"signature": "serving_default",
 "inputs": [{"name": "raw_accel_y_component"}, {"name": "raw_gps_speeds"}, {"name": "event_speed", "shape": [1]}, {"name": "model_thresholds"}],
 "outputs": [
   {"name": "event_flag", "type": "INT32", "of": "raw_accel_y_component", "reduce": "min", "lt": -1.5},
   {"name": "create_payload", "type": "INT32", "of": "raw_accel_y_component", "reduce": "min", "lt": -1.5},
   {"name": "model_predictions", "type": "FLOAT32", "shape": [1], "of": "raw_accel_y_component", "reduce": "min", "lt": -1.5, "scale": 0.95},
   {"name": "data_quality", "type": "FLOAT32", "shape": [1], "of": "raw_gps_speeds", "reduce": "count"}]}"""
    }
}
