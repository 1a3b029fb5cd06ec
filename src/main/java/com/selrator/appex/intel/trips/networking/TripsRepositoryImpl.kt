/*
 * Reads, pages through, rejects and updates a user's trips over the network for the
 * TripsRepository interface. Each operation takes the stored session and looks up an endpoint from
 * the configuration provider. It then builds a deferred request with TripsEndpoint, runs it
 * through Networking.call and branches on the three ArityResponse cases. TripConverter turns
 * successful bodies into domain objects, while empty bodies and non-OK responses become
 * TripsException messages labelled with one of the tag fields. Which failures are reported to the
 * ExceptionManager and rewrapped differs by method: the GPS trail, events-detail and mutation
 * calls catch every Exception, while the other queries catch only ConversionException and let
 * TripsException pass through unreported.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.appex.intel.trips.networking.TripsRepository.TripsException
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

/**
 * The six collaborators are constructor-injected and held as read-only properties. Apart from the
 * tag strings, the class keeps no state of its own between calls.
 */
class TripsRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val tripsEndpoint: TripsEndpoint,
    private val converter: TripConverter,
    private val exceptionManager: ExceptionManager,
    private val configurationProvider: ConfigurationProvider
) : TripsRepository {

    /**
     * The tags are passed to the error-message builders to name the failing operation. Both detail
     * queries share tripDetailTag and both mutations share tripUpdateTag, so a message alone does
     * not tell those calls apart.
     */
    private val tripSummaryTag = "Trip Summary"
    private val tripDetailTag = "Trip Details"
    private val tripUpdateTag = "Trip Update"
    private val fetchTripGpsTrailTag = "Fetch Trip Gps Trail"

    /**
     * Runs one summary page request without a page size argument and returns the raw schema. A
     * null success body or either error response becomes a TripsException. Nothing here is caught
     * or reported, so each caller's own catch decides how the error is handled.
     */
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        sinceDay: String,
        untilDay: String,
        pageNo: Int
    ): TripSummarySchema {

        // The endpoint is read from configuration on every call rather than being held in a field.
        var endpoint = configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT)

        val deferredValue =
            tripsEndpoint.queryTrips(
                tripsEndPoint = endpoint,
                userId = session.userId,
                deviceId = session.deviceId,
                sinceDay = sinceDay,
                untilDay = untilDay,
                pageNo = pageNo
            )

        // Every branch either returns the schema or throws, so no value escapes the when without a
        // body.
        when (val response = networking.call(deferredValue)) {
            is ArityResponse.Success -> {
                // A success with a null body is treated like ErrorNoBody and produces the same
                // empty-body message.
                response.data?.let {
                    return it
                } ?: throw TripsException(httpErrorEmptyBody(tripSummaryTag))
            }
            is ArityResponse.ErrorNoBody -> throw TripsException(
                httpErrorEmptyBody(
                    tripSummaryTag
                )
            )
            is ArityResponse.ErrorNotOk -> throw TripsException(
                httpErrorBadRequest(
                    response.code, response.message ?: "", tripSummaryTag
                )
            )
        }
    }

    /**
     * Loads the recorded points of one trip and converts them to Location objects. Every failure
     * is reported once to the exception manager and rethrown wrapped in a new TripsException. This
     * includes the missing-session and HTTP-error TripsExceptions raised inside the try.
     */
    override suspend fun fetchTripGpsTrail(tripId: String): List<Location> {
        try {
            val session = sessionStore.fetchSession()
                ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            var endpoint = configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT)

            val deferredValue = tripsEndpoint.fetchTripGeopoints(
                tripsEndPoint = endpoint,
                tripId = tripId,
                deviceId = session.deviceId,
                userId = session.userId
            )

            when (val response = networking.call(deferredValue)) {
                is ArityResponse.Success -> {
                    response.data?.let {
                        // A null converter result and a null body both become ConversionException,
                        // which the outer catch reports and wraps like any other error.
                        return converter.convert(it)
                            ?: throw ConversionException(
                                httpErrorEmptyBody(
                                    fetchTripGpsTrailTag
                                )
                            )
                    } ?: throw ConversionException(httpErrorEmptyBody(fetchTripGpsTrailTag))
                }
                is ArityResponse.ErrorNoBody -> throw TripsException(
                    httpErrorEmptyBody(
                        fetchTripGpsTrailTag
                    )
                )
                is ArityResponse.ErrorNotOk -> {
                    throw TripsException(
                        httpErrorBadRequest(
                            response.code, response.message ?: "", fetchTripGpsTrailTag
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    // QUERIES ----------------------------------------------
    override suspend fun queryAllTripsForUser(): TripIntelInfo {
        // Requests summary pages one after another until a short or empty page arrives, then
        // converts them all in a single converter call. Each non-null page schema is kept here in
        // request order.
        val schemaPageList = arrayListOf<TripSummarySchema>()

        try {
            // The range starts at the day containing time 0 and ends on the day after now. For
            // example, if currentTimeMillis is 1,000,000,000,000, the end-of-day string is built
            // from 1,000,086,400,000, which is one day of milliseconds later.
            val sinceDay = converter.toBeginningOfDayString(0)
            val untilDay = converter.toEndOfDayString(
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
            )
            // Pages are numbered from 0. For example, pages of 25, 25 and 7 trips issue requests
            // 0, 1 and 2 and collect three schemas.
            var pageNo = 0
            var retrievedAllTrips = false

            while (!retrievedAllTrips) {
                // The session is re-read for each page, so the user and device IDs sent are those
                // stored at the time of that page's request.
                val session =
                    sessionStore.fetchSession() ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
                try {
                    val schema = executeTripSummaryWebRequest(
                        session = session,
                        sinceDay = sinceDay,
                        untilDay = untilDay,
                        pageNo = pageNo,
                    )

                    // A page with fewer than 25 trips is the last one
                    schema.data.trips?.let {
                        schemaPageList.add(schema)
                        // If the total is an exact multiple of 25, one extra request is made. An
                        // empty trip list from that request is still added to the list, while null
                        // trips end paging without adding the schema.
                        retrievedAllTrips = it.size < 25
                    } ?: run {
                        retrievedAllTrips = true
                    }
                } catch (e: Exception) {
                    // Any request failure ends paging and is rethrown, so a partial list is never
                    // returned. Cancellation is rethrown without being reported.
                    retrievedAllTrips = true
                    if (e !is CancellationException) exceptionManager.notifyExceptionOccurred(e)
                    throw e
                }
                // The counter advances only after a page has been handled, because an exception
                // leaves the loop before reaching this line.
                pageNo++
            }

            // Only a ConversionException from here is reported to the exception manager. A
            // missing session propagates unreported.
            return converter.convert(schemaPageList)
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    /**
     * Fetches one trip's details. Only ConversionException is reported and wrapped, and it is
     * raised for a null body or a null converter result. A missing session and HTTP errors surface
     * as unreported TripsException from inside the try.
     */
    override suspend fun queryTripDetails(tripId: String): TripDetail {
        try {

            val session =
                sessionStore.fetchSession() ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            var endpoint = configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT)

            val deferredValue =
                tripsEndpoint.queryTripDetails(
                    tripsEndPoint = endpoint,
                    userId = session.userId,
                    deviceId = session.deviceId,
                    tripId = tripId
                )

            when (val response = networking.call(deferredValue)) {
                is ArityResponse.Success -> {
                    // The let block converts a non-null body, and the outer elvis covers a null
                    // body. Both failure paths use the same empty-body message under the detail
                    // tag.
                    return response.data?.let {
                        converter.convert(it) ?: throw ConversionException(
                            httpErrorEmptyBody(tripDetailTag)
                        )
                    } ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                }
                is ArityResponse.ErrorNoBody -> {
                    throw TripsException(httpErrorEmptyBody(tripDetailTag))
                }
                is ArityResponse.ErrorNotOk -> {
                    throw TripsException(
                        httpErrorBadRequest(
                            response.code, response.message ?: "", tripDetailTag
                        )
                    )
                }
            }
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    /**
     * Follows the same flow as queryTripDetails against the events endpoint. Here, however, the
     * outer catch takes every Exception, so missing sessions and HTTP errors are also reported and
     * wrapped.
     */
    override suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail {
        try {

            val session =
                sessionStore.fetchSession() ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            var endpoint = configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT)

            val deferredValue =
                tripsEndpoint.queryTripDetailsWithEvents(
                    tripsEndPoint = endpoint,
                    userId = session.userId,
                    deviceId = session.deviceId,
                    tripId = tripId
                )

            when (val response = networking.call(deferredValue)) {
                is ArityResponse.Success -> {
                    try {
                        return response.data?.let {
                            converter.convert(it) ?: throw ConversionException(
                                httpErrorEmptyBody(tripDetailTag)
                            )
                        } ?: throw ConversionException(httpErrorEmptyBody(tripDetailTag))
                    } catch (exception: ConversionException) {
                        // A conversion failure becomes a TripsException that carries only its
                        // message. The outer catch therefore sees a TripsException, reports it and
                        // wraps it again, so the caller receives a TripsException nested inside
                        // another.
                        throw TripsException(exception.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> {
                    throw TripsException(httpErrorEmptyBody(tripDetailTag))
                }
                is ArityResponse.ErrorNotOk -> {
                    throw TripsException(
                        httpErrorBadRequest(
                            response.code, response.message ?: "", tripDetailTag
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    /**
     * Fetches a single page for a caller-chosen time range, using the summary request that sends
     * no page size. The schema and pageNo are both handed to the converter. Only
     * ConversionException is reported; request and session errors propagate as unreported
     * TripsException.
     */
    override suspend fun queryTrips(since: Long, until: Long, pageNo: Int): TripIntelInfo {
        try {
            val session =
                sessionStore.fetchSession() ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            // Both bounds go through the same converter calls as in queryAllTripsForUser, so the
            // request carries day strings rather than raw milliseconds.
            val sinceDay = converter.toBeginningOfDayString(since)
            val untilDay = converter.toEndOfDayString(until)

            val schema = executeTripSummaryWebRequest(
                session = session,
                sinceDay = sinceDay,
                untilDay = untilDay,
                pageNo = pageNo,
            )

            return converter.convert(schema, pageNo)
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    // MUTATIONS -------------------------------------
    override suspend fun rejectTrip(tripId: String, rejectionReason: TripRejectionReason) {
        // Sends the rejection reason, converted to trip properties, for one trip. A success branch
        // needs nothing from the response. Every failure, including a missing session, is reported
        // and rethrown wrapped in a TripsException.
        try {
            val session = sessionStore.fetchSession() ?: throw TripsException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            // This uses the VehicleModeUpdate endpoint key, not the Trips endpoint used by the
            // queries, and updateTrip reads the same key. The conversion of rejectionReason runs
            // before the call, inside the try, so a converter failure is also reported.
            var endpoint = configurationProvider.fetch(Configuration.VehicleModeUpdate.ENDPOINT)

            when (
                val response = networking.call(
                    tripsEndpoint.rejectTrip(
                        tripsEndPoint = endpoint,
                        userId = session.userId,
                        tripId = tripId,
                        tripProps = converter.convert(rejectionReason)
                    )
                )
            ) {
                is ArityResponse.Success -> {
                    // Nothing else to do on success
                }
                is ArityResponse.ErrorNoBody -> {
                    throw TripsException(
                        httpErrorEmptyBody(tripUpdateTag)
                    )
                }
                is ArityResponse.ErrorNotOk -> {
                    throw TripsException(
                        httpErrorBadRequest(
                            response.code, response.message ?: "", tripUpdateTag
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    override suspend fun restoreTrip(tripId: String) {
        // Restoring is a rejection with reason DRIVING. It therefore shares rejectTrip's endpoint,
        // tag, reporting and exception wrapping.
        rejectTrip(tripId, TripRejectionReason.DRIVING)
    }

    /**
     * The trip ID is taken from the properties object itself, and the whole object is also
     * converted into the request's trip properties. As in rejectTrip, every failure is reported
     * and wrapped.
     */
    override suspend fun updateTrip(properties: TripUpdateProperties) {
        try {
            val session =
                sessionStore.fetchSession()
                    ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")

            // This reads the same VehicleModeUpdate endpoint key as rejectTrip.
            val endpoint = configurationProvider.fetch(Configuration.VehicleModeUpdate.ENDPOINT)

            when (
                val response = networking.call(
                    tripsEndpoint.updateTrip(
                        tripsEndPoint = endpoint,
                        userId = session.userId,
                        tripId = properties.tripId,
                        tripProps = converter.convert(properties)
                    )
                )
            ) {
                is ArityResponse.Success -> {
                    // Nothing else to do on success
                }
                is ArityResponse.ErrorNoBody -> {
                    throw TripsException(
                        httpErrorEmptyBody(tripUpdateTag)
                    )
                }
                is ArityResponse.ErrorNotOk -> {
                    throw TripsException(
                        httpErrorBadRequest(
                            response.code, response.message ?: "", tripUpdateTag
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }

    /**
     * Behaves the same as the first summary request but passes pageSize through to the endpoint.
     * Because it is private, the four-argument queryTrips is its only caller.
     */
    private suspend fun executeTripSummaryWebRequest(
        session: Session,
        sinceDay: String,
        untilDay: String,
        pageSize: Int,
        pageNo: Int
    ): TripSummarySchema {

        var endpoint =
            configurationProvider.fetch(Configuration.Trips.TRIPS_ENDPOINT)

        val deferredValue =
            tripsEndpoint.queryTrips(
                tripsEndPoint = endpoint,
                userId = session.userId,
                deviceId = session.deviceId,
                sinceDay = sinceDay,
                untilDay = untilDay,
                pageSize = pageSize,
                pageNo = pageNo
            )

        // The error mapping matches the other summary request, so callers cannot tell from the
        // message which overload failed.
        when (val response = networking.call(deferredValue)) {
            is ArityResponse.Success -> {
                response.data?.let {
                    return it
                } ?: throw TripsException(
                    httpErrorEmptyBody(tripSummaryTag)
                )
            }
            is ArityResponse.ErrorNoBody -> throw TripsException(
                httpErrorEmptyBody(
                    tripSummaryTag
                )
            )
            is ArityResponse.ErrorNotOk -> throw TripsException(
                httpErrorBadRequest(
                    response.code, response.message ?: "", tripSummaryTag
                )
            )
        }
    }

    /**
     * Works like the three-argument queryTrips but lets the caller choose the page size. The
     * converter still receives only the schema and pageNo, not pageSize.
     */
    override suspend fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int
    ): TripIntelInfo {

        try {
            val session =
                sessionStore.fetchSession() ?: throw TripsException("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            val sinceDay = converter.toBeginningOfDayString(since)
            val untilDay = converter.toEndOfDayString(until)

            val schema = executeTripSummaryWebRequest(
                session = session,
                sinceDay = sinceDay,
                untilDay = untilDay,
                pageSize = pageSize,
                pageNo = pageNo,
            )
            // Only a ConversionException from this conversion or from the day-string calls above
            // is reported. Errors from the request itself leave unreported as TripsException.
            return converter.convert(schema, pageNo)
        } catch (exception: ConversionException) {
            exceptionManager.notifyExceptionOccurred(exception)
            throw TripsException(exception)
        }
    }
}
