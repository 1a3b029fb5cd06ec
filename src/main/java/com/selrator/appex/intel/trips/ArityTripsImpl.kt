/*
 * Turns trip-history queries and trip edits into callback-based calls, each run asynchronously in
 * the injected coroutine scope. Every public method follows the same path: read a configuration
 * flag, make one repository call, then report through onFailure or onSuccess. Queries and the
 * geopoint fetch depend on Trips.ENABLED, while update, reject and restore depend on
 * VehicleModeUpdate.ENABLED. A repository exception becomes an ArityTripFailure carrying its
 * message or a generated fallback. Anything else thrown inside the coroutine, including from the
 * callbacks, is logged and passed to the exception manager.
 */
package com.selrator.appex.intel.trips

import android.location.Location

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.errorUnableToPerformQuery
import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The configuration provider and logger may be null: with no provider every feature counts as
 * enabled, and with no logger the failure is only sent to the exception manager.
 */
internal class ArityTripsImpl(
    private val repository: TripsRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
) : ArityTrips {

    /**
     * This overload passes no page size, so the repository's own paging decides how many trips a
     * page holds.
     */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageNo: Int,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: (info: TripIntelInfo) -> Unit
    ) {
        // launch returns at once, so the caller gets no result here. Each callback runs later on
        // the scope's dispatcher, and only if the scope is still active.
        scope.launch {
            try {
                // The flag is read on every call rather than cached, so a configuration change
                // takes effect on the next query. When the flag is off, the repository is never
                // called.
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                    return@launch
                }

                // The inner try covers only the repository call. A repository error therefore
                // reaches the caller as onFailure, while errors anywhere else fall through to the
                // outer catch.
                val tripsInfo = try {
                    repository.queryTrips(since, until, pageNo)
                } catch (ex: Exception) {
                    // When the exception has no message, the fallback text names the operation, so
                    // the caller always gets a non-null description.
                    onFailure(ArityTripFailure(
                        ex.message ?: errorUnableToPerformQuery(name = "Select trip summary list")))
                    return@launch
                }

                // onSuccess sits outside the inner try. If it throws, the error is logged and
                // notified, and onFailure is not called.
                onSuccess(tripsInfo)

            } catch (e: Exception) {
                // This outer catch also receives exceptions thrown by onFailure or by the
                // configuration lookup. The caller hears nothing more after that.
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * This matches the overload above, except that pageSize is passed through for the repository
     * to apply.
     */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: (info: TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                    return@launch
                }

                val tripsInfo = try {
                    repository.queryTrips(since, until, pageSize, pageNo)
                } catch (ex: Exception) {
                    onFailure(ArityTripFailure(
                        ex.message ?: errorUnableToPerformQuery(name = "Select trip summary list")))
                    return@launch
                }

                onSuccess(tripsInfo)

            } catch (e: Exception) {
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * There are no time or page bounds here: the repository is asked for every trip of the user,
     * and the whole result goes to onSuccess in one call.
     */
    override fun queryAllTrips(
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: (info: TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                    return@launch
                }
                val tripIntelInfoList = try {
                    repository.queryAllTripsForUser()
                } catch (ex: Exception) {
                    onFailure(ArityTripFailure(
                        ex.message ?: errorUnableToPerformQuery(name = "Select all trips list")))
                    return@launch
                }
                onSuccess(tripIntelInfoList)
            } catch (e: Exception) {
                logger?.logException("Query all trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Uses the trips flag and the same fallback text as queryTripDetailsWithEvents. The two differ
     * only in which repository method they call.
     */
    override fun queryTripDetails(
        tripId: String,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: (info: TripDetail) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                    return@launch
                }

                val tripDetail = try {
                    repository.queryTripDetails(tripId)
                } catch (ex: Exception) {
                    onFailure(ArityTripFailure(
                        ex.message ?: errorUnableToPerformQuery(name = "Select trip details for $tripId")))
                    return@launch
                }

                onSuccess(tripDetail)

            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * The result has the same TripDetail type as in queryTripDetails. Any event data is whatever
     * the repository's with-events query fills in.
     */
    override fun queryTripDetailsWithEvents(
        tripId: String,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: (info: TripDetail) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                    return@launch
                }

                val tripDetail = try {
                    repository.queryTripDetailsWithEvents(tripId)
                } catch (ex: Exception) {
                    onFailure(ArityTripFailure(
                        ex.message ?: errorUnableToPerformQuery(name = "Select trip details for $tripId")))
                    return@launch
                }

                onSuccess(tripDetail)

            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Delegates the gating and error handling to fetchTrails, then pairs the returned locations
     * with the tripId. For example, a list of 3 points becomes TripGeopointDetail(tripId, those 3
     * points).
     */
    override fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: (trail: TripGeopointDetail) -> Unit
    ) {
        fetchTrails(tripId, onFailure) { locations ->
            onSuccess(TripGeopointDetail(tripId, locations))
        }
    }

    /**
     * This is gated by the driving-mode update flag rather than the trips flag, so trip edits can
     * be turned off while queries keep working.
     */
    override fun updateTrip(
        properties: TripUpdateProperties,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Updating driving mode is disabled"))
                    return@launch
                }

                try {
                    // Any return value is ignored. Success means only that the call did not throw,
                    // which is why onSuccess takes no arguments.
                    repository.updateTrip(properties)
                } catch (ex: Exception) {
                    onFailure(
                        ArityTripFailure(
                            ex.message ?: errorUnableToPerformQuery(
                                "Update trip details for trip id: ${properties.tripId}"
                            )
                        )
                    )
                    return@launch
                }

                onSuccess()

            } catch (e: Exception) {
                logger?.logException("Update trip failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Shares the driving-mode flag with updateTrip and restoreTrip, so one setting turns all three
     * edits on or off together.
     */
    override fun rejectTrip(
        tripId: String,
        rejectionReason: TripRejectionReason,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Trip Removal is Disabled"))
                    return@launch
                }

                try {
                    // The rejection reason is passed to the repository unchanged. The fallback
                    // message uses only the tripId.
                    repository.rejectTrip(tripId, rejectionReason)
                } catch (ex: Exception) {
                    onFailure(
                        ArityTripFailure(
                            ex.message ?: errorUnableToPerformQuery(
                                "Remove Trip from Scoring for trip id: $tripId"
                            )
                        )
                    )
                    return@launch
                }

                onSuccess()

            } catch (e: Exception) {
                logger?.logException("Trip Removal failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Restore uses the same gate and failure path as rejectTrip and calls the repository with only
     * the tripId.
     */
    override fun restoreTrip(
        tripId: String,
        onFailure: (error: ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Trip Restoration is Disabled"))
                    return@launch
            }

                try {
                    repository.restoreTrip(tripId)
                } catch (ex: Exception) {
                    onFailure(
                        ArityTripFailure(
                            ex.message ?: errorUnableToPerformQuery(
                                "Restore Trip for trip id: $tripId"
                            )
                        )
                    )
                    return@launch
                }

                onSuccess()

            } catch (e: Exception) {
                logger?.logException("Trip Restoration failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    // Enabled unless a configuration provider explicitly turns it off
    private fun isUpdateDrivingModeEnabled() =
        configurationProvider?.fetch(Configuration.VehicleModeUpdate.ENABLED) != false


    /**
     * Keeps the flag check and error handling out of fetchTripGeopointTrails. Its onSuccess
     * receives the raw location list, so the caller chooses how to wrap it.
     */
    private fun fetchTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (List<Location>) -> Unit
    ) {
        // Like the public methods, this launches its own coroutine. fetchTripGeopointTrails
        // therefore returns before any location is fetched.
        scope.launch {
            try {
                if (!isTripIntelEnabled()) {
                    onFailure(ArityTripFailure("Fetching trip geopoints is disabled"))
                    return@launch
                }

                val locations = try {
                    // An empty list is not treated as a failure and is passed to onSuccess as is.
                    repository.fetchTripGpsTrail(tripId)
                } catch (ex: Exception) {
                    onFailure(
                        ArityTripFailure(
                            ex.message ?: errorUnableToPerformQuery(
                                "Fetch geopoints for $tripId"
                            )
                        )
                    )
                    return@launch
                }

                onSuccess(locations)

            } catch (e: Exception) {
                logger?.logException("Fetch trip geopoints failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    // Enabled unless a configuration provider explicitly turns it off
    private fun isTripIntelEnabled(): Boolean {
        // A null provider and a null fetch result both compare unequal to false. Only an explicit
        // false returns false.
        return configurationProvider?.fetch(Configuration.Trips.ENABLED) != false
    }
}
