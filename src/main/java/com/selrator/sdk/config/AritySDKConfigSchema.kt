/*
 * Holds the remote SDK configuration decoded from JSON: a fetch interval, a log level, a trial end
 * date string and a list of module entries.
 */
package com.selrator.sdk.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AritySDKConfigSchema(
    @Json(name = "configFetchIntervalHours")
    val configFetchIntervalHours: Int,
    @Json(name = "logLevel")
    val logLevel: Int,
    @Json(name = "trialModeEndDate")
    val trialModeEndDate: String,
    @Json(name = "modules")
    val modules: List<ModuleSchema>
)
