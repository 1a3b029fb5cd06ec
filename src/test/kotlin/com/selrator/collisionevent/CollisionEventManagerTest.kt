/*
 * Checks CollisionEventManager end to end through the doubles from eventModule. Configuration and
 * the model file are set before start, start registers the sensor receivers,
 * TestSensorRequestor.feed pushes samples into them, and stop unregisters them. Results are read
 * afterwards from TestEventListener's events, payloads and errors. The model file's crash outputs
 * all hinge on the minimum lateral acceleration. The third test feeds the same impact with no
 * speed drop and no gyro or barometer data, and it gets an error instead of an event.
 */
package com.selrator.collisionevent

import android.app.Application
import com.selrator.commonevent.TestSensorRequestor
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.eventModule
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Drives the collision module as the engine's CommonEventFactory does and feeds it a crash: an
 * impact above the g threshold at 40 mph, then the speed falling to zero.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollisionEventManagerTest {

    /**
     * TemporaryFolder gives each test a fresh directory that is deleted afterwards, so the fixed
     * name in modelFile never clashes.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A model for the TensorFlow Lite stand-in: a crash (flag 1, prediction 0.95) when the lateral
     * acceleration fell below -1.5 g, and a payload for it.
     */
    private fun modelFile(): File = folder.newFile("collision.tflite").apply {
        // Three outputs share one test, the minimum of raw_accel_y_component below -1.5, so the
        // flag, the payload request and the 0.95 prediction are raised together; data_quality
        // counts the GPS speeds.
        writeText(
            """
            {"signature": "serving_default",
             "inputs": [{"name": "raw_accel_y_component"}, {"name": "raw_gps_speeds"}, {"name": "event_speed", "shape": [1]},
                        {"name": "model_thresholds"}],
             "outputs": [
               {"name": "event_flag", "type": "INT32", "of": "raw_accel_y_component", "reduce": "min", "lt": -1.5},
               {"name": "create_payload", "type": "INT32", "of": "raw_accel_y_component", "reduce": "min", "lt": -1.5},
               {"name": "model_predictions", "type": "FLOAT32", "shape": [1], "of": "raw_accel_y_component", "reduce": "min", "lt": -1.5, "scale": 0.95},
               {"name": "data_quality", "type": "FLOAT32", "shape": [1], "of": "raw_gps_speeds", "reduce": "count"}]}
            """.trimIndent()
        )
    }

    /** 20 s: 40 mph, an impact of 3 g from 5.0 s to 5.3 s, 8 m/s at 6 s, stopped from 7 s. */
    private fun drive(requestor: TestSensorRequestor, manager: CollisionEventManager): Boolean {
        var inProgressSeen = false
        val startEpoch = 1_700_000_000_000L
        // 1,001 steps of 20 ms cover 0 to 20 s, with nanos starting at 1 s and epoch at
        // startEpoch, both advancing 20 ms a step.
        for (step in 0..1000) {
            val nanos = 1_000_000_000L + step * 20_000_000L
            val epoch = startEpoch + step * 20L
            // Every 50th step is a whole second, so location and barometer are fed at 1 Hz while
            // accel and gyro are fed at 50 Hz.
            if (step % 50 == 0) {
                val second = step / 50
                val speed = when {
                    // 17.88 m/s is 40 mph, the sample speed the event must report; 8 m/s at second
                    // 6 and 0 from second 7 give the drop.
                    second <= 5 -> 17.88f
                    second == 6 -> 8f
                    else -> 0f
                }
                val location = LocationData(47.6 + second * 0.0001, -122.3, speed, 5f, 3f, 40.0, 90f, nanos, epoch, epoch)
                requestor.feed("location") { it.onLocationUpdate(location) }
                requestor.feed("baro") { it.onSensorEvent(SensorData(1013f, 0f, 0f, nanos, epoch, 6)) }
            }
            // Steps 250 to 265 are 16 samples from 5.00 s to 5.30 s, the window the event's start
            // time is checked against.
            val impact = step in 250..265
            requestor.feed("gyro") { it.onSensorEvent(SensorData(0.01f, 0.02f, 0.01f, nanos, epoch, 4)) }
            val accel = SensorData(0.1f, if (impact) -30f else 0.1f, 9.81f, nanos, epoch, 1)
            requestor.feed("accel") { it.onSensorEvent(accel) }
            // inProgress is polled after every step, because it may be true only for part of the
            // run.
            inProgressSeen = inProgressSeen || manager.inProgress()
        }
        return inProgressSeen
    }

    @Test
    fun crashFedThroughTheSensorReceiversIsReportedWithItsPayload() {
        val (requestor, listener, manager) = eventModule(::CollisionEventManager)
        manager.loadConfiguration(
            JsonObject(
                mapOf(
                    "postEventSensorWindowDurationSeconds" to JsonPrimitive(8f),
                    "postEventPayloadWindowDurationSeconds" to JsonPrimitive(12f)
                )
            )
        )
        // The model is handed over through files before start is called.
        manager.files = listOf(modelFile().toURI())

        manager.start()
        // Gravity and notification data are never requested, so only these four types hold
        // receivers.
        assertEquals(setOf("accel", "gyro", "baro", "location"), requestor.registeredTypes())
        assertTrue(drive(requestor, manager))
        // The event is over by the end of the 20 s feed, so nothing is left in progress.
        assertFalse(manager.inProgress())
        manager.stop()

        // After stop, no receiver of any type is left registered.
        assertEquals(0, requestor.registered())
        assertEquals(listOf<EventError>(), listener.errors)
        val event = listener.events.single()
        assertEquals(202, event.eventType)
        assertEquals(listOf(0.95f), event.outputArray)
        assertEquals(40f, event.sampleSpeed, 0.01f)
        // Only a drop larger than 5.59 is required, in the event's own speed units.
        assertTrue(event.speedChange < -5.59f)
        // The start may fall up to 0.5 s before the impact's first sample at +5,000 ms, and no
        // later than its last sample at +5,300 ms.
        assertTrue(event.startTime in 1_700_000_004_500L..1_700_000_005_300L)
        assertTrue(event.endTime > event.startTime)
        val payload = listener.payloads.single().toString()
        // JsonElement.toString writes compact JSON, so the name and the output sit side by side
        // with no spaces.
        assertTrue(payload, payload.contains("\"modelName\":\"twenty_sec_master\",\"modelOutput\":0.95"))
    }

    @Test
    fun sensorsAreRequestedAtTheConfiguredSampleRates() {
        val (requestor, _, manager) = eventModule(::CollisionEventManager)
        // Only the location rate is configured; the other sensors keep the default rate.
        manager.loadConfiguration(JsonObject(mapOf("maximumLocationSampleRate" to JsonPrimitive(2))))
        manager.files = listOf(modelFile().toURI())
        manager.start()
        // Stopping at once is enough, because periodsUs keeps each type's last requested period
        // after its receiver is removed.
        manager.stop()
        // 50 Hz by default is a period of 20 ms; 2 Hz is 500 ms.
        assertEquals(mapOf("accel" to 20_000, "gyro" to 20_000, "baro" to 20_000, "location" to 500_000), requestor.periodsUs)
    }

    @Test
    fun aHardJoltWithoutTheSpeedDropIsNoCrash() {
        // No configuration is loaded here, so the defaults apply.
        val (requestor, listener, manager) = eventModule(::CollisionEventManager)
        manager.files = listOf(modelFile().toURI())
        manager.start()
        val startEpoch = 1_700_000_000_000L
        // This is the same impact as in drive, but the speed stays at 17.88 m/s, every sample
        // shares one epoch, and no gyro or barometer data is fed.
        for (step in 0..1000) {
            val nanos = 1_000_000_000L + step * 20_000_000L
            if (step % 50 == 0) {
                val location = LocationData(47.6, -122.3, 17.88f, 5f, 3f, 40.0, 90f, nanos, startEpoch, startEpoch)
                requestor.feed("location") { it.onLocationUpdate(location) }
            }
            val accel = SensorData(0.1f, if (step in 250..265) -30f else 0.1f, 9.81f, nanos, startEpoch, 1)
            requestor.feed("accel") { it.onSensorEvent(accel) }
        }
        manager.stop()
        // The run ends with exactly one error, code 20002, and with neither an event nor a
        // payload.
        assertEquals(listOf(20002), listener.errors.map { it.errorCode })
        assertEquals(listOf<EventInfo>(), listener.events)
        assertEquals(0, listener.payloads.size)
    }
}
