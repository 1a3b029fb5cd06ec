package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

/**
 * Request data format of SDK logging data
 *
 * @property metaData an instance of [LoggingMetaDataSchema]
 * @property loggingEvent an instance of [LoggingSchema]
 */
data class LoggingMetaInfoRequest(
    @Json(name = "packetMetaData")
    val metaData: LoggingMetaDataSchema,

    @Json(name = "eventSummary")
    val loggingEvent: LoggingSchema
)
