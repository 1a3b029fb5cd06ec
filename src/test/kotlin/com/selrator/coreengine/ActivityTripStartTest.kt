package com.selrator.coreengine

import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import android.os.PowerManager
import android.os.SystemClock
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.ConfigManager
import com.selrator.coreengine.obfuscated.CoreEngineRemoteConfigurations
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import com.selrator.coreengine.sensors.ActivityDataManager
import com.selrator.coreengine.tripinitiator.geofence.GeofenceHelper
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private val server = EngineHarness.startServer()
    private val host = EngineHarness()

    @After
    fun tearDown() {
        host.engine.shutdownEngine()
        server.stop()
    }

    /** The engine keeps the first application context of the process; the platform reaches its receivers with it. */
    private val engineContext get() = CoreEngineManager.getContext()

    private fun signIn() {
        val ids = EngineHarness.enrol("engine", "engine-secret")
        assertTrue(host.engine.setUserInfo(CoreEngineUserInfo(
            ids.get("userId").asString, ids.get("deviceId").asString, ids.get("mobileToken").asString, ids.get("orgId").asString)))
    }

    /** Fixes at 15 m/s until the recording starts. */
    private fun driveUntilRecording(): Boolean {
        var fix = 0
        return host.runUntil(40) { host.gpsFix(fix++, 15f); host.started.isNotEmpty() }
    }

    @Test
    fun activityRecognitionResultStartsDriveDetectionAndSpeedStartsTheTrip() {
        assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))
        signIn()
        // Idle, with activity recognition asked of Play services, which are missing here.
        assertTrue(host.runUntil(20) { host.engine.engineMode == CoreEngineMode.IDLE && 10007 in host.errors })

        // The user exempted the app from battery optimisation, which lets a drive activity through.
        shadowOf(engineContext.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(engineContext.packageName, true)
        // What Play services hands the engine's activity receiver: in a vehicle, sure of it.
        val now = System.currentTimeMillis()
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, 100)), now, SystemClock.elapsedRealtime())
        ActivityDataManager.ActivityBroadcastReceiver().onReceive(engineContext,
            Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
        assertTrue(host.runUntil(10) { host.engine.engineMode == CoreEngineMode.DETECTION })

        assertTrue(driveUntilRecording())
        assertEquals(CoreEngineMode.RECORDING, host.engine.engineMode)
    }
}
