/*
 * Validates a parsed activity response and maps it into metrics data. The public conversion checks
 * the status and data first, then maps each metric through convertMetrics, which maps that
 * metric's events through convertEvents. Null lists become empty results rather than errors.
 */
package com.selrator.appex.user.activity.networking.convert

import com.selrator.appex.core.api.schema.user.Event
import com.selrator.appex.core.api.schema.user.Metric
import com.selrator.appex.core.api.schema.user.UserActivityResponseSchema
import com.selrator.appex.core.api.user.UserActivityMetric
import com.selrator.appex.core.api.user.UserActivityMetricsData
import com.selrator.appex.core.api.user.UserEvent

internal class UserActivityConverterImpl : UserActivityConverter {

    /**
     * Copies each event's name, total and per-trip average into a new list, keeping input order; a
     * null or empty input yields an empty list.
     */
    internal fun convertEvents(events: List<Event>?): ArrayList<UserEvent> {
        val userEvents = ArrayList<UserEvent>()
        events?.forEach { event ->
            userEvents.add(
                UserEvent(
                    event.name, event.total, event.averageEventsPerTrip
                )
            )
        }
        return userEvents
    }

    /**
     * Builds one UserActivityMetric per schema metric, in input order, and converts its nested
     * events too; a null input yields an empty list.
     */
    internal fun convertMetrics(metrics: List<Metric>?): ArrayList<UserActivityMetric> {
        val userActivityMetrics = ArrayList<UserActivityMetric>()
        metrics?.forEach { metric ->
            userActivityMetrics.add(
                UserActivityMetric(
                    metric.totalTrips,
                    metric.avgTrips,
                    metric.totalDistance,
                    metric.avgDistance,
                    metric.maxDistance,
                    metric.totalDuration,
                    metric.avgDuration,
                    metric.maxDuration,
                    metric.avgSpeed,
                    metric.maxSpeed,
                    metric.date,
                    metric.month,
                    convertEvents(metric.events)
                )
            )
        }
        return userActivityMetrics
    }

    @Throws(ConversionException::class)
    override fun toUserActivityMetrics(schema: UserActivityResponseSchema): UserActivityMetricsData {
        val status = schema.status
        // Only 2xx statuses other than 204 pass; for example, 404 with message "x" throws "User
        // Activity Exception: 404 - x", and 204 is rejected even though it is in range.
        if (status !in 200..299 || status == 204) {
            if (schema.message != null) {
                throw ConversionException("User Activity Exception: $status - ${schema.message}")
            }
            throw ConversionException("User Activity Exception with status $status")
        }

        if (schema.data == null) {
            throw ConversionException("User Activity Exception: Invalid Data with status $status")
        }

        // The org and user ids are passed through unchecked, so either may be null.
        return UserActivityMetricsData(
            schema.data?.orgId,
            schema.data?.userId,
            convertMetrics(schema.data?.metrics)
        )
    }
}
