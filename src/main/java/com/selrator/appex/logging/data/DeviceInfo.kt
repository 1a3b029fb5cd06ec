/*
 * Device details that Moshi writes under the snake_case keys given in @Json.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

/**
 * The os property defaults to "Android" when not passed.
 */
data class DeviceInfo(
    @Json(name = "id") val deviceId: String,
    @Json(name = "make") val make: String,
    @Json(name = "model") val model: String,
    @Json(name = "carrier") val carrier: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "os_api") val osApi: String,
    @Json(name = "device_locale") val deviceLocale: String,
    @Json(name = "os") val os: String = "Android",
)
