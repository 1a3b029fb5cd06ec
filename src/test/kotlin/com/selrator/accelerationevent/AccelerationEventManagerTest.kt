/*
 * Two tests run the acceleration/braking module end to end under Robolectric. The first loads a
 * configuration and a JSON model file, starts the manager, and replays a scripted 30-second drive
 * through TestSensorRequestor. It then checks that exactly one braking event and one payload reach
 * the listener. The second starts the manager first with no model file and then with an unreadable
 * one, and checks the error codes reported and that no receivers were registered. Each test takes
 * its own requestor, listener and manager from eventModule, so nothing is shared between the two.
 */
package com.selrator.accelerationevent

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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Drives the acceleration/braking module the way the engine's CommonEventFactory does: build the
 * manager with a sensor data requestor and a listener, load the remote configuration, hand it the
 * model files, start it, and feed it sensor and location samples through the registered receivers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccelerationEventManagerTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so the fixed
     * file names used here never collide.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A model for the TensorFlow Lite stand-in: an event (and a payload) when the trigger passed,
     * braking (type 1) when the speed fell, acceleration (type 2) when it rose; the event spans the
     * GPS samples it was given.
     */
    private fun modelFile(): File = folder.newFile("acceleration.tflite").apply {
        // Each output is computed from the input named in "of": gt and lt turn it into 1 or 0,
        // then scale and offset apply. For event_type, a speed drop (a change below 0) gives 1 ×
        // -1 + 2 = 1, braking, and a rise gives 0 × -1 + 2 = 2. Confidence is the trigger flag
        // times 0.9, which the first test expects as 0.9.
        writeText(
            """
            {"signature": "serving_default",
             "inputs": [{"name": "input_acc_x"}, {"name": "input_gps_speeds"},
                        {"name": "input_gps_times", "type": "INT64"},
                        {"name": "trigger_pass_flag", "type": "BOOL"}, {"name": "trigger_speed_change"}],
             "outputs": [
               {"name": "create_event", "type": "BOOL", "of": "trigger_pass_flag", "gt": 0.5},
               {"name": "create_payload", "type": "BOOL", "of": "trigger_pass_flag", "gt": 0.5},
               {"name": "confidence", "type": "FLOAT32", "of": "trigger_pass_flag", "scale": 0.9},
               {"name": "event_type", "type": "INT32", "of": "trigger_speed_change", "lt": 0, "scale": -1, "offset": 2},
               {"name": "event_start_ts", "type": "INT64", "of": "input_gps_times", "reduce": "first"},
               {"name": "event_end_ts", "type": "INT64", "of": "input_gps_times", "reduce": "last"},
               {"name": "end_trigger_ts", "type": "INT64", "of": "input_gps_times", "reduce": "last"},
               {"name": "event_acceleration", "type": "FLOAT32", "of": "trigger_speed_change"},
               {"name": "model_metrics", "type": "FLOAT32", "shape": [2], "of": "input_acc_x"},
               {"name": "data_quality", "type": "FLOAT32", "shape": [2], "of": "input_gps_speeds", "reduce": "min"}]}
            """.trimIndent()
        )
    }

    /**
     * 30 s of driving: 20 m/s, then braking at 5 m/s² from 10 s to 13 s, then 5 m/s; accelerometer
     * and gyroscope at 10 Hz, GPS at 1 Hz.
     */
    private fun drive(requestor: TestSensorRequestor) {
        // The base wall-clock time in milliseconds; the first test checks that the event starts no
        // earlier than this.
        val startEpoch = 1_700_000_000_000L
        // The range 0..300 is inclusive: 301 ticks of 100 ms cover 0 s to 30 s.
        for (tenth in 0..300) {
            // The monotonic timestamp starts at 1 s and grows by 100 ms per tick, alongside the
            // wall-clock epoch below.
            val nanos = 1_000_000_000L + tenth * 100_000_000L
            val epoch = startEpoch + tenth * 100L
            // Every tenth tick gets a fix, giving 31 GPS fixes at seconds 0 to 30.
            if (tenth % 10 == 0) {
                val second = tenth / 10
                val speed = when {
                    second <= 10 -> 20f
                    // After 10 s the speed falls by 5 m/s each second: second 11 gives 15, 12
                    // gives 10 and 13 gives 5, and from 14 on it stays at 5.
                    second <= 13 -> 20f - 5f * (second - 10)
                    else -> 5f
                }
                // Latitude grows by 0.0001 per second, so the event's end lies north of its start,
                // which the first test asserts.
                val location = LocationData(47.6 + second * 0.0001, -122.3, speed, 5f, 3f, 40.0, 90f, nanos, epoch, epoch)
                requestor.feed("location") { it.onLocationUpdate(location) }
            }
            // Ticks 100 to 130, that is 10.0 s to 13.0 s, carry -5 on the accelerometer's y axis.
            // Every other tick carries 0.1, while z stays near gravity.
            val braking = tenth in 100..130
            // Within a tick the gyroscope sample goes in before the accelerometer, and the GPS fix
            // for that second goes in before both.
            requestor.feed("gyro") { it.onSensorEvent(SensorData(0.01f, 0.02f, 0.01f, nanos, epoch, 4)) }
            val accel = SensorData(0.1f, if (braking) -5f else 0.1f, 9.81f, nanos, epoch, 1)
            requestor.feed("accel") { it.onSensorEvent(accel) }
        }
    }

    @Test
    fun hardBrakingFedThroughTheSensorReceiversIsReportedWithItsPayload() {
        val (requestor, listener, manager) = eventModule(::AccelerationEventManager)
        // The configured window is echoed into the payload, which the last assertion checks.
        manager.loadConfiguration(JsonObject(mapOf("decelerationWindowSizeSeconds" to JsonPrimitive(3.0f))))
        // The files are set before start; without them start reports errors, as the second test
        // shows.
        manager.files = listOf(modelFile().toURI())

        manager.start()
        // start registers exactly these three receivers, and the drive feeds only these types.
        assertEquals(setOf("accel", "gyro", "location"), requestor.registeredTypes())
        drive(requestor)
        // stop must unregister every receiver, as the count of 0 below checks.
        manager.stop()

        assertEquals(0, requestor.registered())
        assertEquals(listOf<EventError>(), listener.errors)
        // single fails unless the 30 s drive produced exactly one event, so the 31 braking ticks
        // must come out as one event.
        val event = listener.events.single()
        assertEquals(1, event.eventType)
        assertEquals(0.9f, event.confidence, 0.0001f)
        // The start lies between the drive's first epoch and the event's end.
        assertTrue(event.startTime in 1_700_000_000_000L..event.endTime)
        assertTrue(event.startLatitude < event.endLatitude)
        val payload = listener.payloads.single().toString()
        // The payload must name the model file that was used.
        assertTrue(payload, payload.contains(File(manager.files[0]).name))
        assertTrue(payload, payload.contains("\"decelerationWindowSizeSeconds\":3.0"))
    }

    @Test
    fun withoutAModelFileTheModuleReportsTheErrorsAndDoesNotStart() {
        val (requestor, listener, manager) = eventModule(::AccelerationEventManager)

        // With no files, start reports three errors in this order and registers no receiver.
        manager.start()
        assertEquals(listOf(20003, 20004, 20006), listener.errors.map { it.errorCode })
        assertEquals(0, requestor.registered())

        // Cleared so the next assertion sees only the second start's errors.
        listener.errors.clear()
        // A file that exists but holds no model: the first error code changes, while the other two
        // stay.
        manager.files = listOf(folder.newFile("broken.tflite").apply { writeText("not a model") }.toURI())
        manager.start()
        assertEquals(listOf(20004, 20004, 20006), listener.errors.map { it.errorCode })
        assertEquals(0, requestor.registered())
        // With no receiver registered, the drive produces no events.
        drive(requestor)
        assertEquals(listOf<EventInfo>(), listener.events)
    }
}
