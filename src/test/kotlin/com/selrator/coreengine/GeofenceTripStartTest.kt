package com.selrator.coreengine

import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.location.Geofence
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.obfuscated.ConfigManager
import com.selrator.coreengine.obfuscated.CoreEngineRemoteConfigurations
import com.selrator.coreengine.obfuscated.SensorProviderImpl
import com.selrator.coreengine.tripinitiator.geofence.GeofenceHelper
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Automatic trip start by geofence: an exit the platform delivers wakes the shut-down engine into
 * drive detection, and GPS fixes at driving speed start the recording. (Its own class: the engine
 * keeps the first context of the process, so this runs in a fresh one.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeofenceTripStartTest {

    @get:Rule
    val engineRule = EngineRule(sensorProvider = false)
    private val server = engineRule.server
    private val host = engineRule.host

    @Test
    fun geofenceExitWakesTheEngineAndSpeedStartsTheTrip() {
        val defaults = CoreEngineRemoteConfigurations()
        val events = defaults.events.map { if (it.name == "geofence") it.copy(enabled = true) else it }
        server.backend().updateConfig(JsonObject().apply {
            add("engineConfig", JsonParser.parseString(Json.encodeToString(CoreEngineRemoteConfigurations.serializer(), defaults.copy(events = events))))
        })
        host.signIn()
        // The fetched configuration starts the engine, which stops at the missing Play services.
        assertTrue(host.runUntil(20) { 10007 in host.errors })
        assertTrue(ConfigManager.getEventByName("geofence")!!.enabled)
        assertEquals(CoreEngineMode.SHUTDOWN, host.engine.engineMode)
        assertTrue(host.engine.setSensorProvider(SensorProviderImpl.getInstance(host.app)))

        // What Play services hands the geofence receiver when the device leaves the geofence.
        val exit = Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.88; longitude = -87.63; accuracy = 10f }
        val geofence = Geofence.Builder().setRequestId("com.selrator.coreengine.geofence_0").setCircularRegion(41.88, -87.63, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).build() as Parcelable
        val parcel = Parcel.obtain().apply { geofence.writeToParcel(this, 0) }
        GeofenceHelper.GeofenceBroadcastReceiver().onReceive(host.engineContext, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))
            .putExtra("com.google.android.location.intent.extra.triggering_location", exit))
        assertTrue(host.runUntil(10) { host.engine.engineMode == CoreEngineMode.DETECTION })

        assertTrue(host.driveUntilRecording())
        assertEquals(CoreEngineMode.RECORDING, host.engine.engineMode)
    }
}
