package com.selrator.motiontransitionevent

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selrator.commonevent.TestEventListener
import com.selrator.commonevent.TestSensorRequestor
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Drives the motion transition module as the engine's CommonEventFactory does: 15 s of driving,
 * then the car stands still.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MotionTransitionEventManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A model for the TensorFlow Lite stand-in: a transition (type 7) and a payload when the newest
     * GPS speed is under 2 m/s.
     */
    private fun modelFile(): File = folder.newFile("motion.tflite").apply {
        writeText(
            """
            {"signature": "serving_default",
             "inputs": [{"name": "raw_gps_speed"}, {"name": "raw_gps_lat"}, {"name": "raw_gps_lon"},
                        {"name": "raw_gps_times"}, {"name": "instance_history"}],
             "outputs": [
               {"name": "action", "of": "raw_gps_speed", "reduce": "last", "lt": 2},
               {"name": "payloadCreation", "of": "raw_gps_speed", "reduce": "last", "lt": 2},
               {"name": "eventType", "offset": 7},
               {"name": "eventConfidence", "of": "raw_gps_speed", "reduce": "last", "lt": 2, "scale": 0.8},
               {"name": "eventOutput", "shape": [2], "of": "raw_gps_speed", "reduce": "min"},
               {"name": "eventSampleSpeed", "of": "raw_gps_speed", "reduce": "max"},
               {"name": "eventGPSSignalStrength", "offset": 5},
               {"name": "eventSensorDetectionMethod", "offset": 2},
               {"name": "eventMilesDriven", "offset": 0.1},
               {"name": "eventStartTime", "of": "raw_gps_times", "reduce": "first", "scale": 0.000001},
               {"name": "eventEndTime", "of": "raw_gps_times", "reduce": "last", "scale": 0.000001},
               {"name": "eventDurationSeconds", "of": "raw_gps_times", "reduce": "last", "scale": 0.000000001},
               {"name": "eventStartLatitude", "of": "raw_gps_lat", "reduce": "first"},
               {"name": "eventStartLongitude", "of": "raw_gps_lon", "reduce": "first"},
               {"name": "eventEndLatitude", "of": "raw_gps_lat", "reduce": "last"},
               {"name": "eventEndLongitude", "of": "raw_gps_lon", "reduce": "last"},
               {"name": "instancePayload", "shape": [2], "of": "raw_gps_speed", "reduce": "mean"}]}
            """.trimIndent()
        )
    }

    @Test
    fun stopAfterDrivingIsReportedAsATransitionWithItsPayload() {
        val requestor = TestSensorRequestor()
        val listener = TestEventListener()
        val manager = MotionTransitionEventManager(ApplicationProvider.getApplicationContext(), requestor, listener)
        manager.loadConfiguration(
            JsonObject(mapOf("sampleWindowSeconds" to JsonPrimitive(10), "modelFrequencySeconds" to JsonPrimitive(10)))
        )
        manager.files = listOf(modelFile().toURI())

        manager.start()
        assertEquals(setOf("accel", "gyro", "grav", "location"), requestor.registeredTypes())
        val startEpoch = 1_700_000_000_000L
        for (tenth in 0..250) {
            val nanos = 1_000_000_000L + tenth * 100_000_000L
            val epoch = startEpoch + tenth * 100L
            if (tenth % 10 == 0) {
                val speed = if (tenth <= 150) 15f else 0f
                val location = LocationData(47.6 + tenth * 0.00001, -122.3, speed, 5f, 3f, 40.0, 90f, nanos, epoch, epoch)
                requestor.feed("location") { it.onLocationUpdate(location) }
            }
            requestor.feed("grav") { it.onSensorEvent(SensorData(0f, 0f, 9.81f, nanos, epoch, 9)) }
            requestor.feed("gyro") { it.onSensorEvent(SensorData(0.01f, 0.02f, 0.01f, nanos, epoch, 4)) }
            requestor.feed("accel") { it.onSensorEvent(SensorData(0.1f, 0.2f, 9.81f, nanos, epoch, 1)) }
        }
        manager.stop()

        assertEquals(0, requestor.registered())
        assertEquals(listOf<EventError>(), listener.errors)
        val event = listener.events.single()
        assertEquals(7, event.eventType)
        assertEquals(0.8f, event.confidence, 0.0001f)
        assertEquals(listOf(0f, 0f), event.outputArray)
        assertTrue(event.startLatitude < event.endLatitude)
        val payload = listener.payloads.single().toString()
        assertTrue(payload, payload.contains("\"sampleWindowSeconds\":10"))
        assertTrue(payload, payload.contains("\"instanceHistory\":[[0.0],[15.0,15.0],"))
    }
}
