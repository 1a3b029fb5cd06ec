/*
 * Checks the motion transition manager end to end on synthetic input: a model file written to a
 * temporary folder, 25 s of 10 Hz sensor samples, and 1 Hz location fixes whose speed drops from
 * 15 to 0 m/s after 15 s. The listener from eventModule collects the events, errors and payloads.
 * The requestor records which input types the manager registers, and requestor.feed delivers
 * samples to them, so start comes before any feed and stop follows to unregister everything.
 */
package com.selrator.motiontransitionevent

import android.app.Application
import com.selrator.commonevent.MOTION_MODEL
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.eventModule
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
     * TemporaryFolder.newFile fails if the file already exists, so each test calls this only once.
     */
    private fun modelFile(): File = folder.newFile("motion.tflite").apply { writeText(MOTION_MODEL) }

    @Test
    fun stopAfterDrivingIsReportedAsATransitionWithItsPayload() {
        val (requestor, listener, manager) = eventModule(::MotionTransitionEventManager)
        // A ten-second sample window and model frequency; the payload checked at the end echoes
        // the window.
        manager.loadConfiguration(
            JsonObject(mapOf("sampleWindowSeconds" to JsonPrimitive(10), "modelFrequencySeconds" to JsonPrimitive(10)))
        )
        manager.files = listOf(modelFile().toURI())

        manager.start()
        assertEquals(setOf("accel", "gyro", "grav", "location"), requestor.registeredTypes())
        val startEpoch = 1_700_000_000_000L
        // 251 steps of 0.1 s: tenth 0 is 1 s on the monotonic clock and startEpoch on the wall
        // clock, while tenth 250 is 26 s and startEpoch + 25 000 ms.
        for (tenth in 0..250) {
            val nanos = 1_000_000_000L + tenth * 100_000_000L
            val epoch = startEpoch + tenth * 100L
            if (tenth % 10 == 0) {
                // The fixes at 0 to 15 s carry 15 m/s (16 fixes), and the ten fixes from 16 s on
                // carry 0.
                val speed = if (tenth <= 150) 15f else 0f
                // Latitude rises with each fix, so the event's start latitude lies below its end
                // latitude.
                val location = LocationData(47.6 + tenth * 0.00001, -122.3, speed, 5f, 3f, 40.0, 90f, nanos, epoch, epoch)
                requestor.feed("location") { it.onLocationUpdate(location) }
            }
            requestor.feed("grav") { it.onSensorEvent(SensorData(0f, 0f, 9.81f, nanos, epoch, 9)) }
            requestor.feed("gyro") { it.onSensorEvent(SensorData(0.01f, 0.02f, 0.01f, nanos, epoch, 4)) }
            requestor.feed("accel") { it.onSensorEvent(SensorData(0.1f, 0.2f, 9.81f, nanos, epoch, 1)) }
        }
        manager.stop()

        // After stop, no input type is still registered.
        assertEquals(0, requestor.registered())
        assertEquals(listOf<EventError>(), listener.errors)
        val event = listener.events.single()
        assertEquals(800, event.eventType)
        assertEquals(0.8f, event.confidence, 0.0001f)
        assertEquals(listOf(0f, 0f), event.outputArray)
        assertTrue(event.startLatitude < event.endLatitude)
        val payload = listener.payloads.single().toString()
        assertTrue(payload, payload.contains("\"sampleWindowSeconds\":10"))
        assertTrue(payload, payload.contains("\"instanceHistory\":[[0.0],[15.0,15.0],"))
    }

    @Test
    fun startWithoutAConfigurationUsesTheDefaults() {
        val (requestor, _, manager) = eventModule(::MotionTransitionEventManager)
        manager.files = listOf(modelFile().toURI())

        manager.start()
        assertEquals(setOf("accel", "gyro", "grav", "location"), requestor.registeredTypes())
        manager.stop()
    }
}
