package com.selrator.coreengine.heartbeat.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.AlarmHelper
import com.selrator.coreengine.obfuscated.DataStore2
import com.selrator.coreengine.obfuscated.TimeUtils
import com.selrator.coreengine.obfuscated.Engine
import com.selrator.coreengine.obfuscated.ErrorNotifier
import com.selrator.coreengine.obfuscated.FileData
import com.selrator.coreengine.obfuscated.FilePaths
import com.selrator.coreengine.obfuscated.FileLocation
import com.selrator.coreengine.obfuscated.Heartbeat
import com.selrator.coreengine.obfuscated.HeartbeatDataCollector
import com.selrator.coreengine.obfuscated.HeartbeatEventSummary
import com.selrator.coreengine.obfuscated.HeartbeatManager
import com.selrator.coreengine.obfuscated.HeartbeatUploader
import com.selrator.coreengine.obfuscated.RemoteConfigManager
import com.selrator.coreengine.obfuscated.Status
import com.selrator.coreengine.obfuscated.CoreEngineUtils
import com.selrator.coreengine.obfuscated.decodeToType
import com.selrator.coreengine.obfuscated.encodeToString
import com.selrator.coreengine.obfuscated.getFromPreference
import com.selrator.coreengine.obfuscated.logError
import com.selrator.coreengine.obfuscated.logInfo
import com.selrator.coreengine.obfuscated.logTrace
import com.selrator.coreengine.obfuscated.putToPreference
import com.selrator.coreengine.obfuscated.readFileBytes
import com.selrator.coreengine.obfuscated.removeFile
import com.selrator.coreengine.obfuscated.writeFileContent
import java.io.File
import java.nio.file.Paths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Object HeartbeatController.
 * Manages the core generation, collection, and upload of Heartbeats.
 */
internal object HeartbeatController {
    private const val TAG = "HB_CNTR"
    private const val ACTION_HB_CREATION_STOP_ALARM = "com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM"
    private const val HB_ALARM_REQUEST_CODE = 1002
    private const val HB_UPLOAD_COUNT = "HB_UPLOAD_COUNT"
    private const val HB_UPLOAD_ENABLED = "HB_UPLOAD_ENABLED"
    private const val HB_UPLOAD_ENABLED_TIME = "HB_UPLOAD_ENABLED_TIME"
    private const val IS_SYNC_RUNNING = "IS_SYNC_RUNNING"
    private const val CREATE_HB_TS = "CREATE_HB_TS"
    /**
     * Both outcomes increment the count, so failed uploads also use up the daily limit. Only
     * success deletes the file; on failure it stays in the directory and is picked up again on a
     * later sync.
     */
    private val uploadCallback = object : ErrorNotifier {
        override fun notifyEvent(context: Context, code: Int, fileName: String?) {
            logError(TAG, "isUploadSuccess", "HB UPLOAD SUCCESS, UploadCount- ${getFromPreference(context, HB_UPLOAD_COUNT, 0)}")
            incrementUploadCount(context)
            fileName?.let { deletePersistedHeartbeat(context, it) }
        }

        override fun notifyError(context: Context, code: Int, fileName: String?) {
            logError(TAG, "isUploadFailure", "HB UPLOAD Failed, UploadCount- ${getFromPreference(context, HB_UPLOAD_COUNT, 0)}")
            incrementUploadCount(context)
            putToPreference(context, IS_SYNC_RUNNING, true)
        }
    }
    private val errorCallback = ErrorManager.ErrorListener { e -> onCoreEngineError(e) }

    /**
     * Builds the AlarmManager intent that triggers the creation of a new heartbeat.
     *
     * @param context Application context.
     * @return A [Intent] pointing to [CreateHBFetchReceiver].
     */
    private fun buildAlarmIntent(context: Context): Intent {
        val i = Intent(context, CreateHBFetchReceiver::class.java)
        i.action = ACTION_HB_CREATION_STOP_ALARM
        return i
    }

    /**
     * Checks if an AlarmManager heartbeat is already scheduled with PendingIntent.FLAG_NO_CREATE.
     *
     * @param context Application context.
     * @return true if the next heartbeat alarm is already scheduled.
     */
    fun isAlarmSet(context: Context): Boolean {
        var alarmState = false
        try {
            // FLAG_NO_CREATE makes getBroadcast return null instead of creating one. A match needs
            // the same request code and an equal intent (component and action). From Android 12 a
            // mutability flag is required, so FLAG_IMMUTABLE is added there.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_NO_CREATE
            if (PendingIntent.getBroadcast(context, HB_ALARM_REQUEST_CODE, buildAlarmIntent(context), flags) != null) {
                alarmState = true
            }
        } catch (e: Exception) {
            logInfo(TAG, "checkAlarmManagerState", "Exception: ${e.localizedMessage}")
        }
        logError(TAG, "checkAlarmManagerState", "alarmState is: $alarmState")
        return alarmState
    }

    /**
     * Handles the scheduling of next heartbeat.
     *
     * @param context The application context.
     */
    fun scheduleNextHeartbeat(context: Context): Boolean {
        var isAlarmSuccess = false
        // An existing alarm is cancelled first so only one heartbeat alarm is pending. If the
        // engine is SHUTDOWN, none is left scheduled and false is returned.
        if (isAlarmSet(context))
            cancelAlarm(context)
        try {
            val pendingIntent = buildAlarmIntent(context)
            if (CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN) {
                AlarmHelper.scheduleAlarm(
                    context,
                    HB_ALARM_REQUEST_CODE,
                    Engine.getConfigurations().heartbeatConfig.uploadIntervalHrs * (60 * 60 * 1000L),
                    pendingIntent
                )
                logError(TAG, "setNextHBAlarm", "HB alarm registered")
                TimeUtils.handleUserFriendlyLogs("HB alarm registered", context)
                isAlarmSuccess = true
            }
        } catch (e: Exception) {
            logInfo(TAG, "setNextHBAlarm", "Alarm not registered. Exception :${e.localizedMessage}")
        }
        return isAlarmSuccess
    }

    /**
     * Increments the heartbeat upload count stored in preferences.
     *
     * @param context The application context.
     */
    fun incrementUploadCount(context: Context) {
        putToPreference(
            context,
            HB_UPLOAD_COUNT,
            getFromPreference(context, HB_UPLOAD_COUNT, 0) + 1
        )
    }

    /**
     * Uploads pending heartbeats.
     * The upload process is triggered when a heartbeat file exists in the device's heartbeat directory.
     *
     * @param context The application context.
     */
    fun uploadPendingHeartbeats(context: Context) =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val hbFileDir = if (CoreEngineManager.isStagingEnv()) File(FilePaths.stagingHbDir()) else File(FilePaths.productionHbDir())
                if (hbFileDir.exists()) {
                    // Only the first listed file is handled per call; File.listFiles gives no
                    // order guarantee. The other files are reached because each delete triggers
                    // another sync.
                    val files = hbFileDir.listFiles()
                    if (!files.isNullOrEmpty()) {
                        val fileName = files[0].absolutePath
                        try {
                            // A null read fails the !! check, and that error, like a decode error,
                            // lands in the catch below. The unreadable file is then deleted so it
                            // cannot block later files.
                            val fileBytes = FileData(FileLocation.ABSOLUTE_PATH).setFilePath(Paths.get(fileName)).readFileBytes()!!
                            val hbSummary = String(fileBytes).decodeToType<Heartbeat>()
                            val packetMetaData = HeartbeatDataCollector.getPacketMetaData(context)
                            // Stored packet metadata is replaced with current metadata; only the
                            // saved event summary is reused.
                            upload(context, Heartbeat(packetMetaData, hbSummary.eventSummary).encodeToString(), fileName)
                        } catch (e: Exception) {
                            logInfo(TAG, "uploadPendingHeartbeats", "Upload failed. Exception: $e")
                            deletePersistedHeartbeat(context, fileName)
                        }
                    } else
                        putToPreference(context, IS_SYNC_RUNNING, true)
                } else {
                    putToPreference(context, IS_SYNC_RUNNING, true)
                    logError(TAG, "uploadPendingHeartbeats", "File doesn't exist - Resetting Sync")
                }
            } catch (e: Exception) {
                putToPreference(context, IS_SYNC_RUNNING, true)
                logInfo(TAG, "uploadPendingHeartbeats", "Exception :${e.localizedMessage}")
            }
        }

    /**
     * Cancels heartbeat alarm.
     *
     * @param context The application context.
     */
    fun cancelAlarm(context: Context) {
        if (isAlarmSet(context)) {
            try {
                AlarmHelper.cancelAlarm(context, HB_ALARM_REQUEST_CODE, buildAlarmIntent(context))
                logError(TAG, "cancelReceiverIfAlive", "HB alarm successfully unregistered")
            } catch (e: Exception) {
                logInfo(TAG, "cancelReceiverIfAlive", "Exception :${e.localizedMessage}")
            }
        }
    }

    /**
     * Builds a Heartbeat event summary containing device, app, and heartbeat information.
     *
     * This method collects various types of data including device details, application details,
     * SDK status, diagnostics and error records to create a heartbeat event summary.
     *
     * @param context The application context.
     * @return A [Heartbeat] object containing the packet metadata
     *         and the summary of the heartbeat event.
     */
    fun createHeartbeat(context: Context): Heartbeat {
        TimeUtils.handleUserFriendlyLogs("--Creating HB--", context)
        // Seconds, e.g. 125,400 ms gives 125.
        val currentTime = System.currentTimeMillis() / 1000
        var statusMessage = ""
        val packetMetaData = HeartbeatDataCollector.getPacketMetaData(context)
        // Each problem appends a dash-terminated reason. The status is a success only when none
        // were added.
        if (packetMetaData.orgId.isEmpty()) statusMessage += "Customer credentials unavailable-"
        val deviceInfo = HeartbeatDataCollector.getDeviceInfo(context)
        val appDetails = HeartbeatDataCollector.getAppDetails(context)
        if (appDetails.version.isEmpty() || appDetails.appBatteryOptimization < 0 || appDetails.locationPowerSaverMode == 0 || appDetails.appStandByBucket < 0)
            statusMessage += "Unable to create App Section-"
        val heartbeatStatus = HeartbeatDataCollector.getHeartbeatStatus(context)
        val sdkDiagnostics = HeartbeatDataCollector.getExceptionRecords(context)
        val status = Status(success = statusMessage.isEmpty(), message = statusMessage)
        val lastHeartbeatPayloadCreationTimestamp =
            DataStore2.getLastHeartbeatPayloadCreationTimestamp(context)
        val summary = HeartbeatEventSummary(
            device = deviceInfo,
            app = appDetails,
            sdk = heartbeatStatus,
            eventTs = currentTime,
            lastEventTs = if (0L == lastHeartbeatPayloadCreationTimestamp) currentTime else TimeUtils.normalizeTimestamp(lastHeartbeatPayloadCreationTimestamp),
            status = status,
            coreEngineExceptions = sdkDiagnostics,
            coreEngineErrors = HeartbeatDataCollector.getHeartbeatErrors(context)
        )
        val heartbeat = Heartbeat(packetMetaData, summary)
        CoreEngineUtils.saveCurrentAppInfo(context)
        // Stored in milliseconds, unlike the creation timestamp saved below, which is in seconds.
        putToPreference(context, CREATE_HB_TS, System.currentTimeMillis())
        TimeUtils.handleUserFriendlyLogs("--HB created successfully--", context)
        logError(TAG, "createHeartbeat()", "HB created successfully")
        // Saved last, so the next heartbeat reports this one's time as its lastEventTimeStamp.
        DataStore2.setLastHeartbeatPayloadCreationTimestamp(context, currentTime)
        return heartbeat
    }

    /**
     * Persists the heartbeat payload to a file.
     * This method creates the heartbeat JSON and writes it to a file in a new thread
     * to avoid blocking the calling thread.
     *
     * @param context The application context.
     * @param hbPayload A [Heartbeat] object containing device, user, and event information.
     */
    fun persistHeartbeatPayload(context: Context, hbPayload: Heartbeat) {
        try {
            // Serialisation happens on the caller's thread. Only the file write moves to the new
            // thread.
            val serialisedHeartbeat = hbPayload.encodeToString()
            logError(TAG, "persistHeartbeatPayload", "HeartBeat Summary - $serialisedHeartbeat")
            val fileName = "${if (CoreEngineManager.isStagingEnv()) FilePaths.stagingHbDir() else FilePaths.productionHbDir()}___${System.currentTimeMillis()}"
            Thread { writePayloadFile(serialisedHeartbeat, fileName, context) }.start()
        } catch (e: Exception) {
            logInfo(TAG, "persistHeartbeatPayload", "Exception : ${e.localizedMessage}")
        }
    }

    /**
     * Attempts to upload the provided heartbeat payload to the remote endpoint.
     *
     * @param context The application context.
     * @param payload Serialised Heartbeat JSON.
     * @param fileName Path of the file containing the payload. It will be deleted on it's successful upload.
     */
    private fun upload(context: Context, payload: String, fileName: String) {
        try {
            // When offline or shut down, the file is kept and only the sync flag is set.
            if (TimeUtils.isNetworkAvailable(context) && CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN) {
                checkDayLimitAndUpload(context, payload, fileName)
            } else {
                logError(TAG, "upload", "HB Upload Failed as Network = ${TimeUtils.isNetworkAvailable(context)} and EngineMode = ${CoreEngineManager.getInstance().engineMode}")
                putToPreference(context, IS_SYNC_RUNNING, true)
            }
        } catch (e: Exception) {
            putToPreference(context, IS_SYNC_RUNNING, true)
            logInfo(TAG, "upload", "Exception - ${e.localizedMessage}")
        }
    }

    /**
     * Writes the heartbeat payload to a file.
     *
     * @param payload A [String] containing the heartbeat payload.
     */
    private fun writePayloadFile(payload: String, fileName: String, context: Context) {
        try {
            FileData(FileLocation.ABSOLUTE_PATH, payload).setFilePath(Paths.get(fileName)).writeFileContent()
        } catch (e: Exception) {
            logInfo(TAG, "persistHeartbeatPayload", "Exception : ${e.localizedMessage}")
        }
        // The lines below run whether or not the write threw, so counters are reset and a sync
        // starts even when nothing was persisted.
        logTrace(TAG, "persistHeartbeatPayload", "HB persisted successfully - $fileName")
        HeartbeatDataCollector.resetCounters(context)
        TimeUtils.handleUserFriendlyLogs("HB persisted successfully", context)
        HeartbeatManager.syncHeartbeat(context)
    }

    /**
     * Deletes the heartbeat file from device.
     *
     * @param filePath The file containing the data to be deleted.
     */
    internal fun deletePersistedHeartbeat(context: Context, filePath: String) {
        val file = File(filePath)
        try {
            // The flag is set and the next sync starts even if removal failed.
            file.removeFile()
            logError(TAG, "deletePersistedHeartbeat", "HB File DELETED")
            TimeUtils.handleUserFriendlyLogs("HB payload File DELETED", context)
        } catch (e: Exception) {
            logInfo(TAG, "deletePersistedHeartbeat", "Delete failed. Exception :${e.localizedMessage}")
        }
        // Every path that ends an upload attempt sets IS_SYNC_RUNNING to true: this success path
        // and each failure or skip path in this object.
        putToPreference(context, IS_SYNC_RUNNING, true)
        // Starting another sync here is what moves the queue on to the next stored file.
        HeartbeatManager.syncHeartbeat(context)
    }

    /**
     * Checks and enforces daily upload limit for HB.
     *
     * @param context The application context.
     * @param payload Serialised Heartbeat JSON.
     * @param fileName The file containing the payload.
     */
    private fun checkDayLimitAndUpload(context: Context, payload: String, fileName: String) {
        try {
            // The window runs 24 h (86,400,000 ms) from HB_UPLOAD_ENABLED_TIME. With no stored
            // time it starts at 0, so the first call always opens a new window.
            val currentTime = System.currentTimeMillis()
            val uploadEnabledTime = getFromPreference(context, HB_UPLOAD_ENABLED_TIME, 0L)
            if (currentTime < (uploadEnabledTime + 24 * 3600 * 1000L)) {
                // The count is checked before this upload is made. With a limit of 5, uploads 1 to
                // 5 go through and the 6th call in the window disables uploading.
                if (getFromPreference(context, HB_UPLOAD_COUNT, 0) >= Engine.getConfigurations().heartbeatConfig.limitPerDay) {
                    logError(TAG, "checkDailyUploadLimit", "HB UPLOAD DISABLED as DailyUploadCount Limit Reached")
                    TimeUtils.handleUserFriendlyLogs("** HB UPLOAD DISABLED as DailyUploadCount Limit Reached", context)
                    // Once disabled, uploading stays off until the window expires. Within the
                    // window, the flag is never set back to true.
                    putToPreference(context, HB_UPLOAD_ENABLED, false)
                } else
                    logError(TAG, "checkDayLimitAndUpload", "Continue HB Upload")
            } else {
                // When the window has expired, the count is reset, uploading is re-enabled and a
                // new window starts now.
                putToPreference(context, HB_UPLOAD_ENABLED, true)
                putToPreference(context, HB_UPLOAD_COUNT, 0)
                putToPreference(context, HB_UPLOAD_ENABLED_TIME, System.currentTimeMillis())
            }
            // A false return from uploadHeartbeat is handled like a disabled upload. No callback
            // is expected, so the sync flag is set here.
            if (getFromPreference(context, HB_UPLOAD_ENABLED, true) && HeartbeatUploader.uploadHeartbeat(payload, context, uploadCallback, fileName))
                logError(TAG, "checkDayLimitAndUpload", "HB_UPLOAD_ENABLED and uploadHeartbeat")
            else {
                logError(TAG, "checkDailyUploadLimit", "HB UPLOAD DISABLED")
                putToPreference(context, IS_SYNC_RUNNING, true)
            }
        } catch (e: Exception) {
            putToPreference(context, IS_SYNC_RUNNING, true)
            logInfo(TAG, "checkDailyUploadLimit", "Exception - ${e.localizedMessage}")
        }
    }

    /**
     * Registers the error callback with the ErrorManager to capture reported errors.
     */
    fun registerErrorCapture() {
        ErrorManager.getInstance().registerForErrorCapture(errorCallback)
    }

    /**
     * A callback function that will receive reported captured errors from the ErrorManager.
     *
     * @param e The error that was reported.
     */
    private fun onCoreEngineError(e: CoreEngineError) {
        // The listener receives no context, so the manager's stored context is used.
        HeartbeatDataCollector.recordError(CoreEngineManager.getContext(), e.errorCode, System.currentTimeMillis())
    }

    internal class CreateHBFetchReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (ACTION_HB_CREATION_STOP_ALARM == intent.action) {
                    /**
                     * HB creation from SDK will happen only when [ACTION_HB_CREATION_STOP_ALARM] is getting triggered at set time
                     **/
                    logError("CreateHBFetchReceiver", "onReceive", "Calling createHB ")
                    HeartbeatManager.buildHeartbeat(context)
                    // Checked after the heartbeat is built, so the heartbeat is still created
                    // while shut down. The engine is restarted only when the shutdown was not
                    // requested by the user.
                    if (CoreEngineManager.getInstance().engineMode == CoreEngineMode.SHUTDOWN && !DataStore2.isEngineShutdownByUser(context)) {
                        logError("CreateHBFetchReceiver", "onReceive", "Engine was in shutdown mode for unknown reason")
                        CoreEngineManager.getInstance().startEngine()
                    }
                }
            } catch (e: Exception) {
                logInfo("CreateHBFetchReceiver", "onReceive", "Exception :${e.localizedMessage}")
            } catch (e: Error) {
                logInfo("CreateHBFetchReceiver", "onReceive", "Error :${e.localizedMessage}")
            }
        }
    }
}
