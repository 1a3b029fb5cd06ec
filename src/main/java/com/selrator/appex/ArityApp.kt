package com.selrator.appex

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.PushNotificationMappingData
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserActivityMetricsData
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.logging.ArityLogging
import java.text.ParseException
import java.util.Date

/**
 * The ArityApp is the primary interface for interacting with the SDK.
 */
interface ArityApp {
    /**
     * Fetches the user associated with the current ArityApp instance
     *
     * @return the [CoreArityProvider.ArityUser] associated with this ArityApp instance
     */
    fun fetchArityUser(): CoreArityProvider.ArityUser

    /**
     * Get [ArityConfig] of this instance
     *
     * @return Current [ArityConfig] object
     * @see ArityConfig
     */
    val config: ArityConfig

    /**
     * Logger of this instance
     */
    val logger: ArityLogging?

    /**
     * Initialization callback
     */
    interface InitializationCallback {
        /**
         * Initialization success callback. User can carry out operations they want right after initialization completed
         * @param arity after initialization this returns the app instance
         * @see[InitializationType]
         */
        fun onArityInitializationSuccess(arity: ArityApp, type: InitializationType)

        /**
         * Callback invoked when authentication fails.  See [ArityNotInitializedException] for details.
         *
         * @param e the [ArityNotInitializedException]
         */
        fun onArityNotInitialized(e: ArityNotInitializedException)

        /**
         * Callback invoked when SDK processing was not successful.  See [ArityInitializationFailure] for details.
         *
         * @param e the ArityInitializationFailure object.
         */
        fun onArityInitializationFailure(e: ArityInitializationFailure) {}

        /**
         * This method is invoked if initialization fails because the trial has already expired.
         */
        fun onTrialExpired() {}
    }

    /**
     * Initialization values identifier
     */
    enum class InitializationType {
        /**
         * Initializing with orgId,userId,deviceId
         */
        NEW,

        /**
         * Reauthenticating with previous token request
         */
        REAUTH,

        /**
         * Reconnecting with previous token request
         */
        RECONNECT

    }

    /**
     * UpdateListener
     */
    interface UpdateListener : FailureListener {
        /**
         * Callback for the update success case.
         */
        fun onSuccess()
    }

    /**
     * Listener for operations that query for data and return non-null result.
     *
     * @param T The response data type
     */
    interface QueryListener<T> : FailureListener {
        /**
         * Callback to get delivered result in success case.  Will not contain a null value.
         *
         * @param data The delivered data.
         */
        fun onResult(data: T)
    }

    /**
     * Failure listener that can also be combined with other listeners.
     */
    interface FailureListener {
        /**
         * Called on failure to deliver expected data, passes along the exception.
         *
         * @param e The exception that happened leading to the failure condition.
         */
        fun onFailure(e: Exception)
    }

    /**
     * ShutdownCallback is called once the SDK has completed the shutdown.
     */
    interface ShutdownCallback {
        /**
         * Shutdown successful callback, see [ArityApp.shutdown]
         **/
        fun onArityShutdownCompleted()
    }


    /**
     * Provides the trial expiration.
     *
     * @return the UTC time in milliseconds when the trial will expire.
     */
    val trialExpiration: Long?

    /**
     * Provides the current trial status.
     *
     * @return True if the SDK is running in trial mode.
     */
    val isInTrial: Boolean

    /**
     * Returns whether the trial has expired or not.
     *
     * @return True if the trial has expired.
     */
    val isTrialExpired: Boolean

    /**
     * Check if SDK initialization is already done or not
     *
     * @return true if initialization is done successfully and false in all other cases
     */
    val isInitialized: Boolean

    /**
     * Use this method to determine if ArityApp is running or not
     *
     * @return true if ArityApp SDK is running otherwise false
     */
    val isRunning: Boolean

    /**
     * Use this method to determine if a trip is active or not
     *
     * @return true if a trip is in progress, false otherwise.
     */
    val isInTrip: Boolean

    /**
     * Retrieves the operating system provided Advertising ID.
     *
     * @return The Advertising ID.
     * @see [fetchAppInstallIdentifier]
     */
    fun fetchAdId(): String

    /**
     * Retrieves the SDK provided App Install Identifier.
     *
     * This should not be confused with the operating system provided Advertising ID returned by [fetchAdId].
     *
     * @return The App Install Identifier.
     * @see [fetchAdId]
     */
    fun fetchAppInstallIdentifier(): String

    /**
     * Configure the SDK's data sale status so that data collected for the device is not sold.
     *
     * @param listener UpdateListener for obtaining callback responses.
     */
    fun dataSaleOptOut(listener: UpdateListener)

    /**
     * Gets the detailed status of your application's Driving Event Engine.
     *
     * @return The DrivingEngineStatus containing the status
     */
    fun fetchDrivingEngineStatus(): DrivingEngineStatus

    /**
     * Use this method to fetch the framework version
     *
     * @return framework version code as Int
     */
    fun fetchFrameworkVersionCode(): Int

    /**
     * Use this method to fetch the framework version name
     *
     * @return framework version name as String
     */
    fun fetchFrameworkVersionName(): String

    /**
     * Returns the current device locale
     */
    fun fetchCurrentDeviceLocale(): String

    /**
     * Returns the current device country
     */
    fun fetchCurrentDeviceCountry(): String

    /**
     * Returns the current device language
     */
    fun fetchCurrentDeviceLanguage(): String

    /**
     * The method initializes the service.
     *
     * @param callback Important to receive callbacks about success/failure
     * @return this ArityApp
     */
    fun init(callback: InitializationCallback): ArityApp

    /**
     * The method initializes the service.
     *
     * @param orgId Id given for Organization
     * @param userId Id of user
     * @param deviceId Id of device
     * @param callback Important to receive callbacks about success/failure
     * @return this ArityApp
     */
    fun init(
        orgId: String?,
        userId: String?,
        deviceId: String?,
        callback: InitializationCallback = AritySDK.provider
    ): ArityApp

    /**
     * Registration listener for Trip Events.
     *
     * @param listener The listener to register
     * @return ArityApp
     */
    fun registerDrivingEvents(listener: TripEvent): ArityApp

    /**
     * UnRegister `Trip Events` listener for callbacks
     *
     * @param listener listener will be unregistered.
     */
    fun unregisterDrivingEvents(listener: TripEvent)


    /**
     * Fetches the user's metadata for the current instance.
     *
     * @return a String meta data.
     * @see [updateMetaData]
     */
    fun fetchMetaData(): String

    /**
     * Updates the user's metaData with a provided string.
     *
     * @param metaData the metadata to store
     */
    fun updateMetaData(metaData: String?)

    /**
     * Restart the service
     */
    fun restart()

    /**
     * Restart the service
     * @param callback Restart with this callback
     * @see [ArityApp.InitializationCallback]
     */
    fun restart(callback: InitializationCallback)

    /**
     * Refreshes the tokens.
     */
    fun refreshTokens()

    /**
     * Register listener for refresh token
     *
     * @param listener TokenRefreshListener will receive callbacks
     */
    fun registerTokenRefreshListener(listener: TokenRefreshListener)

    /**
     * UnRegister `TokenRefreshListener` listener
     *
     * @param listener listener will be unregistered.
     *
     */
    fun unregisterTokenRefreshListener(listener: TokenRefreshListener)

    /**
     * Starts a mock trip with the provided configuration
     *
     * @param mockConfig: MockConfig
     * @see [MockConfig]
     */
    fun startMockTrip(mockConfig: MockConfig)

    /**
     * Log out specifically for app layer, no callback available
     *
     * @see shutdown
     */
    fun logOut()

    /**
     * Log out specifically for app layer. Will call app
     * provided callback on completion.
     *
     * @see shutdown
     */
    fun logOut(callback: ShutdownCallback)

    /**
     * Shut down the service for opt-out request
     */
    fun optOut()

    /**
     * Shut down the service for opt-out request. Will call app
     * provided callback on completion.
     */
    fun optOut(shutdownCallback: ShutdownCallback)

    /**
     * Shut down the service
     */
    fun shutdown()

    /**
     * Shutdown the service
     * @param shutdownCallback executes callback on completion
     */
    fun shutdown(shutdownCallback: ShutdownCallback)

    /**
     * Add an ArityExceptionListener
     * @param listener
     */
    fun registerExceptionListener(listener: ExceptionManager.ArityExceptionListener)

    /**
     * Remove an ArityExceptionListener
     * @param listener
     */
    fun unregisterExceptionListener(listener: ExceptionManager.ArityExceptionListener)

    /**
     *  Uploads the logs
     */
    fun uploadLogs()

    /**
     *
     * This method is used to manually start a trip
     *
     * @return Boolean Returns True if the Trip was started successfully, False if not
     */
    fun startManualTrip(): Boolean

    /**
     *
     * This method is used to manually stop a trip
     *
     * @return Boolean Returns True if the Trip was stopped successfully, False if not
     */
    fun stopTrip(): Boolean

    /**
     * fetchTrips method is
     * used for obtaining the trips data for the given dates
     *
     * @param since  The starting time
     * @param until    The ending time
     * @param dateFormatString format of since and until
     * @param pageSize   The page size
     * @param pageNumber     The page number
     * @param listener   The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * fetchTrips method is
     * used for obtaining the trips data for the given epoch dates
     *
     * @param since  The starting time
     * @param until    The ending time
     * @param pageSize   The page size
     * @param pageNumber     The page number
     * @param listener   The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * fetchTrips method is
     * used for obtaining the trips data for the given epoch dates
     *
     * @param since The starting time
     * @param until   The ending time
     * @param pageNumber    The page number
     * @param listener  The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Long,
        until: Long,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * fetchTrips method is
     * used for obtaining the trips data for the given dates
     *
     * @param since The starting time
     * @param until   The ending time
     * @param dateFormatString format of since and until
     * @param pageNumber    The page number
     * @param listener  The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    )

    /**
     * fetchTrips method is
     * used for obtaining the trips data for the given dates
     *
     * @param since The starting time
     * @param until   The ending time
     * @param pageNumber    The page number
     * @param listener  The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Date, until: Date, pageNumber: Int, listener: QueryListener<TripIntelInfo>) {
        // Date.time is epoch milliseconds, so this forwards to the Long overload with no page
        // size, and that overload chooses the page size. The conversion itself cannot throw
        // ParseException; any such failure comes from the overload it calls.
        fetchTrips(since.time, until.time, pageNumber, listener)
    }

    /**
     * fetchTrips method is
     * used for obtaining the trips data for the given dates
     *
     * @param since  The starting time
     * @param until    The ending time
     * @param pageSize   The page size
     * @param pageNumber     The page number
     * @param listener   The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: Date,
        until: Date,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    ) {
        // Same as the Date overload without a page size, except pageSize is passed on unchanged.
        // The range and paging handling belong to the Long overload, so overriding that one
        // changes both Date variants.
        fetchTrips(since.time, until.time, pageSize, pageNumber, listener)
    }

    /**
     * fetchTrips method is
     * used for obtaining the first page of trips data for the given epoch dates
     *
     * @param since The starting time
     * @param until   The ending time
     * @param listener  The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Long, until: Long, listener: QueryListener<TripIntelInfo>) {
        // Page 0 is the first page, so pages are numbered from zero. For example, fetchTrips(a, b,
        // listener) behaves exactly like fetchTrips(a, b, 0, listener).
        fetchTrips(since, until, 0, listener)
    }

    /**
     * fetchTrips method is used for obtaining the first page of trips with given dates (since & until).
     *
     * @param since The starting time
     * @param until   The ending time
     * @param listener  The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(since: Date, until: Date, listener: QueryListener<TripIntelInfo>) {
        // Goes through the Date-and-page overload, which then converts to milliseconds. Overriding
        // either of those two changes what this call does.
        fetchTrips(since, until, 0, listener)
    }

    /**
     * fetchTrips method is used for obtaining the first page of trips with given dates (since & until).
     *
     * @param since The starting time
     * @param until   The ending time
     * @param dateFormatString format of since and until
     * @param listener  The listener for data telemetry
     */
    @Throws(ParseException::class)
    fun fetchTrips(
        since: String,
        until: String,
        dateFormatString: String,
        listener: QueryListener<TripIntelInfo>
    ) {
        // Parsing the strings with dateFormatString is left to the String-and-page overload, so a
        // ParseException for a bad format or value can surface here.
        fetchTrips(since, until, dateFormatString, 0, listener)
    }

    /**
     * Get all the trips for the given user.
     *
     * @param listener
     */
    @Throws(ParseException::class)
    fun fetchAllTrips(listener: QueryListener<TripIntelInfo>)

    /**
     * Fetches the trip details for the given trip id.
     *
     * @param tripId The trip id reference
     * @param includeEvents whether the detailed events list is desired.
     * @param listener  The listener for the [TripDetail] result.
     */
    @Throws(ParseException::class)
    fun fetchTripDetails(tripId: String, includeEvents: Boolean, listener: QueryListener<TripDetail>)

    /**
     * Get trip geopoints with trip ID given.
     *
     * @param tripId The trip id reference
     * @param listener    The listener for the [TripGeopointDetail] result
     */
    fun fetchTripGeopointTrails(tripId: String, listener: QueryListener<TripGeopointDetail>)

    /**
     * Removes the provided trip from the user's score for the provided reason.
     *
     * @param tripId A UUID formatted String.  Use [fetchTrips]
     * @param rejectionReason A reason code to flag the trip.
     * @param listener Listener to capture the success or failure response.
     */
    fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        listener: UpdateListener
    )

    /**
     * Flags a trip using `VehiclePassengerMode`.
     *
     * See [VehiclePassengerMode] for supported trip flags.
     * @param tripId String - A UUID formatted String.
     * @param vehicleMode VehiclePassengerMode - A valid VehiclePassengerMode object
     * @param listener UpdateListener - Listener to capture the success or failure response.
     */
    fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: ArityApp.UpdateListener
    )

    /**
     * Restores a trip that was previously removed from scoring.
     *
     * @param tripId: String, (server side UUID)
     * @param listener: [ArityApp.UpdateListener]
     */
    fun restoreTripToScoring(tripId: String, listener: UpdateListener)

    /**
     * Fetches the user's score.
     * @param listener listener called with the result
     * @see [Score]
     */
    fun fetchScore(listener: QueryListener<Score?>)

    /**
     * Fetches the user's simple score.
     **/
    fun fetchSimpleScore(listener: QueryListener<Score?>)

    /**
     * Save the commute information to the user's profile.  Fails through the
     * listener if the commute has no commute id.
     *
     * @param commute: [Commute] Commute to be saved.
     * @see [Commute]
     */
    fun saveUserCommute(commute: Commute, listener: QueryListener<String>) {
        // Check if the commute has data
        if (commute.commuteId.isNotEmpty()) {
            // Only the id is passed on; no other field of the Commute reaches the String overload.
            // The String argument selects that overload, so this does not call itself again.
            saveUserCommute(commute.commuteId, listener)
        } else {
            // An empty id is reported through the listener instead of being thrown. The String
            // overload is never called in that case, so it never sees an empty id from this path.
            listener.onFailure(
                Exception("Commute Save error: The commute you are attempting to save does not have a commute id.")
            )
        }
    }

    /** Save the commute information to the user's profile.
     *
     * @param commuteId: [String] Id of the commute to save.
     * @see [Commute]
     */
    fun saveUserCommute(
        commuteId: String,
        listener: QueryListener<String>
    )

    /**
     * Retrieves the users commutes.
     *
     * @param commuteId: [String] Id of the target commute.
     */
    fun fetchUserCommutes(
        commuteId: String,
        listener: QueryListener<UserCommutes>
    ) {
        // The request carries only the commute id; every other builder field keeps its default.
        // Behaviour for an empty id is decided by the request overload, not here.
        fetchUserCommutes(CommuteRequest.Builder().commuteId(commuteId).build(), listener)
    }

    /**
     * Retrieves the users commutes as per [CommuteRequest].
     *
     * @param request: [CommuteRequest] for Commute request.
     */
    fun fetchUserCommutes(
        request: CommuteRequest,
        listener: QueryListener<UserCommutes>
    )

    /**
     * Retrieves the users predictive mobility as per [CommuteRequest].
     *
     * @param request: [CommuteRequest] for Commute request.
     */
    fun fetchUserPredictiveMobility(
        request: CommuteRequest,
        listener: QueryListener<UserCommutes>
    )

    /**
     * Fetches the Push Notifications mapping configured for the application.
     *
     * @param listener <PushNotificationMappingData> A PushNotificationMappingData containing information about the push data mapping.
     */
    fun fetchPushNotificationsMappingDetails(listener: QueryListener<PushNotificationMappingData>)

    /**
     * Saves a Push Notifications mapping.
     *
     * @param thirdPartyPlatform      String value of the platform. ex: FCM
     * @param thirdPartyPlatformId    String value of the device registration token.
     * @param publisherUserId         Id of the user at the publisher
     * @param listener
     */
    fun savePushNotificationsMapping(
        thirdPartyPlatform: String,
        thirdPartyPlatformId: String,
        publisherUserId: String,
        listener: QueryListener<PushNotificationMappingData>
    )

    /**
     * Fetch, the daily metrics
     *
     * @param since            start date
     * @param until            end date
     * @param listener
     */
    fun fetchDailyMetrics(
        since: String,
        until: String,
        listener: QueryListener<UserActivityMetricsData>
    )

    /**
     * Fetch, the monthly metrics
     *
     * @param since            start date
     * @param until            end date
     * @param listener
     */
    fun fetchMonthlyMetrics(
        since: String,
        until: String,
        listener: QueryListener<UserActivityMetricsData>
    )

    /**
     * Fetch, the org metrics for an organisation
     *
     * @param since            start date
     * @param until            end date
     * @param listener
     */
    fun fetchOrgMetrics(
        since: String,
        until: String,
        listener: QueryListener<UserActivityMetricsData>
    )

    /**
     * Fetch, the zipcode metrics
     *
     * @param since            start date
     * @param until            end date
     * @param listener
     */
    fun fetchZipcodeMetrics(
        since: String,
        until: String,
        listener: QueryListener<UserActivityMetricsData>
    )

    /**
     * Add/Update the ad id(advertising id)
     *
     * @param adId ad id (advertising id)
     * @param listener
     */
    fun updateAdId(adId: String, listener: UpdateListener)

    /**
     * Fetches the daily driver pulse for a given date.
     *
     * @param since The date associated with the pulse request.
     * @param listener The listener to invoke processing feedback.
     */
    fun fetchDailyDriverPulse(since: Long, listener: QueryListener<DailyDriverPulse?>)

    /**
     * Fetches the daily driver pulse for a given date range.
     *
     * @param since the date range(from) filter.
     * @param until the date range(to) filter.
     * @param listener The listener to invoke processing feedback.
     */
    fun fetchDailyDriverPulse(
        since: Long,
        until: Long,
        listener: QueryListener<DailyDriverPulse?>
    )

    /**
     * Fetches the daily driver pulse detail for a given trip
     * @param tripId The trip identifier associated with the pulse request.
     * @param listener The listener to invoke processing feedback.
     */
    fun fetchDailyDriverPulse(
        tripId: String,
        listener: QueryListener<DailyDriverPulseDetail?>
    )

    /**
     * Fetches the fuel efficiency information for a given date.
     *
     * @param since The date for the information being requested.
     * @param listener Listener for the response or error data.
     */
    fun fetchFuelEfficiencyInfo(since: Long, listener: QueryListener<FuelEfficiencyScoreInfo?>)

    /**
     * Fetches the detailed fuel efficiency score information for a given trip id.
     * @param tripId The trip id for which the fuel efficiency score details information is requested.
     * @param listener Listener for the response or error data.
     */
    fun fetchFuelEfficiencyInfo(
        tripId: String,
        listener: QueryListener<FuelEfficiencyScoreDetail?>
    )
}
