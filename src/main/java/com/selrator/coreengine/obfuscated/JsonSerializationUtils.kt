package com.selrator.coreengine.obfuscated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.encodeToString

/**
 * Centralized utility for JSON deserialization.
 * Provides type-safe methods to decode JSON strings and JsonElement objects
 * using kotlinx.serialization.
 */
internal object JsonSerializationUtils {

    /**
     * Decodes a JSON string to a typed object T using the provided serializer.
     *
     * @param jsonString The JSON string to decode
     * @param serializer The KSerializer for the target type T
     * @param ignoreUnknownKeys If true, unknown JSON fields will be ignored during deserialization
     * @return The decoded object of type T
     */
    @JvmStatic
    internal fun <T> decodeJsonString(
        jsonString: String,
        serializer: KSerializer<T>,
        ignoreUnknownKeys: Boolean
    ): T {
        // A fresh Json is built per call so this ignoreUnknownKeys choice affects only this
        // decode. When it is false, any field not in the target type makes the decode throw.
        val json = Json {
            this.ignoreUnknownKeys = ignoreUnknownKeys
        }
        return json.decodeFromString(serializer, jsonString)
    }

    /**
     * Decodes a JsonElement to a typed object T using the provided serializer.
     *
     * @param jsonElement The JsonElement to decode
     * @param serializer The KSerializer for the target type T
     * @param ignoreUnknownKeys If true, unknown JSON fields will be ignored during deserialization (default: true)
     * @return The decoded object of type T
     */
    @JvmStatic
    internal fun <T> decodeJsonElement(
        jsonElement: JsonElement,
        serializer: KSerializer<T>,
        ignoreUnknownKeys: Boolean = true
    ): T {
        // Same per-call configuration as decodeJsonString, but unknown keys are ignored unless the
        // caller passes false. Type mismatches still throw.
        val json = Json {
            this.ignoreUnknownKeys = ignoreUnknownKeys
        }
        return json.decodeFromJsonElement(serializer, jsonElement)
    }
    /**
     * A Json that writes default values when encodeDefaults is set; nulls are written as usual.
     */
    @JvmStatic
    internal fun getJsonFormatter(encodeDefaults: Boolean): Json =
        Json(builderAction = JsonDefaultsConfigurer(encodeDefaults, true))

    /**
     * Encodes value to a JSON string with the given serializer.
     */
    @JvmStatic
    internal fun <T> encode(value: T, serializer: KSerializer<T>, encodeDefaults: Boolean): String =
        getJsonFormatter(encodeDefaults).encodeToString(serializer, value)

    /**
     * Encodes a @Serializable value to a JSON string, defaults included.
     */
    internal inline fun <reified T> getJsonString(value: T): String =
        getJsonFormatter(true).encodeToString(value)
}
