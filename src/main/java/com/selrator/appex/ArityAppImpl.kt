package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.appex.user.activity.ArityUserActivity
import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.http.RemoteConfigEndpoint
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import android.util.Log
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.registration.PushNotificationMappingRequest
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserActivityMetricsData
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.component.inject

/**
 * Builds a module whose factory creates a new ArityAppImpl on every resolution, also bound as
 * ArityApp. Any argument passed here takes the place of the graph's binding for that dependency.
 */
fun fetchArityAppModule(
    arityConfig: ArityConfig? = null,
    registration: ArityRegistration? = null,
    sessionStore: SessionStore? = null,
    driving: ArityDriving? = null,
    trips: ArityTrips? = null,
    score: ArityScore? = null,
    user: ArityUser? = null,
    exceptionManager: ExceptionManager? = null,
    keepAliveManager: KeepAliveManager? = null,
    killswitch: Killswitch? = null,
    configProvider: ConfigurationProvider? = null,
    configReceiver: ConfigurationReceiver? = null,
    fuelEfficiency: ArityFuelEfficiency? = null,
    mobilityScore: ArityMobilityScore? = null,
    userActivity: ArityUserActivity? = null,
    remoteConfigEndpoint: RemoteConfigEndpoint? = null
): Module = module {

    // Each dependency falls back to Koin resolution when not supplied explicitly.
    factory<ArityAppImpl> {
        // configProvider and configReceiver use getOrNull, so they may be absent from the graph.
        // Every other unsupplied dependency makes get() throw when ArityApp is requested, not when
        // the module is built.
        ArityAppImpl(
            arityConfig ?: get(),
            registration ?: get(),
            driving ?: get(),
            trips ?: get(),
            score ?: get(),
            exceptionManager ?: get(),
            user ?: get(),
            configProvider ?: getOrNull(),
            sessionStore ?: get(),
            keepAliveManager ?: get(),
            killswitch ?: get(),
            configReceiver ?: getOrNull(),
            fuelEfficiency ?: get(),
            mobilityScore ?: get(),
            userActivity ?: get(),
            remoteConfigEndpoint ?: get()
        )
    } bind ArityApp::class
}

/** [ArityApp] implementation. */
class ArityAppImpl(
    override val config: ArityConfig,
    private val registration: ArityRegistration,
    private val driving: ArityDriving,
    private val trips: ArityTrips,
    private val score: ArityScore,
    private val exceptionManager: ExceptionManager,
    private val user: ArityUser,
    private val configProvider: ConfigurationProvider?,
    sessionStore: SessionStore,
    private val keepAliveManager: KeepAliveManager,
    killswitch: Killswitch,
    private val configReceiver: ConfigurationReceiver?,
    private val fuelEfficiency: ArityFuelEfficiency,
    private val mobilityScore: ArityMobilityScore,
    private val userActivity: ArityUserActivity,
    private val remoteConfigEndpoint: RemoteConfigEndpoint
) : ArityApp, ArityDriving.Listener,
    ArityRegistration.RegistrationListener, TokenRefreshListener,
    ExceptionManager.ArityExceptionListener, ApplicationStateMonitor.Listener {

    // Orgs allowed to request a manual token refresh
    private val refreshableOrgs = listOf("arity-appex-test", "app-mod-uk-arity")

    /**
     * The defaults are no-ops, so a registration result that arrives before any callback is
     * attached, or after logout or opt-out, is dropped.
     */
    private var initFailureLambda: ((ArityInitializationFailure) -> Unit) by Atomic({})
    private var initSuccessLambda: ((ArityApp, ArityApp.InitializationType) -> Unit) by Atomic({ _, _ -> })

    private var inReconnectMode: Boolean by Atomic(false)

    private val sessionStore: SessionStore by Atomic(sessionStore)

    private val killswitch: Killswitch by Atomic(killswitch)

    override var isInitialized: Boolean by Atomic(false)

    private var sdkStarted: Boolean by Atomic(false)

    /**
     * Resolved on first use rather than at construction.
     */
    private val provider: ArityProvider by lazy { AritySDK.provider }

    /**
     * Fetches the Arity logger, or null while the SDK is not started
     */
    override val logger: ArityLogging? get() {
        // The logger is injected lazily through Koin on first access, and that injection can throw
        // if no definition exists. Any such failure yields null, as does a stopped SDK.
        return try {
            if (sdkStarted) {
                injectedLogger
            } else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns all the trips of the specified user
     *
     * @param listener [ArityApp.QueryListener] to respond to query results
     */
    override fun fetchAllTrips(listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            trips.queryAllTrips(listener::onFailure, listener::onResult)
        }
    }

    /**
     * Fetch score for specified user.
     *
     * @param listener [ArityApp.QueryListener] to respond to fetched [Score]
     */
    override fun fetchScore(listener: ArityApp.QueryListener<Score?>) {
        checkKillswitch(listener) {
            score.queryScore(listener::onFailure, listener::onResult)
        }
    }

    /**
     * Fetch trip details for a specified trip Id.
     *
     * @param tripId Contains the trip Id to fetch details.
     * @param listener [ArityApp.QueryListener] to respond to fetched [TripDetail]
     */
    override fun fetchTripDetails(tripId: String, includeEvents: Boolean, listener: ArityApp.QueryListener<TripDetail>) {
        checkKillswitch(listener) {
            if (includeEvents) {
                trips.queryTripDetailsWithEvents(tripId, listener::onFailure, listener::onResult)
            } else {
                trips.queryTripDetails(tripId,
                    listener::onFailure,
                    listener::onResult)
            }
        }
    }

    /**
     * Fetch trip geopoint trails for a specified trip Id.
     *
     * @param tripId Contains the trip Id to fetch details.
     * @param listener [ArityApp.QueryListener] to respond to fetched [TripGeopointDetail]
     */
    override fun fetchTripGeopointTrails(tripId: String, listener: ArityApp.QueryListener<TripGeopointDetail>) {
        checkKillswitch(listener) {
            trips.fetchTripGeopointTrails(tripId, listener::onFailure, listener::onResult)
        }
    }

    /**
     * Fetch trips for the currently authenticated user.
     *
     * @param since Unix Timestamp representing the timestamp in which to fetch trips since.
     * @param until Unix Timestamp representing the timestamp in which to fetch trips until.
     * @param listener [ArityApp.QueryListener] to respond to fetched [TripIntelInfo]
     */
    override fun fetchTrips(since: Long, until: Long, pageNumber: Int, listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            trips.queryTrips(since, until, pageNumber, listener::onFailure, listener::onResult)
        }
    }

    /**
     * Fetch trips for the currently authenticated user.
     *
     * @param since            Unix Timestamp representing the timestamp in which to fetch trips since.
     * @param until            Unix Timestamp representing the timestamp in which to fetch trips until.
     * @param pageSize         Int: The amount of trips each page should contain
     * @param pageNumber       Int: The page number to request
     * @param listener         [ArityApp.QueryListener] to respond to fetched [TripIntelInfo]
     */
    override fun fetchTrips(since: Long, until: Long, pageSize: Int, pageNumber: Int,
                            listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            // A page size of 0 or less never reaches the query; it fails at once through the
            // listener.
            if(pageSize > 0) {
                trips.queryTrips(since, until, pageSize, pageNumber,
                    listener::onFailure,
                    listener::onResult)
            } else {
                listener.onFailure(Exception("Page Size must be at least 1 or greater"))
            }
        }
    }

    /**
     * Fetch trips for the currently authenticated user.
     *
     * @param since            String: Representing the date in which to fetch trips since.
     * @param until            String: Representing the date in which to fetch trips until.
     * @param dateFormatString String: Representing the date format pattern used by [SimpleDateFormat]
     * @param pageSize         Int: The amount of trips each page should contain
     * @param pageNumber       Int: The page number to request
     * @param listener [ArityApp.QueryListener] to respond to fetched [TripIntelInfo]
     */
    override fun fetchTrips(since: String, until: String, dateFormatString: String, pageSize: Int,
                            pageNumber: Int,
                            listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            try {
                // The pattern is applied with the device's default locale, so locale-dependent
                // fields such as month names must match the device language. An invalid pattern or
                // unparseable text throws, and the catch reports the exception to both the
                // exception manager and the listener.
                val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
                val sinceDate = dateFormat.parse(since)
                val untilDate = dateFormat.parse(until)
                // The dates are parsed before the page size is checked, so bad date strings fail
                // first, even when the page size is also invalid.
                if (sinceDate != null && untilDate != null && pageSize > 0) {
                    fetchTrips(sinceDate, untilDate, pageSize, pageNumber, listener)
                } else if (pageSize <= 0) {
                    listener.onFailure(Exception("Page Size must be at least 1 or greater"))
                } else if (sinceDate == null && untilDate == null) {
                    listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
                } else if (sinceDate == null) {
                    listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
                } else {
                    listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                listener.onFailure(e)
            }
        }
    }

    /**
     * Fetch trips for the currently authenticated user.
     *
     * @param since            String: Representing the date in which to fetch trips since.
     * @param until            String: Representing the date in which to fetch trips until.
     * @param dateFormatString String: Representing the date format pattern used by [SimpleDateFormat]
     * @param listener [ArityApp.QueryListener] to respond to fetched [TripIntelInfo]
     */
    override fun fetchTrips(since: String, until: String, dateFormatString: String, pageNumber: Int,
                            listener: ArityApp.QueryListener<TripIntelInfo>) {
        checkKillswitch(listener) {
            try {
                // This is the same parsing as the paged overload, but it delegates to the Date
                // overload without a page size.
                val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
                val sinceDate = dateFormat.parse(since)
                val untilDate = dateFormat.parse(until)
                if (sinceDate != null && untilDate != null) {
                    fetchTrips(sinceDate, untilDate, pageNumber, listener)
                } else if (sinceDate == null && untilDate == null) {
                    listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
                } else if (sinceDate == null) {
                    listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
                } else {
                    listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                listener.onFailure(e)
            }
        }
    }

    /**
     * Opt the authenticated user out of data sale.
     *
     * @param listener [ArityApp.UpdateListener] to respond to success / failures
     */
    override fun dataSaleOptOut(listener: ArityApp.UpdateListener) {
        // There is no killswitch check here. An exception thrown while starting the request goes
        // only to the exception manager, and the listener is not called.
        try {
            registration.dataSaleOptOut(listener::onFailure, listener::onSuccess)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Update the ad id used for trip processing.  Fails if the user has opted out of data sale
     * or the driving engine does not accept the new ad id.
     *
     * @param adId The ad id of the user
     * @param listener [ArityApp.UpdateListener] to respond to success / failures
     */
    override fun updateAdId(adId: String, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            // Data sale opt-in is checked first; the engine is asked to take the new ad id only
            // after it passes. A false result from the engine becomes a failure, with a message
            // that says whether a trip is in progress.
            if (provider.isDataSaleOptIn()) {
                if (driving.updateAdId(adId)) {
                    val infoMsg = "New ad id provided to the SDK"
                    logger?.logEvent("user_authorization.idfa", infoMsg)
                    listener.onSuccess()
                } else {
                    val infoMsg: String = (if (isInTrip)
                        "Unable to provide an updated ad id.  Driving engine in currently in a trip."
                    else
                        "Unable to provide an updated ad id.")
                    logger?.logEvent("exception.adId.update_failed", infoMsg)
                    listener.onFailure(java.lang.Exception(infoMsg))
                }
            } else {
                logger?.logEvent("exception.adId.update_failed", "User Opted Out for Data Sale")
                listener.onFailure(java.lang.Exception("User Opted Out for Data Sale"))
            }
        }
    }

    /**
     * Update the meta data used for trip processing.  Passing null clears the stored meta data.
     *
     * @param metaData The meta data string
     */
    override fun updateMetaData(metaData: String?) {
        // The value is stored before the event is logged, including null, which clears what was
        // stored.
        sessionStore.storeMetaData(metaData)
        if (metaData != null) {
            val infoMsg = "New meta data provided to the SDK"
            logger?.logEvent("user_authorization.meta_data.updated", infoMsg)
        } else {
            val infoMsg = "Meta data cleared from the SDK"
            logger?.logEvent("user_authorization.meta_data.removed", infoMsg)
        }
    }

    /**
     * Updates the mode of transportation labeled by the user.
     *
     * @param tripId      The trip id associated with a specified trip.
     * @param vehicleMode The vehicle and driver / passenger mode set by the user.
     * @param listener    [ArityApp.UpdateListener] to respond to success / failures
     */
    override fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: ArityApp.UpdateListener
    ) {
        checkKillswitch(listener) {
            val builder = TripUpdateProperties.Builder()
                .setTripId(tripId)
                .setUserLabeledVehicleMode(vehicleMode.vehicleMode)
            // Compared by identity on the enum constant. The driver/passenger mode is sent only
            // for automobile trips, and other modes send the vehicle mode alone.
            if (vehicleMode.vehicleMode === VehicleMode.AUTOMOBILE) {
                builder.setUserLabeledDriverPassengerMode(vehicleMode.driverPassengerMode)
            }
            updateTrip(builder.build(), listener)
        }
    }

    /**
     * Remove a trip from scoring and mobility analytics.
     *
     * @param tripId The trip id associated to the trip to update
     * @param listener [ArityApp.UpdateListener] to respond to success / failures
     */
    override fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        listener: ArityApp.UpdateListener
    ) {
        checkKillswitch(listener) {
            trips.rejectTrip(tripId, rejectionReason,
                listener::onFailure, {
                    // The listener hears of success before the registration cache is cleared. An
                    // exception from the listener skips the cache clear and is caught by
                    // checkKillswitch.
                    listener.onSuccess()
                    registration.clearCache()
                })
        }
    }

    /**
     * Restore a trip to scoring and mobility analytics by removing its [TripRejectionReason].
     *
     * @param tripId The trip id associated to the trip to update
     * @param listener [ArityApp.UpdateListener] to respond to success / failures
     */
    override fun restoreTripToScoring(tripId: String, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            trips.restoreTrip(tripId, listener::onFailure, {
                listener.onSuccess()
                registration.clearCache()
            })
        }
    }

    /**
     * Opt the authenticated user out, shut the SDK down and clear the stored session data.
     */
    override fun optOut() {
        try {
            executeOptOut(provider::onArityShutdownCompleted)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun optOut(shutdownCallback: ArityApp.ShutdownCallback) {
        executeOptOut {
            shutdownCallback.onArityShutdownCompleted()
            provider.onArityShutdownCompleted()
        }
    }

    /**
     * Perform a restart of the SDK, using the [ArityProvider] as initialization callback.
     */
    override fun restart() {
        try {
            restart(provider)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Perform a restart of the SDK: shuts down, notifies [ArityProvider.onArityShutdownCompleted]
     * and initializes again with the given callback.  Does nothing while the killswitch is enabled.
     */
    override fun restart(callback: ArityApp.InitializationCallback) {
        if (!killswitch.enabled()) {
            // Shutdown keeps the instance; the provider is then told, and this same object is
            // initialized again with the new callback. While the killswitch is on, the SDK is not
            // shut down either.
            shutdown(false) {
                provider.onArityShutdownCompleted()
                init(callback)
            }
        }
    }


    /**
     * Register for driving event notifications.
     *
     * @param listener The [TripEvent] to invoke when driving events are generated
     */
    override fun registerDrivingEvents(listener: TripEvent): ArityApp {
        checkKillswitch { driving.registerDrivingEvents(listener) }
        return this
    }

    /**
     * Unregister for driving event notifications.
     *
     * @param listener The [TripEvent] to unregister from receiving driving events
     */
    override fun unregisterDrivingEvents(listener: TripEvent) {
        // Unregistering skips the killswitch, so listeners can always be removed.
        driving.unregisterDrivingEvents(listener)
    }

    /**
     * Register for post trip notifications.
     *
     * @param listener The [PostTripEvent] to invoke when post trip events are generated
     */
    internal fun registerSummaryEvents(listener: PostTripEvent): ArityApp {
        checkKillswitch { driving.registerSummaryEvents(listener) }
        return this
    }

    /**
     * Unregister for post trip notifications.
     *
     * @param listener The [PostTripEvent] to unregister from receiving post trip events
     */
    internal fun unregisterSummaryEvents(listener: PostTripEvent) {
        driving.unregisterSummaryEvents(listener)
    }

    /**
     * Fetch the current state of the Arity Driving Engine
     */
    override fun fetchDrivingEngineStatus(): DrivingEngineStatus {
        return driving.fetchDrivingEngineStatus()
    }

    /**
     * Performs a programmatic trip start
     *
     * @return boolean indicating if trip was started or not.
     */
    override fun startManualTrip(): Boolean {
        return try {
            driving.startManualTrip()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            false
        }
    }

    /**
     * Writes the mock files and starts a simulated trip with the given [MockConfig].
     */
    override fun startMockTrip(mockConfig: MockConfig) {
        checkKillswitch {
            // The mock files must be in the directory before the engine starts reading from it.
            mockConfig.writeFilesToMockDirectory()
            driving.startMockTrip(mockConfig.mockDirectory, mockConfig.speedMultiplier,
                mockConfig.isManualTripSimulation)
        }
    }

    /**
     * Performs a programmatic trip stop
     *
     * @return boolean indicating if the trip was stopped or not
     */
    override fun stopTrip(): Boolean {
        return try {
            driving.stopTrip()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            false
        }
    }

    /**
     * Adds a [ExceptionManager.ArityExceptionListener] instance to be notified of [Exception]
     * instances reported to the exception manager.
     *
     * @param listener The [ExceptionManager.ArityExceptionListener] to register to listen for exceptions
     */
    override fun registerExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        addExceptionListener(listener)
    }

    /**
     * Removes a [ExceptionManager.ArityExceptionListener] instance
     *
     * @param listener The [ExceptionManager.ArityExceptionListener] to unregister
     */
    override fun unregisterExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        removeExceptionListener(listener)
    }

    /**
     * Register for session token refresh notifications.
     *     @param listener The [TokenRefreshListener] to invoke when session tokens are refreshed
     */
    override fun registerTokenRefreshListener(listener: TokenRefreshListener) {
        registration.registerSessionTokenListener(listener)
    }

    override fun unregisterTokenRefreshListener(listener: TokenRefreshListener) {
        registration.unregisterSessionTokenListener(listener)
    }

    /**
     * Fetch the simple score for specified user.
     *
     * @param listener [ArityApp.QueryListener] to respond to fetched [Score]
     */
    override fun fetchSimpleScore(listener: ArityApp.QueryListener<Score?>) {
        checkKillswitch(listener) {
            score.querySimpleScore(listener::onFailure, listener::onResult)
        }
    }

    /**
     * Log out of the app: shuts the SDK down, clears the stored session data and the cache.
     */
    override fun logOut() {
        try {
            executeLogOut(provider::onArityShutdownCompleted)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun logOut(callback: ArityApp.ShutdownCallback) {
        executeLogOut {
            callback.onArityShutdownCompleted()
            provider.onArityShutdownCompleted()
        }
    }

    /**
     * Request a fresh set of tokens for the authenticated user.  Only orgs in [refreshableOrgs]
     * may do this; for any other org [onTokenRefreshFailed] is invoked.
     */
    override fun refreshTokens() {
        // Only orgs in refreshableOrgs may refresh. Any other org, or a missing session, goes to
        // onTokenRefreshFailed, which also shuts the provider down.
        val session = getSession()
        if (session != null) {
            if (refreshableOrgs.contains(session.orgId)) {
                registration.refreshSession()
            } else {
                onTokenRefreshFailed((Exception(session.orgId + " is not allowed to manually refresh session tokens, this is a testing feature only")))
            }
        } else {
            val currentSession = getSession()
            var orgId = currentSession?.orgId
            if (orgId == null) {
                // When no session can be read, the message uses this placeholder as the org id.
                orgId = "<unknown>"
            }
            onTokenRefreshFailed((Exception("$orgId is not allowed to manually refresh session tokens, this is a testing feature only")))
        }
    }

    /**
     * Fetch commute data for the user.
     *
     * @param request  The [CommuteRequest] describing the query.
     * @param listener [ArityApp.QueryListener] to respond to fetched [UserCommutes]
     */
    override fun fetchUserCommutes(request: CommuteRequest, listener: ArityApp.QueryListener<UserCommutes>) {
        checkKillswitch(listener) {
            user.queryUserBehavior(request, listener::onFailure, listener::onResult)
        }
    }

    /**
     * Fetch predictive mobility data for the user.
     *
     * @param request  The [CommuteRequest] describing the query.
     * @param listener [ArityApp.QueryListener] to respond to fetched [UserCommutes]
     */
    override fun fetchUserPredictiveMobility(request: CommuteRequest, listener: ArityApp.QueryListener<UserCommutes>) {
        checkKillswitch(listener) {
            user.queryPredictiveMobility(request, listener::onFailure, listener::onResult)
        }
    }

    /**
     * Saves user Predictive mobility or commute data.
     *
     * @param commuteId The commuteId retrieved from fetching predictive mobility or commute data
     * @param listener [ArityApp.QueryListener] to respond to the result
     */
    override fun saveUserCommute(commuteId: String, listener: ArityApp.QueryListener<String>) {
        checkKillswitch(listener) {
            user.saveCommute(commuteId, listener::onFailure, listener::onResult)
        }
    }

    /**
     * Method used to store push notifications mapping details in the backend system
     *
     * @param thirdPartyPlatform - the platform the publisher sends push notifications from
     * @param thirdPartyPlatformId - the ID generated by that platform, to be mapped with the publisher user id
     * @param publisherUserId - user id provided by the publisher
     * @param listener [ArityApp.QueryListener] to respond to fetched [PushNotificationMappingData]
     */
    override fun savePushNotificationsMapping(
        thirdPartyPlatform: String,
        thirdPartyPlatformId: String,
        publisherUserId: String,
        listener: ArityApp.QueryListener<PushNotificationMappingData>
    ) {
        checkKillswitch(listener) {
            val pushNotificationsMappingRequest = PushNotificationMappingRequest.Builder()
                .thirdPartyPlatform(thirdPartyPlatform)
                .thirdPartyPlatformId(thirdPartyPlatformId)
                .publisherUserId(publisherUserId)
                .build()
            registration.savePushNotificationsMapping(pushNotificationsMappingRequest,
                listener::onFailure,
                listener::onResult)
        }
    }

    /**
     * Fetch the push notifications mapping details stored in the backend system.
     *
     * @param listener [ArityApp.QueryListener] to respond to fetched [PushNotificationMappingData]
     */
    override fun fetchPushNotificationsMappingDetails(listener: ArityApp.QueryListener<PushNotificationMappingData>) {
        checkKillswitch(listener) {
            registration.fetchPushNotificationsMappingDetails(
                listener::onFailure,
                listener::onResult)
        }
    }

    /**
     * Fetches the cached ad id
     */
    override fun fetchAdId(): String {
        // An empty string stands for no stored value; null never reaches the caller.
        return sessionStore.fetchAdId() ?: ""
    }

    /**
     * Fetches the cached meta data
     */
    override fun fetchMetaData(): String {
        return sessionStore.fetchMetaData() ?: ""
    }

    /**
     * Fetches the app install identifier, or an empty string if it can't be read
     */
    override fun fetchAppInstallIdentifier(): String {
        // If the identifier cannot be read, the exception is reported and "" is returned.
        return try {
            sessionStore.fetchUniqueDeviceIdentifier()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            ""
        }
    }

    /**
     * Called once the session tokens were refreshed; restarts the driving engine with the
     * refreshed user credentials.
     */
    override fun onTokenRefreshComplete(
        oldSessionDetails: TokenRefreshListener.SessionDetails,
        newSessionDetails: TokenRefreshListener.SessionDetails
    ) {
        // The listener is reattached, the credentials are refreshed and the engine is started
        // again with the original config. While the killswitch is on, none of this runs, but the
        // success event below is still logged.
        checkKillswitch {
            provider.onTokenRefreshSuccessful()
            driving.listen(this)
            driving.refreshUserCredentials()
            driving.start(config)
        }
        logger?.logEvent("appex_core.token_refresh", "Successfully refreshed session token")
    }

    override fun onTokenRefreshStart(sessionDetails: TokenRefreshListener.SessionDetails) {
        logger?.logEvent("appex_core.token_refresh.start", "Attempting to refresh user's tokens")
    }

    /**
     * Failure during refreshing of tokens.  Logs the failure, shuts the provider down and
     * reports the failure to it.
     *
     * @param e The exception that caused the failure to happen
     */
    override fun onTokenRefreshFailed(e: Exception) {
        try {
            logger?.logEvent(
                "appex_core.token_refresh.failure",
                "Session Token Refresh Failure: " + e.message
            )
            // The provider is shut down before it is told of the failure, so its handler sees the
            // SDK already stopped.
            provider.shutdown()
            provider.onTokenRefreshFailed(e)
        } catch (e2: Exception) {
            // Named e2 so the original refresh failure stays in scope and is not shadowed.
            exceptionManager.notifyExceptionOccurred(e2)
        }
    }

    override fun onExceptionOccurred(e: Exception) {}
    override fun onDeviceStateChanged(state: DeviceSnapshot.ApplicationState) {
        logger?.logEvent("app.state.changed", "Application entered the $state")
    }

    override fun onDrivingEngineShutdown() {
        try {
            provider.onDrivingEngineShutdown()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * The driving engine has failed to start.
     *
     * @param errorMsg Error message associated with driving engine start failure.
     */
    override fun onDrivingEngineStartFailed(errorMsg: String) {
        try {
            provider.onDrivingEngineStartFailed(errorMsg)
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onDrivingEngineStartFailed' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }

        // A failed engine start still marks the SDK as initialized and started and fires the
        // success callback. The provider learns of the failure only through the call above.
        notifySDKStartedSuccessfully()
    }

    /**
     * Called by when the driving engine has successfully started.
     */
    override fun onDrivingEngineStartSuccessful() {
        // broadcast success event
        try {
            provider.onDrivingEngineStartSuccessful()
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onDrivingEngineStartSuccessful' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }

        // Sets to initialized
        notifySDKStartedSuccessfully()
    }

    override fun onDrivingEngineTripStop() {
        // Clear the cache after every trip
        registration.clearCache()
    }

    /**
     * The driving engine is missing a set of required permissions.
     *
     * @param missingPermissions The list of names of permissions that haven't been granted.
     */
    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        try {
            provider.onDrivingEngineMissingPermissions(missingPermissions)
            // Logged only after the provider callback returns; if that callback throws, this log
            // is skipped and the exception is logged instead.
            logMissingPermissions(missingPermissions)
        } catch (e: Exception) {
            logger?.logException(
                "Callback to Arity provider 'onDrivingEngineMissingPermissions' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun logMissingPermissions(missingPermissionsList: List<String>) {
        // All missing permission names go into one attribute, flattened with a "|" delimiter.
        logger?.logEvent(
            "permissions.missing_required_permissions",
            "Required Permissions are missing which prevent trip collection",
            details = mapOf(Pair("permissions.missing_permissions",
                missingPermissionsList.flattenToDelimitedString("|")))
        )
    }

    /**
     * An engine error is reported as not in a trip.
     */
    override val isInTrip: Boolean get() {
        return try {
            driving.isInTrip()
        } catch (e: Exception) {
            false
        }
    }

    override val isRunning: Boolean get() {
        return sdkStarted
    }

    /**
     * An expired trial and an enabled killswitch are reported the same way.
     */
    override val isTrialExpired: Boolean get() {
        return killswitch.enabled()
    }

    override val trialExpiration: Long? get() {
        return killswitch.expirationDate
    }

    override val isInTrial: Boolean get() {
        return killswitch.isTrial()
    }

    /**
     * Fetch the current Device Language
     */
    override fun fetchCurrentDeviceLanguage(): String {
        return Locale.getDefault().language
    }

    /**
     * Fetch the current Device Country
     */
    override fun fetchCurrentDeviceCountry(): String {
        return Locale.getDefault().country
    }

    /**
     * Fetch the current Device LOCALE = <Language>_<Country>
     */
    override fun fetchCurrentDeviceLocale(): String {
        // For example, "en" and "US" give "en_US". A locale with no country gives "en_".
        return fetchCurrentDeviceLanguage() + "_" + fetchCurrentDeviceCountry()
    }

    override fun fetchFrameworkVersionCode(): Int {
        return BuildConfig.VERSION_CODE
    }

    override fun fetchFrameworkVersionName(): String {
        return "2.8.1"
    }

    override fun fetchArityUser(): CoreArityProvider.ArityUser {
        return CoreArityUser.Builder().userId(fetchCurrentUserId())
            .deviceId(fetchCurrentDeviceId())
            .orgId(fetchCurrentOrgId())
            .mobileToken(fetchCurrentMobileToken())
            .refreshToken(fetchCurrentRefreshToken())
            .build()
    }

    override fun fetchFuelEfficiencyInfo(
        since: Long,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreInfo?>
    ) {
        checkKillswitch(listener) {
            fuelEfficiency.queryFuelEfficiencyInfo(since,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchFuelEfficiencyInfo(
        tripId: String,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreDetail?>
    ) {
        checkKillswitch(listener) {
            fuelEfficiency.queryFuelEfficiencyInfoForTrip(tripId,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchDailyDriverPulse(
        since: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse?>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(since,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchDailyDriverPulse(
        since: Long,
        until: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse?>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(since, until,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchDailyDriverPulse(
        tripId: String,
        listener: ArityApp.QueryListener<DailyDriverPulseDetail?>
    ) {
        checkKillswitch(listener) {
            mobilityScore.queryMobilityScore(tripId,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchDailyMetrics(
        since: String,
        until: String,
        listener: ArityApp.QueryListener<UserActivityMetricsData>
    ) {
        checkKillswitch(listener) {
            userActivity.queryDailyMetrics(since, until,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchMonthlyMetrics(
        since: String,
        until: String,
        listener: ArityApp.QueryListener<UserActivityMetricsData>
    ) {
        checkKillswitch(listener) {
            userActivity.queryMonthlyMetrics(since, until,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchOrgMetrics(
        since: String,
        until: String,
        listener: ArityApp.QueryListener<UserActivityMetricsData>
    ) {
        checkKillswitch(listener) {
            userActivity.queryOrgMetrics(since, until,
                listener::onFailure,
                listener::onResult)
        }
    }

    override fun fetchZipcodeMetrics(
        since: String,
        until: String,
        listener: ArityApp.QueryListener<UserActivityMetricsData>
    ) {
        checkKillswitch(listener) {
            userActivity.queryZipCodeMetrics(since, until,
                listener::onFailure,
                listener::onResult)
        }
    }

    /**
     * Initializes the framework, reconnecting with the given user when orgId, userId and
     * deviceId are all provided.
     *
     * @param callback Invoked with the initialization result
     */
    override fun init(orgId: String?, userId: String?, deviceId: String?, callback: ArityApp.InitializationCallback): ArityApp {
        try {
            attachCallback(callback)
            var session: Session? = null
            // A session is built only when all three ids are present; otherwise this behaves like
            // init(callback).
            if (userId != null && orgId != null && deviceId != null) {
                session = Session(userId, deviceId, orgId, "", "")
            }
            init(session)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
        return this
    }

    /**
     * Initializes the framework and invokes the provided [ArityApp.InitializationCallback] with the results.
     *
     * @param callback Invoked with the initialization result
     */
    override fun init(callback: ArityApp.InitializationCallback): ArityApp {
        try {
            attachCallback(callback)
            init(null)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
        return this
    }

    /**
     * Used to (re) create the SDK if the SDK was shutdown
     * @param reconnectSession - Session details for the user to perform reconnect
     */
    private fun init(reconnectSession: Session?): ArityAppImpl {
        // Both flags are cleared before registration starts, so isRunning and getLogger report the
        // SDK as stopped until a start callback sets them again.
        isInitialized = false
        sdkStarted = false
        // Reconnect mode holds only for a supplied session with an empty mobile token. The public
        // init builds its session with empty tokens, so passing orgId, userId and deviceId always
        // yields RECONNECT, and init(callback) yields NEW.
        inReconnectMode = reconnectSession != null && reconnectSession.mobileToken.isEmpty()
        if (reconnectSession != null) {
            registration.register(
                reconnectSession.orgId,
                reconnectSession.userId,
                reconnectSession.deviceId,
                this@ArityAppImpl
            )
        } else {
            registration.register(this@ArityAppImpl)
        }
        // Listeners are installed after the register call, and shutdown removes them again, so
        // each init/shutdown cycle registers this object once.
        installListeners()
        return this
    }

    /**
     * Shuts the SDK down and notifies the [ArityProvider] once completed.
     */
    override fun shutdown() {
        try {
            shutdown(true, provider::onArityShutdownCompleted)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Performs shutdown related work for the framework.  After invoking shutdown, the application
     * will need to invoke init again to establish a new session for the user.
     */
    override fun shutdown(shutdownCallback: ArityApp.ShutdownCallback) {
        // The caller's callback runs before the provider's. An exception from the caller's
        // callback stops the provider call, and only the exception manager hears of it.
        shutdown(true) {
            shutdownCallback.onArityShutdownCompleted()
            provider.onArityShutdownCompleted()
        }
    }

    /**
     * Requests an upload of the logs collected by the SDK.
     */
    override fun uploadLogs() {
        val logger = logger
        if (logger != null) {
            // With a logger present, the log request runs as the block passed to forceSync; with
            // none, logs are requested directly.
            logger.forceSync("uploadLogs Requested By Client App") { driving.requestLogs() }

        } else {
            driving.requestLogs()
        }
    }

    private fun attachCallback(callback: ArityApp.InitializationCallback) {
        // These replace the no-op defaults. Each init overwrites them, so only the latest callback
        // receives the result.
        initSuccessLambda = callback::onArityInitializationSuccess
        initFailureLambda = callback::onArityInitializationFailure
    }

    private fun executeLogOut(shutdownCallback: () -> Unit) {
        try {
            // Shuts down without removing the instance, because the instance is removed below only
            // after the config provider is stopped and the stored data is cleared.
            shutdown(false) {
                isInitialized = false
                configProvider?.shutdown()
                sessionStore.clearAllData()
                // After the shutdown callback is notified, the init callbacks are reset to no-ops,
                // so a later registration result cannot reach the caller that logged out.
                AritySDK.removeInstance {
                    notifyArityShutdown(shutdownCallback)
                    initSuccessLambda = { _, _ -> /* No Implementation Necessary */ }
                    initFailureLambda = { /* No Implementation Necessary */ }
                }
            }
            // This runs as soon as the shutdown call returns, and does not wait for the instance
            // removal above.
            registration.clearCache()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }


    private fun executeOptOut(shutdownCallback: () -> Unit) {
        try {
            shutdown(false) {
                isInitialized = false
                // Config shutdown and data clearing run only once registration completes the
                // opt-out. Here the callback is notified before the instance is removed, which is
                // the reverse of the logout order.
                registration.optOut {
                    configProvider?.shutdown()
                    sessionStore.clearAllData()
                    notifyArityShutdown(shutdownCallback)
                    AritySDK.removeInstance { initSuccessLambda = { _, _ -> /* No Implementation Necessary */ }
                        initFailureLambda = { /* No Implementation Necessary */ } }
                }
            }
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun optOut(shutdownCallback: () -> Unit) {
        executeOptOut(shutdownCallback)
    }

    private fun notifyArityShutdown(shutdownCallback: () -> Unit) {
        try {
            shutdownCallback()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun shutdown(removeInstance: Boolean = false, onShutdownComplete: () -> Unit = {}) {
        try {
            // Cleared first so getLogger returns null for the rest of the shutdown.
            sdkStarted = false
            driving.shutdown()

            keepAliveManager.cancel()

            uninstallListeners()
            // With removeInstance, completion is reported through AritySDK.removeInstance.
            // Otherwise the callback runs directly, guarded so that its exceptions only reach the
            // exception manager.
            if (removeInstance) {
                AritySDK.removeInstance { onShutdownComplete() }
            } else {
                // The wrapper keeps an exception from the completion callback from reaching the
                // outer catch, which would log it twice.
                notifyArityShutdown { onShutdownComplete() }
            }
        } catch (e: Exception) {
            Log.e("Arity", Log.getStackTraceString(e))
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Both flags are set before the callback, so isRunning and getLogger already report a started
     * SDK inside it.
     */
    private fun notifySDKStartedSuccessfully() {
        isInitialized = true
        sdkStarted = true
        try {
            onArityInitializationSucceeded()
        } catch (e: java.lang.Exception) {
            logger?.logException(
                "Callback to Arity provider 'onArityInitializationSucceeded' failed",
                e
            )
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun fetchCurrentDeviceId(): String {
        return getSession()?.deviceId ?: ""
    }

    private fun fetchCurrentOrgId(): String {
        return getSession()?.orgId ?: ""
    }

    private fun fetchCurrentUserId(): String {
        return getSession()?.userId ?: ""
    }

    private fun fetchCurrentMobileToken(): String {
        return getSession()?.mobileToken ?: ""
    }

    private fun fetchCurrentRefreshToken(): String {
        return getSession()?.refreshToken ?: ""
    }

    /**
     * Any failure reading the store is treated as no session. The fetchCurrent helpers then return
     * "", so fetchArityUser builds a user with empty fields.
     */
    private fun getSession(): Session? {
        return try {
            sessionStore.fetchSession()
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Called when the registration succeeded.  Starts the driving engine unless the trial has expired.
     */
    override fun onSuccessfulRegistration(session: Session) {
        try {
            // The engine listener is attached before start so that the start-success,
            // start-failure and missing-permission callbacks reach this object.
            driving.listen(this)
            // With a config provider, the engine start waits until setup completes, so the trial
            // state is checked against the fetched configuration. Without one, the engine starts
            // at once and the trial check is skipped.
            if (configProvider != null) {
                configProvider.setup(
                    remoteConfigEndpoint
                ) {
                    // The trial state is read only after setup completes. An expired trial shuts
                    // the engine down before the provider is told.
                    if (!isTrialExpired) {
                        driving.start(config)
                    } else {
                        driving.shutdown()
                        provider.onTrialExpired()
                    }
                }
            } else {
                driving.start(config)
            }
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
        // This is a separate try, so the receiver and keep-alive are still scheduled when the
        // engine start above throws.
        try {
            configReceiver?.registerReceiver()
            keepAliveManager.schedule()
        } catch (e: java.lang.Exception){
            exceptionManager.notifyExceptionOccurred(e)
        }
    }


    /**
     * Called when the registration failed.
     */
    override fun onFailedRegistration(exception: ArityInitializationFailure) {
        try {
            // Only the message of the registration failure is passed on; the callback receives a
            // new failure built from it.
            onArityInitializationFailed(exception.message)
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun onArityInitializationSucceeded() {
        try {
            sdkStarted = true
            isInitialized = true
            // This subscription is what delivers onDeviceStateChanged.
            ApplicationStateMonitor.subscribe(this)
            val initializationType: ArityApp.InitializationType =
                if (inReconnectMode) ArityApp.InitializationType.RECONNECT else ArityApp.InitializationType.NEW
            // Cleared once it has been read, so a later init that runs without a reconnect session
            // reports NEW.
            inReconnectMode = false
            initSuccessLambda(this, initializationType)

            if (initializationType === ArityApp.InitializationType.REAUTH) {
                logger?.logEvent(
                    "exception.token_refresh_failed",
                    "User reauthorization executed after failed token refresh"
                )
            }
        } catch (e: Exception) {
            logger?.logException("On Arity Initialization Succeeded failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun onArityInitializationFailed(errorMsg: String?) {
        try {
            // The caller's failure callback runs before the shutdown that removes the instance.
            // Its result is final, because a new init attaches fresh callbacks.
            initFailureLambda(ArityInitializationFailure(errorMsg ?: "Initialization Error Occurred"))
            inReconnectMode = false
            // Shutdown removes the instance, so a new init is needed after a failed registration.
            shutdown(true)
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun installListeners() {
        try {
            exceptionManager.registerListener(this)
            registration.registerSessionTokenListener(this)
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun uninstallListeners() {
        try {
            exceptionManager.unregisterListener(this)
            registration.unregisterSessionTokenListener(this)
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun addExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        exceptionManager.registerListener(listener)
    }

    private fun removeExceptionListener(listener: ExceptionManager.ArityExceptionListener) {
        exceptionManager.unregisterListener(listener)
    }

    private fun updateTrip(properties: TripUpdateProperties, listener: ArityApp.UpdateListener) {
        checkKillswitch(listener) {
            // As with reject and restore, the cache is cleared only after the update succeeds and
            // the listener has been told.
            trips.updateTrip(properties, listener::onFailure) {
                listener.onSuccess()
                registration.clearCache()
            }
        }
    }

    /**
     * Runs the task only while the killswitch is off and returns true only if it finished without
     * throwing. When the killswitch is on, the failure goes to the listener if one is given;
     * otherwise it is thrown and caught below, so it only reaches the exception manager. An
     * exception thrown by the task itself is caught here and reported to the exception manager,
     * never to the listener.
     */
    private fun checkKillswitch(
        failureListener: ArityApp.FailureListener? = null,
        task: () -> Unit
    ): Boolean {
        var successExecution = false
        try {
            if (!killswitch.enabled()) {
                task()
                // Set after the task returns, so a task that throws leaves the result false.
                successExecution = true
            } else {
                val exception =
                    Exception("SDK is disabled.  If you were in a trial, your trial has expired.  Otherwise, the killswitch has been enabled for your org")
                if (failureListener != null) {
                    failureListener.onFailure(exception)
                } else {
                    // Thrown only so that the catch below routes it to the exception manager; it
                    // never leaves this method.
                    throw exception
                }
            }
        } catch (e: java.lang.Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }

        return successExecution
    }

    private companion object : KoinKomponent {
        val injectedLogger by inject<ArityLogging>()
    }


}
