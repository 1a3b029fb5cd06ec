/*
 * Maps a mobility score response schema into a DailyDriverPulse by converting each trip entry and
 * its event ids, wrapping any failure in ConversionException. Events are converted inside score
 * conversion, so a failed event is wrapped twice and its message carries through.
 */
package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreEventSchema
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreSchema

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MobilityScoreConverterImpl : MobilityScoreConverter {

    /**
     * Returns null, rather than throwing, when the response has no data block.
     */
    override fun convertSchemaToMobilityScore(data: MobilityScoreResponseSchema): DailyDriverPulse? {
        return data.data?.let {
            DailyDriverPulse(
                averageScore = it.averageScore,
                scores = convertScores(it.scores)
            )
        }
    }

    /**
     * Any exception while building an entry, including a ConversionException from convertEvents,
     * is rethrown as a ConversionException with the original as cause. A null message falls back
     * to the fixed text.
     */
    internal fun convertScores(scores: List<MobilityScoreSchema>): List<DailyDriverPulseDetail> {
        return try {
            scores.map {
                DailyDriverPulseDetail(
                    tripId = it.tripId,
                    tripStart = DateConverterHelper.createDateConverter(it.tripStart, MobilityScoreConverter.DATE_FORMAT_TRIP_START),
                    score = it.score,
                    events = convertEvents(it.events)
                )
            }
        } catch (e: Exception) {
            throw ConversionException(e.message ?: "Convert Scores failed", e)
        }
    }

    /**
     * Each id goes through DrivingEventType.from, so one bad id fails the whole list.
     */
    internal fun convertEvents(events: List<MobilityScoreEventSchema>): List<DrivingEventType> {
        return try {
            events.map {
                DrivingEventType.from(it.id)
            }
        } catch (e: Exception) {
            throw ConversionException(e.message ?: "Convert Events failed", e)
        }
    }

    /**
     * This override declares no default, so callers going through the interface get the
     * year-month-day pattern.
     */
    override fun toDayString(time: Long, format: String): String {
        // Formats with plain digits in the default time zone, so 0 gives "1970-01-01" only under
        // UTC.
        return SimpleDateFormat(format, Locale.ROOT).format(Date(time))
    }
}
