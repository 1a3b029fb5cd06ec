package com.selrator.commonevent.util

import kotlinx.serialization.json.Json

/**
 * The Json instance the event modules decode configurations and encode payloads with.
 */
object JsonHelper {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
