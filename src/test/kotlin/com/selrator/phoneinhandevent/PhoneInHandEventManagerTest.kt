/*
 * Checks the phone-in-hand manager end to end: a model file in a temporary folder, 20 s of 10 Hz
 * accelerometer samples, 1 Hz fixes at a steady 15 m/s, and an unlock followed by a screen-off
 * notification. Afterwards the listener must hold exactly one error and one event. Samples reach
 * the manager only through requestor.feed between start and stop; gyro is registered but never
 * fed.
 */
package com.selrator.phoneinhandevent

import android.app.Application
import android.content.Intent
import com.selrator.commonevent.PHONE_IN_HAND_MODEL
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.NotificationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.eventModule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Drives the phone-in-hand module as the engine's CommonEventFactory does: 20 s of driving with the
 * phone unlocked at 7 s and locked at 9 s.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneInHandEventManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun modelFile(): File = folder.newFile("phone.tflite").apply { writeText(PHONE_IN_HAND_MODEL) }

    @Test
    fun phoneUnlockedWhileDrivingIsReportedWithItsDetails() {
        val (requestor, listener, manager) = eventModule(::PhoneInHandEventManager)
        manager.files = listOf(modelFile().toURI())

        manager.start()
        assertEquals(setOf("accel", "gyro", "location", "notification"), requestor.registeredTypes())
        val startEpoch = 1_700_000_000_000L
        for (tenth in 0..200) {
            val nanos = 1_000_000_000L + tenth * 100_000_000L
            val epoch = startEpoch + tenth * 100L
            val accel = SensorData(0.1f, 0.2f, 9.81f, nanos, epoch, 1)
            requestor.feed("accel") { it.onSensorEvent(accel) }
            if (tenth % 10 == 0) {
                val location = LocationData(47.6 + tenth * 0.00001, -122.3, 15f, 5f, 3f, 40.0, 90f, nanos, epoch, epoch)
                requestor.feed("location") { it.onLocationUpdate(location) }
            }
            // Tenth 70 is 7 s after the first sample and tenth 90 is 9 s, the event's expected
            // start and end.
            val notification = when (tenth) {
                70 -> Intent.ACTION_USER_PRESENT
                90 -> Intent.ACTION_SCREEN_OFF
                else -> null
            }
            // Only the two named ticks produce a notification; on null the feed is skipped.
            notification?.let { name -> requestor.feed("notification") { it.onSystemNotification(NotificationData(name, nanos, epoch)) } }
        }
        manager.stop()

        assertEquals(0, requestor.registered())
        // One error with code 20002 comes alongside the event; the test checks only its code.
        assertEquals(listOf(20002), listener.errors.map(EventError::errorCode))
        val event = listener.events.single()
        assertEquals(130, event.eventType)
        // Model times are float milliseconds, truncated when added to the first sample's epoch.
        assertEquals(startEpoch + 7_000.0, event.startTime.toDouble(), 1.0)
        assertEquals(startEpoch + 9_000.0, event.endTime.toDouble(), 1.0)
        assertEquals(9f, event.duration, 0.001f)
        // Every fix carries 15 m/s, so the sample speed matches it.
        assertEquals(15f, event.sampleSpeed, 0.001f)
    }
}
