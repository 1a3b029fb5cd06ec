package com.selrator.coreengine

import android.app.Application
import android.content.Intent
import android.os.PowerManager
import android.os.SystemClock
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.obfuscated.ActivityDetectionHelper
import com.selrator.coreengine.obfuscated.SystemTimeSource
import com.selrator.coreengine.obfuscated.TripEventRecorder
import com.selrator.coreengine.obfuscated.TripStatus
import com.selrator.coreengine.sensors.ActivityDataManager
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Automatic trip start by activity recognition: a result the platform delivers starts drive
 * detection, and GPS fixes at driving speed (the speed detector) start the recording.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityTripStartTest {

    @get:Rule
    val engineRule = EngineRule()
    private val server = engineRule.server
    private val host = engineRule.host

    @Test
    fun activityRecognitionResultStartsDriveDetectionAndSpeedStartsTheTrip() {
        host.signIn()
        // Idle, with activity recognition asked of Play services, which are missing here.
        assertTrue(host.runUntil(20) { host.engine.engineMode == CoreEngineMode.IDLE && 10007 in host.errors })

        // The user exempted the app from battery optimisation, which lets a drive activity through.
        shadowOf(host.engineContext.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(host.engineContext.packageName, true)
        // What Play services hands the engine's activity receiver: in a vehicle, sure of it.
        val now = System.currentTimeMillis()
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, 100)), now, SystemClock.elapsedRealtime())
        ActivityDataManager.ActivityBroadcastReceiver().onReceive(host.engineContext,
            Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
        assertTrue(host.runUntil(10) { host.engine.engineMode == CoreEngineMode.DETECTION })

        assertTrue(host.driveUntilRecording())
        assertEquals(CoreEngineMode.RECORDING, host.engine.engineMode)
    }

    @Test
    fun inVehicleConfidencesBelowSeventyFiveConfirmDrivingOnceTheirAverageReachesSixtyFive() {
        val detected = AtomicInteger()
        // A trip counts as active, as on devices below Android 12, where averaged confidences confirm a drive.
        val tripActive = object : TripStatus {
            override fun isTripActive() = true
            override fun isEvaluationDue() = false
        }
        ActivityDetectionHelper(host.engineContext, { detected.incrementAndGet() }, TripEventRecorder(host.engineContext),
            tripActive, SystemTimeSource()).startActivityRecognition()
        // 50 and 55 average 52; with three more at 74 the five average 65.
        for (confidence in listOf(50, 55, 74, 74, 74)) {
            val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, confidence)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime())
            ActivityDataManager.ActivityBroadcastReceiver().onReceive(host.engineContext,
                Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
        }
        assertTrue(host.runUntil(10) { detected.get() == 1 })
    }
}
