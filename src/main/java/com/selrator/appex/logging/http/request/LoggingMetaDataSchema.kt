package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

/**
 * Request data format of meta data information for sending SDK logging data
 *
 * @property orgId organization id
 * @property userId user id
 * @property deviceId device id
 * @property timestamp of this even in *Unix epoch milliseconds*
 * @property messageType of this event
 */
data class LoggingMetaDataSchema(
    @Json(name = "orgId")
    val orgId: String,

    @Json(name = "userId")
    val userId: String,

    @Json(name = "deviceId")
    val deviceId: String,

    @Json(name = "message_timestamp")
    val timestamp: Long = System.currentTimeMillis(),

    @Json(name = "message_type_id")
    val messageType: String = "MB-APX-LOG-MSG0001",
)
