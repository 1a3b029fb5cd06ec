/*
 * Converts fuel efficiency response schemas into domain score objects and registers the converter
 * as a Koin singleton. Both public convert methods read schema.data.trips and send each chosen
 * trip through createFuelEfficiencyScoreDetail. That method maps the integer score with
 * toFuelScore, parses the trip start time, replaces missing gallon figures with zero and converts
 * the trip's events. An event's severity comes from an underscore-delimited type string:
 * isSpeedingEvent reads the first segment and parseSeverity reads the second. When the needed trip
 * data is absent, ConversionException is thrown.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.DrivingEventSeverity
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.fuelefficiency.FuelScore
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyEventSchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyTripSchema
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class FuelEfficiencyConverterImpl : FuelEfficiencyConverter {

    companion object {
        private const val EXTREME = "ex"
        private const val VERY_EXTREME = "moex"
        private const val HARD = "hard"
        private const val SPEEDING = "speed"
        private const val GALLONS_DEFAULT = 0F

        private const val CODE_POOR = 1
        private const val CODE_AVERAGE = 2
        private const val CODE_GOOD = 3
        private const val CODE_VERY_GOOD = 4

        private const val START_INDEX_INCREMENT = 1
        private const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
    }

    private fun isSpeedingEvent(severity: String): Boolean {
        // Keeps the text before the first underscore, so "speed_x" gives "speed". With no
        // underscore, indexOf returns -1 and substring throws; toDrivingEventSeverity catches
        // that.
        val input = severity.substring(0, severity.indexOf("_", 0, true))
        return input == SPEEDING
    }

    private fun parseSeverity(severity: String): String {
        // Returns the text between the first and second underscores, so "a_hard_b" gives start 2,
        // end 6 and "hard". If there is no second underscore, endIndex is -1 and substring throws.
        val startIndex = severity.indexOf("_", 0, true) + START_INDEX_INCREMENT
        val endIndex = severity.indexOf("_", startIndex, true)
        return severity.substring(startIndex, endIndex)
    }

    /**
     * Keeps the source order. A null id maps to DrivingEventType.UNKNOWN and a null type maps to
     * DrivingEventSeverity.UNKNOWN, so incomplete events are kept rather than dropped.
     */
    private fun convertEventsList(source: List<FuelEfficiencyEventSchema>): ArrayList<FuelEfficiencyScoreEvent> {
        val result = arrayListOf<FuelEfficiencyScoreEvent>()
        source.forEach { event ->
            val type = event.id?.let {
                DrivingEventType.from(it)
            } ?: DrivingEventType.UNKNOWN

            val severity = event.type?.let {
                toDrivingEventSeverity(it)
            } ?: DrivingEventSeverity.UNKNOWN

            result.add(
                FuelEfficiencyScoreEvent(
                    type = type,
                    severity = severity,
                )
            )
        }
        return result
    }

    private fun createFuelEfficiencyScoreDetail(
        trip: FuelEfficiencyTripSchema,
    ): FuelEfficiencyScoreDetail {
        // Missing fields fall back to defaults rather than failing the trip: an unknown score, a
        // date converter built from null, zero gallons and an empty event list.
        return FuelEfficiencyScoreDetail(
            tripId = trip.tripId ?: "",
            score = trip.score?.let { toFuelScore(it) } ?: FuelScore.UNKNOWN,
            startTime = trip.tripStart?.let {
                DateConverterHelper.createDateConverter(
                    value = it,
                    dateFormat = "yyyy-MM-dd HH:mm:ss.SSS"
                )
            } ?: DateConverterHelper.createDateConverter(value = null),
            predictedGallonsUsed = trip.predictedGallonsUsed ?: GALLONS_DEFAULT,
            idealGallonsUsed = trip.idealGallonsUsed ?: GALLONS_DEFAULT,
            gallonsWasted = trip.gallonsUsedDelta ?: GALLONS_DEFAULT,
            events = trip.events?.let { convertEventsList(it) } ?: arrayListOf()
        )
    }

    /**
     * Codes 1 to 4 map to POOR through VERY_GOOD. Any other value, such as 0 or 5, gives UNKNOWN.
     */
    internal fun toFuelScore(score: Int): FuelScore {
        return when (score) {
            CODE_POOR -> FuelScore.POOR
            CODE_AVERAGE -> FuelScore.AVERAGE
            CODE_GOOD -> FuelScore.GOOD
            CODE_VERY_GOOD -> FuelScore.VERY_GOOD
            else -> FuelScore.UNKNOWN
        }
    }

    // yyyy-MM-dd
    override fun toDayString(time: Long): String =
        SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.ROOT).format(Date(time))

    /**
     * "speed_anything" gives NOT_APPLICABLE whatever follows. "a_moex_b" gives VERY_EXTREME. A
     * non-speeding string with fewer than two underscores makes parsing throw and ends as UNKNOWN.
     */
    internal fun toDrivingEventSeverity(severity: String) =
        try {
            if (isSpeedingEvent(severity)) {
                DrivingEventSeverity.NOT_APPLICABLE
            } else {
                when (parseSeverity(severity)) {
                    EXTREME -> DrivingEventSeverity.EXTREME
                    VERY_EXTREME -> DrivingEventSeverity.VERY_EXTREME
                    HARD -> DrivingEventSeverity.HARD
                    else -> DrivingEventSeverity.UNKNOWN
                }
            }
        } catch (exception: Exception) {
            // Any parsing exception is turned into UNKNOWN, so one malformed event type never
            // aborts the whole conversion.
            DrivingEventSeverity.UNKNOWN
        }

    @Throws(ConversionException::class)
    override fun convertToFuelEfficiencyScoreInfo(schema: FuelEfficiencySchema): FuelEfficiencyScoreInfo {
        val fuelEfficiencyScoreDetailList = arrayListOf<FuelEfficiencyScoreDetail>()
        // forEach returns Unit, so the throw happens only when data or trips is null. An empty
        // trips list yields an info object with no trips.
        schema.data?.trips?.forEach { tripList ->
            fuelEfficiencyScoreDetailList.add(createFuelEfficiencyScoreDetail(tripList))
        } ?: throw ConversionException(httpErrorEmptyBody("FuelEfficiencyConverterImpl"))

        // The average score is mapped on its own, so it can be UNKNOWN even when trips were
        // converted.
        return FuelEfficiencyScoreInfo(
            averageScore = schema.data?.averageScore
                ?.let { toFuelScore(it) }
                ?: FuelScore.UNKNOWN,
            trips = fuelEfficiencyScoreDetailList
        )
    }

    @Throws(ConversionException::class)
    override fun convertToFuelEfficiencyScoreDetail(schema: FuelEfficiencySchema): FuelEfficiencyScoreDetail =
        schema.data?.trips?.firstOrNull()?.let {
            createFuelEfficiencyScoreDetail(it)
        } ?: throw ConversionException(httpErrorEmptyBody("FuelEfficiencyConverterImpl"))
}

/**
 * Registers one shared instance and binds it to FuelEfficiencyConverter, so injecting by the
 * interface resolves to this class.
 */
fun fetchFuelEfficiencyConverterModule(): Module = module {
    single {
        FuelEfficiencyConverterImpl()
    } bind FuelEfficiencyConverter::class
}
