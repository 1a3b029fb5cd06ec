/*
 * Maps between the networking schema types and the core user domain types in both directions.
 * Responses come in through convert(UserBehaviorSchema), which walks each commute down to its
 * paths, time ranges, durations and corner locations, and rebuilds the echoed query as a
 * CommuteRequest. Requests go out through convert(CommuteRequest), which turns Location values
 * into latitude/longitude schemas and DayOfWeek values into numeric codes. The only input checked
 * here is the weekday code: an unknown number raises ConversionException and stops the whole
 * conversion.
 */
package com.selrator.appex.intel.user.networking.convert

import android.location.Location
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.schema.user.UserCommutePathSchema
import com.selrator.appex.core.api.schema.user.UserCommuteSchema
import com.selrator.appex.core.api.schema.user.UserDestinationSchema
import com.selrator.appex.core.api.schema.user.UserDurationSchema
import com.selrator.appex.core.api.schema.user.UserLocationSchema
import com.selrator.appex.core.api.schema.user.UserOriginSchema
import com.selrator.appex.core.api.schema.user.UserTimeSchema
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommutePath
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.Destination
import com.selrator.appex.core.api.user.Duration
import com.selrator.appex.core.api.user.Origin
import com.selrator.appex.core.api.user.TimeRange
import com.selrator.appex.core.api.user.UserCommutes

internal class UserConverterImpl(
    private val reverseGeocoder: ReverseGeocoder,
) : UserConverter {

    /**
     * Throws if any commute or the query carries a weekday code outside 0..6; a single bad commute
     * fails the whole response rather than being skipped.
     */
    @Throws(ConversionException::class)
    override fun convert(schema: UserBehaviorSchema): UserCommutes {
        return UserCommutes(
            convert(schema = schema.data.commutes),
            convert(schema = schema.data.query)
        )
    }

    /**
     * A null origin, destination or day stays null in the schema, while a set day becomes its
     * code, so DayOfWeek.FRIDAY is sent as 5; dayOfWeek and the times pass through unchanged.
     */
    override fun convert(request: CommuteRequest): UserBehaviorRequestSchema {
        return UserBehaviorRequestSchema(
            origin = request.origin?.let { convert(request = it) },
            dayOfWeek = request.dayOfWeek,
            departureDayOfWeek = request.departureDay?.let { convertDayOfWeek(it) },
            departureTime = request.departureTime,
            destination = request.destination?.let { convert(request = it) },
            arrivalDayOfWeek = request.arrivalDay?.let { convertDayOfWeek(it) },
            arrivalTime = request.arrivalTime,
            limit = request.limit,
            isDemo = request.isDemo,
            commuteId = request.commuteId,
            commuteFreqLessThan = request.commuteFreqLessThan,
            commuteFreqGreaterThan = request.commuteFreqGreaterThan,
        )
    }

    /**
     * Keeps the server's order, and an empty list gives an empty list.
     */
    @Throws(ConversionException::class)
    internal fun convert(schema: List<UserCommuteSchema>): List<Commute> {
        return schema.map { convert(schema = it) }
    }

    /**
     * A null path list from the server becomes an empty list, so Commute.paths built here is never
     * null.
     */
    private fun convertPaths(paths: List<UserCommutePathSchema>?): List<CommutePath> {
        val list = mutableListOf<CommutePath>()
        paths?.forEach {
            list.add(convert(schema = it))
        }
        return list
    }

    /**
     * Inverse of the DayOfWeek overload: 3 gives WEDNESDAY, while 7 or -1 throws.
     */
    @Throws(ConversionException::class)
    internal fun convertDayOfWeek(dayOfWeek: Int): DayOfWeek = when (dayOfWeek) {
        CODE_SUNDAY -> DayOfWeek.SUNDAY
        CODE_MONDAY -> DayOfWeek.MONDAY
        CODE_TUESDAY -> DayOfWeek.TUESDAY
        CODE_WEDNESDAY -> DayOfWeek.WEDNESDAY
        CODE_THURSDAY -> DayOfWeek.THURSDAY
        CODE_FRIDAY -> DayOfWeek.FRIDAY
        CODE_SATURDAY -> DayOfWeek.SATURDAY
        else -> throw ConversionException("Invalid day of week value: $dayOfWeek")
    }

    /**
     * The when has no else branch, so the compiler requires a branch for each DayOfWeek constant;
     * the result always lies in 0..6 and reads back through the Int overload.
     */
    internal fun convertDayOfWeek(dayOfWeek: DayOfWeek) = when (dayOfWeek) {
        DayOfWeek.SUNDAY -> CODE_SUNDAY
        DayOfWeek.MONDAY -> CODE_MONDAY
        DayOfWeek.TUESDAY -> CODE_TUESDAY
        DayOfWeek.WEDNESDAY -> CODE_WEDNESDAY
        DayOfWeek.THURSDAY -> CODE_THURSDAY
        DayOfWeek.FRIDAY -> CODE_FRIDAY
        DayOfWeek.SATURDAY -> CODE_SATURDAY
    }

    /**
     * Only latitude and longitude are sent; altitude, accuracy and time on the Location are not
     * carried.
     */
    private fun convert(request: Location): UserLocationSchema {
        return UserLocationSchema(
            longitude = request.longitude,
            latitude = request.latitude,
        )
    }

    /**
     * Rebuilds the query echoed in a response; isDemo and the two frequency bounds are not read
     * back, so the returned CommuteRequest keeps its constructor defaults for them.
     */
    @Throws(ConversionException::class)
    private fun convert(schema: UserBehaviorRequestSchema): CommuteRequest {
        return CommuteRequest(
            origin = schema.origin?.let { convert(it) },
            dayOfWeek = schema.dayOfWeek,
            departureDay = schema.departureDayOfWeek?.let { convertDayOfWeek(it) },
            departureTime = schema.departureTime,
            destination = schema.destination?.let { convert(it) },
            arrivalDay = schema.arrivalDayOfWeek?.let { convertDayOfWeek(it) },
            arrivalTime = schema.arrivalTime,
            limit = schema.limit,
            commuteId = schema.commuteId,
        )
    }

    /**
     * A missing commuteId or tripId becomes an empty string, so callers must test for blank rather
     * than null; an absent day stays null, but a day code out of range throws.
     */
    @Throws(ConversionException::class)
    private fun convert(schema: UserCommuteSchema): Commute {
        return Commute(
            likelihood = schema.likelihood,
            origin = convert(schema = schema.origin),
            dayOfWeek = schema.dayOfWeek,
            departureDay = schema.departureDayOfWeek?.let { convertDayOfWeek(it) },
            departureTimeRange = convert(schema = schema.departureTime),
            destination = convert(schema = schema.destination),
            arrivalDay = schema.arrivalDayOfWeek?.let { convertDayOfWeek(it) },
            arrivalTimeRange = convert(schema = schema.arrivalTime),
            lastUpdate = schema.updatedTs,
            commuteId = schema.commuteId ?: "",
            latestTripId = schema.tripId ?: "",
            paths = convertPaths(paths = schema.paths),
        )
    }

    private fun convert(schema: UserCommutePathSchema): CommutePath {
        return CommutePath(
            id = schema.pathId,
            lastTrip = schema.pathLatestTrip,
            count = schema.pathCount,
            probability = schema.pathProbability
        )
    }

    /**
     * An origin is a box given by two corners plus the dwell duration there, whereas a destination
     * has corners only.
     */
    private fun convert(schema: UserOriginSchema): Origin
    {
        return Origin(
            northeastCorner = convert(schema = schema.northeast),
            duration = convert(schema = schema.dwellDuration),
            southwestCorner = convert(schema = schema.southwest)
        )
    }

    private fun convert(schema: UserDestinationSchema): Destination
    {
        return Destination(
            northeastCorner = convert(schema = schema.northeast),
            southwestCorner = convert(schema = schema.southwest),
        )
    }

    /**
     * Copies the three values as given, with no check that earliest, median and latest are in
     * order.
     */
    private fun convert(schema: UserTimeSchema): TimeRange {
        return TimeRange(
            earliest = schema.earliest,
            median = schema.median,
            latest = schema.latest
        )
    }

    private fun convert(schema: UserDurationSchema): Duration {
        return Duration(
            minimum = schema.minimum,
            median = schema.median,
            maximum = schema.maximum
        )
    }

    /**
     * Builds an Android Location with provider name "gps" and sets only its coordinates, so
     * accuracy, altitude and time are left unset.
     */
    private fun convert(schema: UserLocationSchema): Location {
        val location = Location("gps")
        location.latitude = schema.latitude
        location.longitude = schema.longitude

        return location
    }
}
