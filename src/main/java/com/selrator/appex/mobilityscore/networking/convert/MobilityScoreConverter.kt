/*
 * Defines how a mobility score response schema is turned into a DailyDriverPulse and how epoch
 * milliseconds are formatted as day strings. The companion holds the date patterns both use.
 */
package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema

interface MobilityScoreConverter {

    @Throws(ConversionException::class)
    fun convertSchemaToMobilityScore(data: MobilityScoreResponseSchema): DailyDriverPulse?

    fun toDayString(time: Long, format: String = DATE_FORMAT_YYYY_MM_DD): String

    companion object {
        const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
        const val DATE_FORMAT_TRIP_START = "yyyy-MM-dd HH:mm:ss.SSS"
    }
}
