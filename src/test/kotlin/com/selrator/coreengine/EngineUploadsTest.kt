/*
 * Checks the heartbeat and the on-request log uploads of a signed-in engine, reading what the
 * rule's backend received under each upload name. startWith returns the ids the host signed in
 * with, and both tests compare these with the uploaded content.
 */
package com.selrator.coreengine

import android.app.Application
import com.google.gson.JsonParser
import com.selrator.coreengine.constants.CoreEngineMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The engine's own uploads besides trips and events: the heartbeat and the logs the host asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EngineUploadsTest {

    @get:Rule
    val engineRule = EngineRule()
    private val server = engineRule.server
    private val host = engineRule.host

    @Test
    fun heartbeatOfTheStartedEngineNamesItsUserAndDevice() {
        // Only the heartbeat is switched on in the served configuration; everything else keeps the
        // engine defaults.
        val ids = host.startWith(server, """{"heartbeat": {"enabled": true}}""")
        assertTrue(host.runUntil(20) { server.backend().uploads("heartbeat").isNotEmpty() })
        // single requires exactly one heartbeat by the time it is read. The body is a JSON string
        // inside the upload record.
        val heartbeat = JsonParser.parseString(server.backend().uploads("heartbeat").single().get("body").asString).asJsonObject
        val meta = heartbeat.getAsJsonObject("packetMetaData")
        assertEquals(ids.get("userId").asString, meta.get("userId").asString)
        assertEquals(ids.get("deviceId").asString, meta.get("deviceId").asString)
        assertEquals("org-1", meta.get("orgId").asString)
        // The mode is compared by its numeric value, because the heartbeat carries an int.
        assertEquals(CoreEngineMode.IDLE.value, heartbeat.getAsJsonObject("eventSummary").getAsJsonObject("sdk").get("engineMode").asInt)
    }

    @Test
    fun logsRequestedByTheHostAreUploaded() {
        val ids = host.startWith(server, "{}")
        // Logs are sent only on this call; startWith by itself does not upload them here.
        host.engine.requestLogs()
        // The default endpoints send logs to the analytics upload path, the one raw data uses.
        assertTrue(host.runUntil(20) { server.backend().uploads("rawdata").isNotEmpty() })
        val log = server.backend().uploads("rawdata").single().get("body").asString
        // The log text holds a "UserId:" line followed by the signed-in user id on a line of its
        // own.
        assertTrue(log.contains("UserId:\n" + ids.get("userId").asString + "\n"))
    }
}
