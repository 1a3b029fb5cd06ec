/*
 * Holds one trip event as a flat serializable record: device and app details, trip start and end
 * as text and epoch values, time zone entries, and two JSON payloads kept unparsed.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.internalbeans.TimeZoneInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

@Serializable
@SerialName("com.selrator.coreengine.commonevent.beans.CommonEventSummaryEx")
internal data class CommonEventSummaryEx(
    @SerialName("osVersion")
    val androidVersion: String = "",
    @SerialName("deviceName")
    val buildModel: String = "",
    @SerialName("sdkVersion")
    val demVersion: String = "",
    val appVersion: String = "",
    @SerialName("mobileOs")
    val osVersion: String = "",
    val tripId: String = "",
    val eventType: Int = 0,
    val eventId: String = "",
    val eventConfidence: Float = -1f,
    val tripDistance: Float = 0.0f,
    val locale: String = "",
    val tripStartLocation: String = "",
    val tripEndLocation: String  = "",
    @SerialName("tripStartTs")
    val tripStartTime: String = "",
    @SerialName("tripEndTs")
    val tripEndTime: String = "",
    val tripStartEpoch: Long = 0L,
    val tripEndEpoch: Long = 0L,
    @SerialName(value = "timezone")
    val timeZoneInfoList: List<TimeZoneInfo> = emptyList(),
    val eventData: JsonElement = JsonNull,
    val memsData: JsonElement = JsonNull,
)
