/*
 * Runs the heartbeat lifecycle. initHeartbeat checks the remote heartbeat config and stored
 * preference flags, then calls buildHeartbeat when any trigger holds. buildHeartbeat creates and
 * persists a heartbeat and schedules the next alarm, or cancels the alarm when disabled.
 * syncHeartbeat uploads pending heartbeats only when the network is up and the IS_SYNC_RUNNING
 * preference is true; before uploading it prunes files older than the configured TTL. State shared
 * between calls lives in preferences, and init and sync are synchronized on this object.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.heartbeat.common.HeartbeatController
import java.io.File

object HeartbeatManager {
    fun buildHeartbeat(context: Context) {
        val isHeartbeatEnabled =
            Engine.getConfigurations().heartbeatConfig.enabled

        // Building needs both a non-SHUTDOWN engine mode and an enabled config; if either is
        // missing, the alarm is cancelled instead.
        if (CoreEngineManager.getInstance()
                .getEngineMode() != CoreEngineMode.SHUTDOWN && isHeartbeatEnabled
        ) {
            val isAlarmSet = HeartbeatController.isAlarmSet(context)
            CoreLogger.logError(
                "HB_MGR",
                "build", "AlarmManagerState=$isAlarmSet"
            )
            // Create, persist, then schedule, in that order. If creating or persisting throws,
            // scheduling is skipped and the exception is only logged.
            try {
                val file = HeartbeatController
                    .createHeartbeat(context)
                HeartbeatController.persistHeartbeatPayload(context, file);
                HeartbeatController.scheduleNextHeartbeat(context)
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    "HB_MGR",
                    "build",
                    "HB Exception: " + e.localizedMessage
                )
            };
        } else {
            TimeUtils.handleUserFriendlyLogs("Heartbeat Not build ", context)
            CoreLogger.logError(
                "HB_MGR",
                "build",
                "HB not build; remote config : " + isHeartbeatEnabled +
                        " and EngineMode : " + CoreEngineManager.getInstance().getEngineMode()
            )
            HeartbeatController.cancelAlarm(context)
        }
    }


    /**
     * The lock is this object, so init and sync never interleave. A direct call to buildHeartbeat
     * takes no lock.
     */
    @Synchronized
    fun initHeartbeat(context: Context): Boolean {
        try {
            val isHeartbeatEnabledFromRemoteConfig =
                Engine.getConfigurations().heartbeatConfig.enabled
            if (isHeartbeatEnabledFromRemoteConfig) {
                TimeUtils.handleUserFriendlyLogs("HB from config is - ENABLED ", context)
                CoreLogger.logError("HB_MGR", "init", "HB config-ENABLED")
                val lastHeartbeatBuildInTimestamp = System.currentTimeMillis()
                // The default of true makes a call with no stored value count as a first start.
                // The flag is then stored as false once the enabled branch finishes.
                val heartbeatFirstStart = getFromPreference(
                    context, "HB_FIRST_START_ENGINE",
                    true
                )
                val didUpgrade = CoreEngineUtils.didUpgrade(context)
                val previousTimestamp = getFromPreference(
                    context, "CREATE_HB_TS",
                    0L
                )
                // Example: uploadIntervalHrs = 24 and a previous value of 1,000,000 ms give a
                // threshold of 1,000,000 + 86,400,000 = 87,400,000 ms. A current time of
                // 90,000,000 ms makes timeCheck true. With the default of 0, any current time past
                // 86,400,000 ms passes.
                val timeCheck =
                    lastHeartbeatBuildInTimestamp > previousTimestamp + Engine.getConfigurations().heartbeatConfig.uploadIntervalHrs * 3600000L
                val alarmManagerState =
                    HeartbeatController.isAlarmSet(context)
                // On first start only, uploads are marked enabled and the upload count and enabled
                // time are reset to zero.
                if (heartbeatFirstStart) {
                    PreferenceFacade.putToPreference(
                        context,
                        "HB_UPLOAD_ENABLED",
                        true
                    )
                    PreferenceFacade.putToPreference(
                        context,
                        "HB_UPLOAD_COUNT",
                        0
                    )
                    PreferenceFacade.putToPreference(
                        context,
                        "HB_UPLOAD_ENABLED_TIME",
                        0L
                    )
                }
                // Any single condition is enough to build: first start, an upgrade, an elapsed
                // interval, or no alarm set.
                if (heartbeatFirstStart || didUpgrade || timeCheck || !alarmManagerState) {
                    TimeUtils.handleUserFriendlyLogs(
                        "HB is ENABLED and Create invoked",
                        context
                    )
                    CoreLogger.logError(
                        "HB_MGR",
                        "init",
                        "HB ENABLED & Create invoked, " +
                                "FirstStartHB=$heartbeatFirstStart, DidUpgrade=$didUpgrade, " +
                                "TimeCheck=$timeCheck, alarmManagerState=$alarmManagerState"
                    )

                    buildHeartbeat(context)
                } else {
                    TimeUtils.handleUserFriendlyLogs(
                        "HB is not created as Conditions not met",
                        context
                    )
                    CoreLogger.logError("HB_MGR", "init", "HB not created " +
                            "as FirstStartHB=$heartbeatFirstStart, DidUpgrade=$didUpgrade, " +
                            "TimeCheck=$timeCheck, alarmManagerState=$alarmManagerState")

                }
                // This is stored even when no build ran, so the first-start path applies only once
                // per preference store.
                PreferenceFacade.putToPreference(
                    context,
                    "HB_FIRST_START_ENGINE",
                    false
                )
                // True means only that the config is enabled, not that a heartbeat was built.
                // False means disabled or an exception.
                return true
            } else {
                TimeUtils.handleUserFriendlyLogs(
                    "HB from remote config is - DISABLED",
                    context
                )
                CoreLogger.logError(
                    "HB_MGR", "init",
                    "HB from remote config is - DISABLED"
                )
                // When the config is disabled, any scheduled alarm is cancelled and no heartbeat
                // is built.
                HeartbeatController.cancelAlarm(context)
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                "HB_MGR", "init",
                "HB Exception: " + e.localizedMessage
            )
        }
        return false
    }

    @Synchronized
    fun syncHeartbeat(context: Context) {
        try {
            if (TimeUtils.isNetworkAvailable(context)) {
                // The default of true lets the first sync run when the flag has never been stored.
                val sync = getFromPreference(
                    context,
                    "IS_SYNC_RUNNING", true
                )
                if (sync) {
                    // The flag is cleared before the upload, so later calls skip syncing. In this
                    // method it is set back to true only when an exception is caught here.
                    PreferenceFacade.putToPreference(
                        context,
                        "IS_SYNC_RUNNING",
                        false
                    )
                    // The expiry check catches its own exceptions, so a failure there does not
                    // stop the upload.
                    checkHeartbeatExpiry()

                    HeartbeatController.uploadPendingHeartbeats(context)
                    return
                }
            }
            // The log reads network state and the flag again, so the values it shows may differ
            // from those that gated the sync.
            CoreLogger.logError(
                "HB_MGR", "sync", "Skipping Sync as NW- "
                        + TimeUtils.isNetworkAvailable(context) + " , Sync -" +
                        PreferenceFacade.getFromPreference(
                            context,
                            "IS_SYNC_RUNNING", true
                        )
            )
        } catch (e: Exception) {
            // Restoring the flag after a failure lets a later call try syncing again.
            PreferenceFacade.putToPreference(
                context, "IS_SYNC_RUNNING", true
            )
            CoreLogger.logInfo(
                "HB_MGR", "build",
                "HB Exception: " + e.localizedMessage
            )
        }
    }

    // Deletes heartbeat files whose timestamp is older than the remote-config expiry
    private fun checkHeartbeatExpiry() {
        try {
            // Staging and production keep heartbeats in separate directories, and only the one for
            // the current environment is pruned.
            val file = if (CoreEngineManager.isStagingEnv()) {
                File(FilePaths.stagingHbDir())
            } else {
                File(FilePaths.productionHbDir())
            }
            val expectedExpiryTime = System.currentTimeMillis()
            if (file.exists()) {
                val files = file.listFiles()
                // listFiles gives null for a non-directory or an I/O error. Null and empty arrays
                // both skip the loop.
                if (files?.isNotEmpty() == true) {
                    for (f in files) {
                        // Each file has its own try, so a bad name or a failed delete is logged
                        // and the remaining files are still checked.
                        try {
                            val hbFileName: String = f.absolutePath
                            // The part of the path after "___" holds the file's timestamp
                            val expiryTimeString = hbFileName.split(
                                "___"
                            )[1]
                            // Example: for ".../hb___1000" with ttlHours = 48, the file is deleted
                            // once now > 1000 + 172,800,000. A path without "___" throws at the
                            // index and is caught below.
                            val expiryTime = expiryTimeString.toLong()
                            if (expectedExpiryTime > expiryTime +
                                Engine.getConfigurations().heartbeatConfig.ttlHours *
                                3600000L
                            ) {
                                CoreLogger.logError(
                                    "HB_MGR",
                                    "checkHeartbeatExpiry",
                                    "HB expiry- DELETING- " + f.absolutePath
                                )
                                FileUtils.delete(f)
                            } else {
                                CoreLogger.logError(
                                    "HB_MGR",
                                    "checkHeartbeatExpiry",
                                    "Checking for HB expiry - FALSE - " + f.absolutePath
                                )
                            }
                        } catch (e: Exception) {
                            CoreLogger.logInfo(
                                "HB_MGR", "checkHeartbeatExpiry",
                                "File deleting unsuccessful. Exception :" + e.localizedMessage
                            )
                        }
                    }
                }
            } else {
                CoreLogger.logError(
                    "HB_MGR", "checkHeartbeatExpiry", "File not Present"
                )
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                "HB_MGR", "checkHeartbeatExpiry",
                "HB Exception: " + e.localizedMessage
            )
        }
    }
}
