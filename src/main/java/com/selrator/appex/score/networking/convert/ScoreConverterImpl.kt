/*
 * Maps the network score schema to the app's Score model. The public toScore unwraps the schema's
 * data payload and hands it to a private overload. That overload reads each field, parses the
 * three timestamp strings with one fixed pattern, wraps the distance in a DistanceConverter and
 * fills four missing values from companion defaults. The class holds no state, so one instance can
 * serve every call.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.schema.score.ScoreDataSchema
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

/**
 * Implementation of [ScoreConverter].
 */
internal class ScoreConverterImpl : ScoreConverter {

    override fun toScore(schema: ScoreSchema): Score {
        return toScore(schema.data)
    }

    /**
     * Overall score, total distance, trip count and user status fall back to companion defaults
     * when null. The other fields, dates aside, are passed to Score unchanged.
     */
    private fun toScore(schema: ScoreDataSchema): Score {
        val brakingScore = schema.brakingScore
        val distractedScore = schema.distractedDrivingScore
        val earliestActiveDate = DateConverterHelper.createDateConverter(
            schema.earliestActiveDatetime,
            TIME_FORMAT
        )
        val latestActiveDate = DateConverterHelper.createDateConverter(
            schema.latestActiveDatetime,
            TIME_FORMAT
        )
        val observedDays = schema.observedDays
        val overallScore = schema.score ?: DEFAULT_OVERALL_SCORE
        val speedingScore = schema.speedingScore
        val timeCalculated = DateConverterHelper.createDateConverter(
            schema.timeCalculated,
            TIME_FORMAT
        )
        val todScore = schema.timeOfDayScore

        val totalDistance = schema.totalMiles ?: DEFAULT_TOTAL_DISTANCE
        // The raw totalMiles value, or 0.0 when absent, is handed to DistanceConverter as is.
        val distance = DistanceConverter(totalDistance)
        val tripCount = schema.tripCount ?: DEFAULT_TRIP_COUNT
        val userStatus = schema.userStatus ?: DEFAULT_USER_STATUS

        // Arguments are positional, so their order must match the Score constructor.
        return Score(brakingScore,
            distractedScore,
            earliestActiveDate,
            latestActiveDate,
            observedDays,
            overallScore,
            speedingScore,
            timeCalculated,
            todScore,
            distance,
            tripCount,
            userStatus)
    }

    companion object {

        /**
         * ISO-8601 style with milliseconds and an X zone designator, used for all three
         * timestamps.
         */
        private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"
        private const val DEFAULT_OVERALL_SCORE = 100
        private const val DEFAULT_TOTAL_DISTANCE = 0.0
        private const val DEFAULT_TRIP_COUNT = 0
        private const val DEFAULT_USER_STATUS = ""
    }
}
