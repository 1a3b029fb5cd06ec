/*
 * Wraps a driving engine behind the ArityDriving interface and builds a Koin module that provides
 * it as a singleton. start runs on the injected coroutine scope and first checks a configuration
 * flag. It then validates the stored session and device compatibility, wires context, environment,
 * both event callbacks and credentials into the engine, and starts it. The outcome goes to the
 * single app listener as a success or a failure message. Trip, log, credential and shutdown calls
 * forward to the engine, log and report any exception through the exception manager, and return
 * false or nothing instead of throwing.
 */
package com.selrator.appex.driving

import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.callback.InternalSummaryEventCallback
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * configurationProvider and logger may be null: a null provider leaves driving enabled, and a null
 * logger only skips logging.
 */
internal class ArityDrivingImpl(
    private val exceptionManager: ExceptionManager,
    private val context: Context,
    private val sessionStore: SessionStore,
    private val drivingEngine: DrivingEngine,
    private val environment: RuntimeEnvironment,
    private val tokenRefreshManager: TokenRefreshManager,
    private val permissionCheck: PermissionCheck,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?
) : ArityDriving {

    /**
     * The one app listener, replaced by listen and cleared by stopListening; every notification
     * below is skipped while it is null.
     */
    private var listener: ArityDriving.Listener? = null
    /**
     * Last error passed to onDrivingEngineError. start and refreshUserCredentials clear it first,
     * so an error from an earlier attempt is not appended to a new failure message.
     */
    private var drivingError: DrivingError? = null

    /**
     * Built on first use, whether by registerDrivingEvents or initializeDrivingEngine, so
     * registered trip listeners and the event listener given to the engine share one instance.
     */
    private val internalGeneralEventCallback by lazy {
        InternalGeneralEventCallback(this, sessionStore, tokenRefreshManager, exceptionManager, logger)
    }

    /**
     * Lazy for the same reason: summary listeners registered before start reach the instance later
     * set as the engine's data exchange listener.
     */
    private val internalSummaryEventCallback by lazy {
        InternalSummaryEventCallback(exceptionManager, scope)
    }

    override fun fetchDrivingEngineStatus() = drivingEngine.getStatus()

    /**
     * SHUTDOWN and UNKNOWN count as not running; any other status, DRIVING included, counts as
     * running. Exceptions from getStatus are not caught here.
     */
    override fun isDrivingEngineRunning(): Boolean =
        when (drivingEngine.getStatus()) {
            DrivingEngineStatus.SHUTDOWN, DrivingEngineStatus.UNKNOWN -> false
            else -> true
        }

    /**
     * If getStatus throws, the exception is logged and reported, and the answer falls back to
     * false.
     */
    override fun isInTrip(): Boolean =
        try {
            drivingEngine.getStatus() == DrivingEngineStatus.DRIVING
        } catch (e: Exception) {
            logger?.logException("Checking if driving engine is in a trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            false
        }

    override fun start(config: ArityConfig) {
        // Runs asynchronously, so start returns before the engine is up; the caller learns the
        // outcome only through the listener.
        scope.launch {
            try {
                drivingError = null
                if (isDrivingEnabled()) {
                    fetchSessionAndInitDrivingEngine(config)
                } else {
                    // When driving is disabled, shutdown also notifies onDrivingEngineShutdown
                    // before the throw sends control to the catch below.
                    shutdown()
                    // This exception has no message, so the listener receives the fallback text
                    // instead.
                    throw object : Exception() {}
                }
            } catch (e: Exception) {
                logger?.logException("Start driving engine failed", e)
                exceptionManager.notifyExceptionOccurred(e)
                listener?.onDrivingEngineStartFailed(e.message ?: "Unknown error preventing driving engine from starting")
            }
        }
    }

    override fun startMockTrip(
        mockFilesPath: String,
        speedMultiplier: Float,
        isManualTripSimulation: Boolean
    ): Boolean {
        return try {
            drivingEngine.startMockTrip(mockFilesPath, speedMultiplier, isManualTripSimulation)
        } catch (e: Exception) {
            logger?.logException("Start mock trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            return false
        }
    }

    override fun startManualTrip(): Boolean {
        return try {
            // The engine's result, true or false, is also stored on the general callback as
            // isManualTripStarted.
            drivingEngine.startManualTrip().also { internalGeneralEventCallback.isManualTripStarted = it }
        } catch (e: Exception) {
            logger?.logException("Start manual trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            false
        }
    }

    override fun stopTrip(): Boolean {
        return try {
            drivingEngine.stopTrip()
        } catch (e: Exception) {
            logger?.logException("Stop trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            false
        }
    }

    override fun updateAdId(adId: String): Boolean {
        // The id is stored before it is set on the engine, so it stays stored even if setAdId
        // returns false or throws; exceptions propagate.
        sessionStore.storeAdId(adId)
        return attachAdId(adId)
    }

    override fun requestLogs() {
        try {
            drivingEngine.requestLogs()
        } catch (e: Exception) {
            logger?.logException("Request DE Logs Failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun refreshUserCredentials() {
        try {
            drivingError = null
            // A missing session aborts before shutdown, leaving the running engine untouched.
            val session = sessionStore.fetchSession() ?: throw Exception("Unable to fetch user session while trying to update the driving engine")
            // Shutdown, new credentials, then restart, in that order, so the engine is restarted
            // with the current session's user, device, org and token.
            drivingEngine.shutdown()
            drivingEngine.addCredentials(
                userId = session.userId,
                deviceId = session.deviceId,
                orgId = session.orgId,
                token = session.mobileToken
            )
            drivingEngine.startEngine()
        } catch (e: Exception) {
            logger?.logException("Refresh User Credentials failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun shutdown() {
        try {
            drivingEngine.shutdown()
            // Reached only if shutdown returns; when it throws, no shutdown notice is sent.
            listener?.onDrivingEngineShutdown()
        } catch (e: Exception) {
            logger?.logException("Shutdown driving engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun registerDrivingEvents(listener: TripEvent) = internalGeneralEventCallback.registerListener(listener)

    override fun registerSummaryEvents(listener: PostTripEvent) = internalSummaryEventCallback.registerListener(listener)

    override fun unregisterDrivingEvents(listener: TripEvent) = internalGeneralEventCallback.unregisterListener(listener)

    override fun unregisterSummaryEvents(listener: PostTripEvent) = internalSummaryEventCallback.unregisterListener(listener)

    /**
     * Keeps the listener that hears of the engine's start, shutdown and trip stops.
     */
    override fun listen(listener: ArityDriving.Listener) {
        this.listener = listener
    }

    /**
     * SUCCESS only when every wiring step runs and startEngine returns true. A false return is
     * turned into an exception, so both kinds of failure come back as FAILURE carrying the
     * exception, after logging and reporting.
     */
    private fun initializeDrivingEngine(config: ArityConfig, credentialStore: SessionStore): EngineStartupResult {
        return try {
            val session = credentialStore.fetchSession()
                ?: throw Exception("Unable to locate a valid user session to pass to the driving engine")

            // Everything is set before startEngine, and setConfig runs before the general callback
            // is attached as event listener.
            drivingEngine.setContext(context)
            drivingEngine.setEnvironment(environment)
            internalGeneralEventCallback.setConfig(config)
            drivingEngine.setEventListener(internalGeneralEventCallback)
            drivingEngine.setDataExchangeListener(internalSummaryEventCallback)
            drivingEngine.addCredentials(session.userId, session.deviceId, session.orgId, session.mobileToken)
            drivingEngine.setHostSDK()

            if (!drivingEngine.startEngine()) {
                throw Exception("Driving Engine startup failed with a false response")
            }

            EngineStartupResult.SUCCESS()
        } catch (e: Exception) {
            logger?.logException("Initialize Driving Engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)

            EngineStartupResult.FAILURE(e)
        }
    }

    private fun fetchSessionAndInitDrivingEngine(
        config: ArityConfig
    ) {

        // Checks run in this order and the first that fails picks the message; initialization is
        // attempted only with a session on a compatible device. Example: no session gives
        // INIT_INVALID_SESSION without calling isDeviceCompatible.
        var errorMessage = when {
            sessionStore.fetchSession() == null ->
                INIT_INVALID_SESSION
            !DrivingEngineManagerWrapper.isDeviceCompatible(context) ->
                INIT_INCOMPATIBLE_DEVICE
            else -> {
                val initializationStatus = initializeDrivingEngine(config, sessionStore)
                if (initializationStatus.failure == null) {
                    INIT_SUCCESS
                } else {
                    // Example: a failure message "boom" with errorCode E1 and detail D gives the
                    // INIT_EXCEPTION_OCCURRED text, a newline, "boom", then a newline and
                    // "ErrorCode: E1 ErrorDetails: D". With no recorded error the suffix is empty;
                    // a null code or detail becomes empty text.
                    var drivingErrorMessage = ""
                    if (drivingError != null) {
                        val errorCode = drivingError?.errorCode ?: ""
                        val errorDetails = drivingError?.detail ?: ""
                        drivingErrorMessage = "\nErrorCode: $errorCode ErrorDetails: $errorDetails"
                    }
                    // initializationStatus.failure must NEVER be null here

                    val exceptionMessage =
                        initializationStatus.failure!!.message ?: Log.getStackTraceString(initializationStatus.failure)
                    "$INIT_EXCEPTION_OCCURRED\n$exceptionMessage$drivingErrorMessage"
                }
            }
        }

        try {
            // Missing permissions are reported on every start that reaches here, before the
            // failure or success notice.
            checkAndNotifyIfPermissionsMissing()

            // A failure message is delivered only when a listener is set; otherwise control falls
            // through to notifySuccessfulStart, whose listener call is then skipped.
            if (errorMessage != null) {
                if (listener != null) {
                    listener!!.onDrivingEngineStartFailed(errorMessage)
                    return
                }
            }
            notifySuccessfulStart()
        } catch (e: Exception) {
            logger?.logException("Fetch Session And Init Driving Engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun stopListening() {
        listener = null
    }

    /**
     * Kept only for fetchSessionAndInitDrivingEngine's failure message; it is not forwarded to the
     * listener.
     */
    override fun onDrivingEngineError(drivingError: DrivingError) {
        this.drivingError = drivingError
    }

    /**
     * Forwards a trip stop to the app listener, if one is set.
     */
    override fun onTripRecordingStopped() {
        listener?.onDrivingEngineTripStop()
    }

    private fun attachAdId(adId: String): Boolean {
        return drivingEngine.setAdId(adId)
    }

    /**
     * Enabled unless a provider exists and returns false: no provider or a null fetch result both
     * give true.
     */
    private fun isDrivingEnabled() = configurationProvider?.fetch(Configuration.Driving.ENABLED) ?: true

    private fun notifySuccessfulStart() {
        try {
            // An exception from the app's listener is reported but neither logged nor rethrown.
            listener?.onDrivingEngineStartSuccessful()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun checkAndNotifyIfPermissionsMissing() {
        // The listener hears only when hasRequiredPermissions is false, and gets the list from
        // missingPermissions.
        if (!permissionCheck.hasRequiredPermissions()) {
            try {
                listener?.onDrivingEngineMissingPermissions(permissionCheck.missingPermissions())
            } catch (e: Exception) {
                logger?.logException("Notifying app about missing permissions failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * failure is null for SUCCESS and non-null for FAILURE; fetchSessionAndInitDrivingEngine tells
     * the two apart by that null check.
     */
    sealed class EngineStartupResult(val failure: Exception?) {
        class SUCCESS : EngineStartupResult(null)
        class FAILURE(failure: Exception) : EngineStartupResult(failure)
    }

    private companion object {
        /**
         * Null so that a null errorMessage means success.
         */
        private val INIT_SUCCESS: String? = null
        private const val INIT_INVALID_SESSION =
            "Unable to initialize AritySDK: Arity Driving Collection Engine start Failed while attempting to initialize: Invalid User Session"
        private const val INIT_INCOMPATIBLE_DEVICE =
            "Unable to initialize AritySDK: This device is not compatible with the Arity Driving Collection Engine"
        private const val INIT_EXCEPTION_OCCURRED =
            "Unable to initialize AritySDK: An exception occurred while attempting to start the Arity Driving Collection Engine"
    }
}

/**
 * A given argument is used as is; otherwise the value is resolved from Koin when the single is
 * first created. Context falls back to androidContext(), and configurationProvider and logger fall
 * back to getOrNull, so both may be null.
 */
fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
) = module {
    single {
        ArityDrivingImpl(
            context = context ?: androidContext(),
            sessionStore = sessionStore ?: get(),
            drivingEngine = drivingEngine ?: get(),
            environment = environment ?: get(),
            exceptionManager = exceptionManager ?: get(),
            tokenRefreshManager = tokenRefreshManager ?: get(),
            scope = scope ?: get(),
            permissionCheck = permissionCheck ?: get(),
            configurationProvider = configurationProvider ?: getOrNull(),
            logger = logger ?: try {
                // Any exception while resolving the logger is swallowed and the logger becomes
                // null, so ArityDrivingImpl is still created.
                getOrNull()
            } catch (e: Exception) { null }
        )
    } bind ArityDriving::class
}
