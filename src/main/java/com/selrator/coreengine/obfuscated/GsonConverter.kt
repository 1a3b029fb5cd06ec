package com.selrator.coreengine.obfuscated

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Utility object for converting Kotlinx serialization JSON elements to Gson JSON elements.
 */
object GsonConverter {

    /**
     * Converts a Kotlin JSON element to a Gson [JsonElement].
     *
     * @param ktJsonElement The Kotlin JSON element to convert.
     * @return The converted Gson JSON element, or null if the conversion fails.
     */
    fun toGson(ktJsonElement: kotlinx.serialization.json.JsonElement): JsonElement? {
        // Round-trips through JSON text, so the result is a freshly parsed Gson tree. Any failure
        // is logged and yields null instead of throwing.
        return try {
            val jsonString = ktJsonElement.toString()
            JsonParser.parseString(jsonString)
        } catch (e: Exception) {
            CoreLogger.logInfo("KotlinGsonConverter", "convertToGson", "Failed to convert Kotlin JSON element to Gson JSON element. Exception: $e")
            null
        }
    }
}
