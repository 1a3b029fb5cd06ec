package com.selrator.appex.logging

import android.content.SharedPreferences

import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.ArityLogging.ArityLoggingException
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.squareup.moshi.Moshi

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlin.reflect.KProperty

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import android.util.Log
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.EventDetail
import com.selrator.appex.logging.data.SdkInfo
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.LoggingEndpoint
import com.selrator.appex.logging.http.request.LoggingMetaDataSchema
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.selrator.appex.logging.http.request.LoggingSchema
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Module providing [ArityLogging]; any dependency that is not given is resolved from koin.
 */
internal fun arityLoggingModule(
    moshi: Moshi? = null,
    loggingConfig: LoggingConfig? = null,
    snapshot: DeviceSnapshot? = null,
    coroutineScope: CoroutineScope? = null,
    loggingProvider: LoggingProvider? = null,
    sharedPreferences: SharedPreferences? = null,
    arityLoggingDb: ArityLoggingDb? = null,
    loggingConverter: LoggingConverter? = null
): Module = module {
    // One instance per Koin container. Each argument passed to arityLoggingModule takes precedence
    // over the Koin lookup for that dependency.
    single {
        val resolvedMoshi: Moshi = moshi ?: get()
        val resolvedConfig: LoggingConfig = loggingConfig ?: get()
        val resolvedSnapshot: DeviceSnapshot = snapshot ?: get()
        // There is no Koin fallback for the scope. When none is passed, a new scope on the IO
        // dispatcher is created.
        val resolvedScope: CoroutineScope = coroutineScope ?: CoroutineScope(Dispatchers.IO)
        val resolvedPreferences: SharedPreferences = sharedPreferences ?: get()
        val resolvedDb: ArityLoggingDb = arityLoggingDb ?: get()
        val resolvedConverter: LoggingConverter = loggingConverter ?: get()
        // The logging provider is optional
        val resolvedProvider: LoggingProvider? = loggingProvider ?: try {
            // getOrNull gives null when LoggingProvider is not bound. The catch also turns a
            // failure while building it into null, so ArityLogging can still be created without a
            // provider.
            getOrNull<LoggingProvider>()
        } catch (e: Exception) {
            null
        }
        ArityLoggingImpl(
            resolvedMoshi,
            resolvedConfig,
            resolvedSnapshot,
            resolvedScope,
            resolvedProvider,
            resolvedDb,
            resolvedPreferences,
            resolvedConverter
        )
    } bind ArityLogging::class
}

/**
 * Lets a property be declared `by AtomicReference(...)`. Each read and write is atomic on its own,
 * but a read followed by a write is not.
 */
operator fun <Y> AtomicReference<Y>.getValue(thisRef: Any?, property: KProperty<*>): Y = this.get()

operator fun <Y> AtomicReference<Y>.setValue(thisRef: Any?, property: KProperty<*>, value: Y) {
    this.set(value)
}

internal class ArityLoggingImpl(
    val moshi: Moshi,
    val loggingConfig: LoggingConfig,
    val snapshot: DeviceSnapshot,
    val coroutineScope: CoroutineScope,
    val loggingProvider: LoggingProvider?,
    val loggingDatabase: ArityLoggingDb,
    val sharedPreferences: SharedPreferences,
    val loggingConverter: LoggingConverter
) : ArityLogging {

    private companion object : KoinKomponent {
        const val LAST_LOG_SYNC = "last_log_sync"
        /**
         * The endpoint is resolved through Koin when first used, and that one instance is shared
         * by every ArityLoggingImpl.
         */
        val injectedLoggingEndpoint: LoggingEndpoint by inject()
    }

    /** Synchronized variables **/
    internal var isSyncing: Boolean by AtomicReference(false)
    internal var lastSync: Long
        get() = synchronized(sharedPreferences) {
            sharedPreferences.getLong(LAST_LOG_SYNC, 0)
        }
        set(value) {
            synchronized(sharedPreferences) {
                sharedPreferences.edit().putLong(LAST_LOG_SYNC, value).apply()
            }
        }

    init {
        // On first run lastSync is seeded with the current time. A stored 0 would make the
        // interval always look elapsed, so the first non-forced sync would happen at once instead
        // of waiting a full interval.
        if (lastSync == 0L) {
            lastSync = System.currentTimeMillis()
        }
    }

    private val loggingEndpoint: LoggingEndpoint
        get() {
            return injectedLoggingEndpoint
        }

    // region LogEventIngest
    override fun logEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long,
        details: Map<String, String>,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        coroutineScope.launch {
            // The provider report runs in its own job. It is not awaited and does not affect
            // whether the event is stored.
            reportToProvider(LoggingProvider.LoggingEventType.INFO, eventDescription)
            try {
                val event = generateEvent(eventId, eventDescription, eventDate, details)
                writeToLog(event, onComplete)
            } catch (e: Exception) {
                writeToDeviceLog("logEvent failed", e)
                // All callback calls lock on the lambda itself, so two calls to the same callback
                // never run at the same time.
                synchronized(onComplete) { onComplete(ArityLoggingException("Logging Event Failed", e)) }
            }
        }
    }

    override fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String>,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        coroutineScope.launch {
            reportToProvider(
                LoggingProvider.LoggingEventType.ERROR, exception.message ?: "Unknown Exception", exception
            )
            try {
                // Format description Details
                val exceptionDetails = generateExceptionDetailsMap(details, exception)

                val eventId = "exception"
                val eventDate = System.currentTimeMillis()
                val event = generateEvent(eventId, description, eventDate, exceptionDetails)

                if (loggingConfig.shouldSyncExceptionsInRealTime) {
                    // Without a session there is no metadata to upload with, so the event goes to
                    // the database instead.
                    snapshot.session?.let {
                        writeExceptionInRealtime(it, event, onComplete)
                    } ?: writeToLog(event, onComplete)
                } else {
                    writeToLog(event, onComplete)
                }
            } catch (e: Exception) {
                writeToDeviceLog("logException failed", e)
                synchronized(onComplete) { onComplete(ArityLoggingException("Logging Exception Failed", e)) }
            }
        }
    }

    /**
     * uploads the event right away, falling back to the log database on failure. caller handles the callback
     */
    internal suspend fun writeExceptionInRealtime(
        session: DeviceSnapshot.DeviceSession,
        event: Event,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        try {
            // Format LogData
            val request = LoggingMetaInfoRequest(
                generateMetaInfo(session),
                generateLoggingSchema(session, listOf(event))
            )

            // Passing false stops a failed realtime upload from logging another exception, which
            // would again try a realtime upload.
            val success: Boolean = uploadEvent(request, false)
            if (success) {
                onComplete(handleWriteResult(success))
            } else {
                writeToLog(event) { writeException ->
                    onComplete(writeException ?: handleWriteResult(success))
                }
            }
        } catch (e: Exception) {
            // This is only reached when building or sending the request throws. A failed upload
            // returns false above, is stored and is reported through handleWriteResult.
            // The callback gets the database error if there is one, otherwise the original error.
            writeToLog(event) { writeException ->
                onComplete(
                    ArityLoggingException(
                        "writeExceptionInRealTime failed", writeException ?: e
                    )
                )
            }
        }
    }
    // endregion

    // region SyncCycleChecks
    /**
     * Verifies that a session is started and a sync is not already occurring. Then runs task.
     *
     * @param force: Bool - run even if the sync interval has not elapsed, defaults to false
     * @param onComplete: function to execute upon completion of task
     * @return true when the cycle started; false when it was skipped and task does not run
     */
    internal fun checkAndStartSyncCycle(
        force: Boolean = false,
        onComplete: suspend (deviceSession: DeviceSnapshot.DeviceSession) -> Unit
    ): Boolean {
        snapshot.session?.let {
            val startCycle = synchronized(this) {
                val free = !isSyncing && (force || syncIntervalHasElapsed())
                if (free) isSyncing = true
                free
            }
            if (startCycle) {
                // The timestamp is taken when the cycle starts, not when it ends, so the next
                // interval is measured from this moment even if the upload is slow.
                lastSync = System.currentTimeMillis()
                // This is set before the coroutine is launched, so a second call made before that
                // coroutine runs sees a sync in progress and returns without starting one.
                isSyncing = true
                coroutineScope.launch {
                    onComplete(it)
                }
                return true
            }
        }
        return false
    }

    // endregion

    // region WriteToDatabase
    internal suspend fun saveEventToDatabase(model: EventModel) {
        try {
            loggingDatabase.eventDao().save(model)
        } catch (e: Exception) {
            writeToDeviceLog("saveEventToDatabase Failed", e)
        }
    }
    // endregion

    // region Sync
    override fun sync(onComplete: (ArityLoggingException?) -> Unit) {
        if (loggingConfig.isLoggingEnabled) {
            sync(false, onComplete)
        } else {
            synchronized(onComplete) { onComplete(ArityLoggingException("Logging module has been disabled")) }
        }
    }

    /**
     * Obtains logs in database column and uploads them to the logging endpoint
     *
     * @param onComplete: function to execute upon completion of task
     */
    internal fun sync(force: Boolean, onComplete: (ArityLoggingException?) -> Unit) {
        val started = checkAndStartSyncCycle(force) {
            var syncError: ArityLoggingException? = null
            try {
                val models: List<EventModel> = fetchDatabaseModels()
                if (models.isNotEmpty()) {
                    val events = loggingConverter.modelsToEvents(models)
                    if (events.isNotEmpty()) {
                        val request = LoggingMetaInfoRequest(
                            generateMetaInfo(it),
                            generateLoggingSchema(it, events),
                        )
                        // These ids come from the fetched models, not from the converted events.
                        // If the converter drops a model, that row is still marked with the upload
                        // result.
                        val ids = models.map { eventModel -> eventModel.eventId }.toLongArray()
                        // Passing true means a failed batch upload is logged as a new exception
                        // event carrying the failed payload.
                        val success = uploadEvent(request, true)
                        updateEventSyncStatus(ids, success)
                    }
                }
            } catch (ex: Exception) {
                syncError = ArityLoggingException("Sync Failed", ex)
            }

            // This runs whether or not the block above threw, so isSyncing is always reset at the
            // end of a cycle and already-synced rows are removed.
            endSyncCycle {
                synchronized(onComplete) { onComplete(syncError) }
                deleteSyncedItems()
            }
        }
        // A skipped cycle (no session, a sync running or the interval not elapsed) still reports back.
        if (!started) {
            synchronized(onComplete) { onComplete(ArityLoggingException("Sync skipped")) }
        }
    }

    /**
     * forcibly syncs with backend.
     *
     * @param reason: reason for calling forceSync
     * @param onComplete: function to execute upon completion of task
     */
    override fun forceSync(reason: String?, onComplete: (ArityLoggingException?) -> Unit) {
        if (loggingConfig.isLoggingEnabled) {
            logEvent(
                "logging.force_sync",
                "Force Log Sync: ${reason ?: "Reason undisclosed"}"
            ) { writeException ->
                if (writeException == null) {
                    // The forced cycle starts only after the force_sync event has been saved, so
                    // that event can be part of the uploaded batch.
                    sync(true, onComplete)
                } else {
                    synchronized(onComplete) { onComplete(writeException) }
                }
            }
        } else {
            synchronized(onComplete) { onComplete(ArityLoggingException("Logging module has been disabled")) }
        }
    }

    // endregion

    // region Helpers

    internal fun handleWriteResult(success: Boolean): ArityLoggingException? {
        return when (success) {
            true -> null
            false -> ArityLoggingException("Exception Upload Failed")
        }
    }

    /**
     * fetch records from database
     */
    internal suspend fun fetchDatabaseModels(): List<EventModel> {
        return loggingDatabase.eventDao().query(false)
    }

    /**
     * In case the upload fails, this allows for a fallback mechanism for generating logs about the failure
     *
     * @param payload
     * @param e
     */
    internal fun logBeforeRetry(payload: LoggingMetaInfoRequest, e: Exception) {
        try {
            // If the payload cannot be turned into JSON, nothing is logged about the failure.
            loggingConverter.payloadToJson(payload)?.let { jsonFailedPayload ->
                e.let {
                    val exceptionDetails: MutableMap<String, String> = mutableMapOf()
                    // A payload that already carries an earlier failed payload is not embedded again.
                    if (!jsonFailedPayload.contains("exception.failed_payload")) {
                        exceptionDetails["exception.failed_payload"] = jsonFailedPayload
                    }
                    logException(
                        "Upload failed", it, exceptionDetails
                    )
                }
            }
        } catch (ex: Exception) {
            writeToDeviceLog("logBeforeRetry Failed", ex)
        }
    }
    // endregion

    // region Sync Cycle Handling
    internal suspend fun deleteSyncedItems() {
        try {
            // clean up event database
            loggingDatabase.eventDao().deleteSyncedItems(true)
        } catch (e: Exception) {
            writeToDeviceLog("deleteSyncedItems Failed", e)
        }
    }

    internal suspend fun updateEventSyncStatus(eventIds: LongArray, synced: Boolean = true) {
        try {
            loggingDatabase.eventDao()
                .updateSyncStatus(eventIds, synced, System.currentTimeMillis())
        } catch (e: Exception) {
            writeToDeviceLog("updateEventSyncStatus Failed", e)
        }
    }

    internal fun syncIntervalHasElapsed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The interval is in milliseconds and the comparison is strict. With syncInterval 60000
        // and lastSync 1000, the check is false at 61000 and true at 61001.
        return (currentTime - lastSync) > loggingConfig.syncInterval
    }

    internal fun endSyncCycle(onComplete: suspend () -> Unit) {
        isSyncing = false
        coroutineScope.launch { onComplete() }
    }

    // endregion

    // region ConverterFunctions
    /**
     * These functions help prepare events for sync by converting them into their appropriate
     * schema
     */

    /**
     * convert session into json body for event upload
     *
     * @param session: DeviceSession - *snapshot*
     */
    internal fun generateMetaInfo(session: DeviceSnapshot.DeviceSession): LoggingMetaDataSchema {
        return LoggingMetaDataSchema(
            session.orgId, session.userId, session.deviceId
        )
    }

    /**
     * Generates device info log body
     *
     * @param session: DeviceSession - *snapshot*
     * @return DeviceInfo
     */
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    internal fun generateDeviceInfo(session: DeviceSnapshot.DeviceSession): DeviceInfo {
        return DeviceInfo(
            session.deviceId,
            snapshot.make,
            snapshot.model,
            snapshot.carrier,
            snapshot.osVersion,
            snapshot.osApi.toString(),
            snapshot.locale,
        )
    }

    /**
     * Generates Event Details
     *
     * @param details: Map<String,*String*> - Event Details to be logged
     * @return List<EventDetail>
     */
    internal fun generateEventDetails(details: Map<String, String>): List<EventDetail> {
        val finalDetails: ArrayList<EventDetail> = ArrayList()
        finalDetails.add(EventDetail("app.state", snapshot.applicationState.toString()))
        finalDetails.add(EventDetail("de.running", snapshot.isRunning.toString()))
        finalDetails.add(EventDetail("device.network_type", snapshot.networkType))
        finalDetails.add(EventDetail("sdk.enabled", snapshot.isEnabled.toString()))
        finalDetails.add(EventDetail("sdk.opted_in", snapshot.isOptedIn.toString()))
        finalDetails.add(EventDetail("sdk.in_a_trip", snapshot.isInATrip.toString()))
        finalDetails.add(
            EventDetail(
                "user.authorization.location", snapshot.locationPermission
            )
        )
        finalDetails.add(
            EventDetail(
                "user.authorization.motion_and_fitness", snapshot.motionAndFitnessPermission
            )
        )

        try {
            if (details.isNotEmpty()) {
                for (detailKey in details.keys) {
                    // Caller details go after the fixed snapshot entries. Because this is a list,
                    // a caller key that repeats a fixed key produces two entries.
                    finalDetails.add(EventDetail(detailKey, details[detailKey] ?: ""))
                }
            }
        } catch (e: Exception) {
            // catch exception just in case throw an error
        }

        return finalDetails
    }

    internal fun generateEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long,
        details: Map<String, String>
    ): Event {
        return Event(eventId, eventDescription, generateEventDetails(details), eventDate)
    }

    /**
     * generate schema object for event upload
     *
     * @param deviceSession
     * @param events
     * @return LoggingSchema
     */
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    internal fun generateLoggingSchema(
        deviceSession: DeviceSnapshot.DeviceSession, events: List<Event>
    ): LoggingSchema {
        val deviceInfo: DeviceInfo = generateDeviceInfo(deviceSession)
        val sdkInfo: SdkInfo = generateSdkInfo(deviceSession)
        return LoggingSchema(deviceInfo, sdkInfo, events)
    }

    internal fun generateExceptionDetailsMap(
        details: Map<String, String>,
        exception: Exception
    ): MutableMap<String, String> {
        val output: MutableMap<String, String> = mutableMapOf()
        if (details.isNotEmpty()) {
            output.putAll(details)
        }
        // These two keys overwrite any caller detail of the same name.
        output["exception.message"] = exception.message ?: "unknown"
        output["exception.stack"] = Log.getStackTraceString(exception)
        return output
    }

    /**
     * generate SdkInfo object
     *
     * @param session
     * @return SdkInfo
     */
    internal fun generateSdkInfo(session: DeviceSnapshot.DeviceSession): SdkInfo {
        return SdkInfo(
            session.orgId,
            session.deviceId,
            session.userId,
            snapshot.appPackage,
            snapshot.appVersion,
            snapshot.appVersionCode.toString(),
            snapshot.sdkVersion,
            snapshot.drivingEngineVersion,
        )
    }

    // endregion

    // region Uploading
    /**
     * upload json to logging endpoint. returns true on success, false otherwise
     *
     * @param payload
     * @param reportException
     */
    internal suspend fun uploadEvent(
        payload: LoggingMetaInfoRequest, reportException: Boolean = true
    ): Boolean {
        // When logging is disabled, the endpoint is never called and the result is false.
        if (loggingConfig.isLoggingEnabled) {
            try {
                loggingEndpoint.uploadLogs(loggingConfig.endpoint, payload)
                return true
            } catch (e: Exception) {
                if (reportException) {
                    logBeforeRetry(payload, e)
                }

                writeToDeviceLog("uploadEvent Failed", e)
            }
        }

        return false
    }
    // endregion

    // region LoggingProvider
    internal fun reportToProvider(
        type: LoggingProvider.LoggingEventType,
        message: String,
        throwable: Throwable = Throwable()
    ): Job {
        return coroutineScope.launch {
            try {
                loggingProvider?.let {
                    loggingProvider.onEvent(
                        type, message, throwable
                    )
                } ?: if (loggingConfig.isLoggingEnabled) {
                    writeToDeviceLog("reportToProvider: loggingProvider = null", Throwable())
                } else {
                    Log.i("Arity Logging ", message)
                }
            } catch (e: Exception) {
                writeToDeviceLog("reportToProvider Failed", e)
            }
        }
    }

    /**
     * Writes the log message to the device log
     *
     * @param message
     * @param throwable
     */
    internal fun writeToDeviceLog(message: String, throwable: Throwable = Throwable()) {
        val exception = ArityLoggingException(message, throwable)
        // Wrapping the throwable puts the message and the cause into one stack trace. With the
        // default Throwable(), the trace shows the caller of this method.
        Log.e("Arity Logging", Log.getStackTraceString(exception))
    }

    /**
     * writes event to log database, passes an exception to onComplete if logging is disabled, null otherwise
     *
     * @param event: Event
     */
    internal suspend fun writeToLog(
        event: Event, onComplete: (ArityLoggingException?) -> Unit
    ) {
        if (loggingConfig.isLoggingEnabled) {
            loggingConverter.eventToModel(event)?.let {
                saveEventToDatabase(it)
                // Every stored event tries a sync. The interval and isSyncing checks mean most
                // writes only save the row.
                sync()
            }

            // Null only means the event was accepted. It is still passed when eventToModel returns
            // null or when the save error was swallowed by saveEventToDatabase.
            synchronized(onComplete) { onComplete(null) }
        } else {
            synchronized(onComplete) { onComplete(ArityLoggingException("Logging is disabled")) }
        }
    }
    // endregion
}
