package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.models.EventModel
import kotlin.math.round

/**
 * Utility to count events
 * and distances
 * for each
 * event type
 */
class EventCounter {

    /**
     * Non-drivers always get 0, and the model's events are not read at all.
     */
    internal fun eventCount(isDriver: Boolean, eventModel: EventModel) =
        if (isDriver) eventCount(eventModel) else 0

    /**
     * To count total high speed, sudden braking
     * and distracted driving events
     */
    internal fun eventCount(eventModel: EventModel): Int {
        // Only PHONE_UNLOCKED events count as distracted driving here, and no time range is
        // applied.
        return highSpeedEventCount(eventModel) +
                suddenBrakingEventCount(eventModel) +
                distractedDrivingEventCount(eventModel)
    }

    internal fun highSpeedEventCount(isDriver: Boolean, eventModel: EventModel) =
        if (isDriver) highSpeedEventCount(eventModel) else 0

    /**
     * To count total number of high speed
     * event
     *
     */
    internal fun highSpeedEventCount(eventModel: EventModel) =
        eventModel.details.filter { it.type == TripEventType.HIGH_SPEED.code }.size

    /**
     * Scales by 10 to the precision, rounds, then scales back. For precision 2, 3.14159 becomes
     * 314.159, then 314.0, then 3.14. kotlin.math.round sends exact halves to the even neighbour.
     */
    private fun round(value: Double, precision: Int): Double {
        var scale = 1.0
        for (i in 0 until precision) {
            scale *= 10.0
        }
        return round(value * scale) / scale
    }

    /**
     * Rounding comes after the contextual distance is added, so the sum is rounded once.
     * Non-drivers get 0.0.
     */
    internal fun highSpeedEventDistanceCount(
        isDriver: Boolean,
        eventModel: EventModel,
        contextualSpeedDistance: String
    ) = round(
        if (isDriver) highSpeedEventDistanceCount(
            eventModel,
            contextualSpeedDistance
        ) else 0.0, 2
    )

    /**
     * To get distance covered for
     * high speed events, plus the contextual
     * speed distance when one is given
     */
    internal fun highSpeedEventDistanceCount(
        eventModel: EventModel,
        contextualSpeedDistance: String
    ): Double {
        val speedingNotificationsTotal = eventModel
            .details
            .filter { it.type == TripEventType.HIGH_SPEED.code }.sumOf { it.milesDriven }
        return if (contextualSpeedDistance.isNotEmpty()) speedingNotificationsTotal + contextualSpeedDistance.toDouble() else speedingNotificationsTotal
    }

    internal fun suddenBrakingEventCount(isDriver: Boolean, eventModel: EventModel) =
        if (isDriver) suddenBrakingEventCount(eventModel) else 0

    /**
     * To get total
     * number of sudden braking
     * event
     */
    internal fun suddenBrakingEventCount(eventModel: EventModel) =
        eventModel.details.filter { it.type == TripEventType.SUDDEN_BRAKING.code }.size

    internal fun distractedDrivingEventCount(isDriver: Boolean, eventModel: EventModel) =
        if (isDriver) distractedDrivingEventCount(eventModel) else 0

    /**
     * To get total distracted
     * driving events
     */
    internal fun distractedDrivingEventCount(eventModel: EventModel) =
        eventModel.details.filter { it.type == TripEventType.PHONE_UNLOCKED.code }.size

    /**
     * To get the total distance of
     * high speed events between a specific
     * time range
     */
    internal fun highSpeedEventCount(
        eventModel: EventModel,
        startTimeString: String,
        endTimeString: String
    ) = eventModel
        .details.filter {
            // These are plain string comparisons. They order by time only while both sides use the
            // same zero-padded, fixed-width format. The range includes its start and excludes its
            // end.
            it.type == TripEventType.HIGH_SPEED.code &&
                    it.startTimeString >= startTimeString &&
                    it.startTimeString < endTimeString
        }.sumOf { it.milesDriven }

    /**
     * To get the total number of
     * sudden braking event between a specific
     * time range
     */
    internal fun suddenBrakingEventCount(
        eventModel: EventModel,
        startTimeString: String,
        endTimeString: String
    ) = eventModel
        .details.filter {
            it.type == TripEventType.SUDDEN_BRAKING.code &&
                    it.startTimeString >= startTimeString &&
                    it.startTimeString < endTimeString
        }.size

    /**
     * To get the number of phone unlocked
     * events between a specific time range
     */
    internal fun distractedDrivingEventCount(
        eventModel: EventModel,
        startTimeString: String,
        endTimeString: String
    ) = eventModel
        .details.filter {
            it.type == TripEventType.PHONE_UNLOCKED.code &&
                    it.startTimeString >= startTimeString &&
                    it.startTimeString < endTimeString
        }.size
}
