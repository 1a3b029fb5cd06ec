package com.selrator.testing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The running backend stand-in answers the SDK's configuration as for a paid client (no trial,
 * `trialModeEndDate` ""), not as for the client whose trial has ended that it answers by default.
 * A test that needs the SDK's services calls it before the app fetches that configuration.
 */
fun paidClient() {
    val config = JsonParser.parseString(putConfig(JsonObject())).asJsonObject
    putConfig(JsonObject().apply { add("sdkControls", config.getAsJsonObject("sdkControls").apply { addProperty("trialModeEndDate", "") }) })
}

/** PUT /__stub/config: replaces the given top-level keys; answers the whole configuration. */
private fun putConfig(patch: JsonObject): String {
    val put = URL("https://api.vendor.example/__stub/config").openConnection() as HttpsURLConnection
    put.requestMethod = "PUT"
    put.doOutput = true
    put.outputStream.use { it.write(patch.toString().toByteArray()) }
    check(put.responseCode == 200) { "stub config: ${put.responseCode}" }
    return put.inputStream.use { it.readBytes().decodeToString() }
}
