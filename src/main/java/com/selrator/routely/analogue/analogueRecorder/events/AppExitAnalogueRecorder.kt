/*
 * Reports the app's past process exits to analytics, sending only exits newer than the last
 * recorded mark. recordExitReasons reads the system's exit history and filters it against a
 * timestamp kept in AppRepository. It then stores the current time as the new mark and sends one
 * event per remaining exit. Each exit becomes an ApplicationExitInfoModel holding the raw reason
 * code, its constant name, a prose description, and the timestamp both raw and formatted.
 */
package com.selrator.routely.analogue.analogueRecorder.events

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.app.ApplicationExitInfo.REASON_ANR
import android.app.ApplicationExitInfo.REASON_CRASH
import android.app.ApplicationExitInfo.REASON_CRASH_NATIVE
import android.app.ApplicationExitInfo.REASON_DEPENDENCY_DIED
import android.app.ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE
import android.app.ApplicationExitInfo.REASON_EXIT_SELF
import android.app.ApplicationExitInfo.REASON_INITIALIZATION_FAILURE
import android.app.ApplicationExitInfo.REASON_LOW_MEMORY
import android.app.ApplicationExitInfo.REASON_OTHER
import android.app.ApplicationExitInfo.REASON_PERMISSION_CHANGE
import android.app.ApplicationExitInfo.REASON_SIGNALED
import android.app.ApplicationExitInfo.REASON_USER_REQUESTED
import android.app.ApplicationExitInfo.REASON_USER_STOPPED
import androidx.annotation.VisibleForTesting

import com.selrator.routely.analogue.analogueRecorder.events.model.ApplicationExitInfoModel
import com.selrator.routely.repository.AppRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.Analogue
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter

/**
 * The constructor is internal, so only code in the same module can build an instance with these
 * dependencies.
 */
class AppExitAnalogueRecorder internal constructor(
    private val appRepository: AppRepository,
    private val analogue: Analogue,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
) {
    fun recordExitReasons(activityManager: ActivityManager) {
        // Passing null, 0 and 0 asks for this app's own package, every process id and no limit on
        // count, so the whole history the system keeps comes back, newest first.
        val listOfExitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0)
        // The stored mark is read here, before it is overwritten just below; swapping the two
        // steps would filter against the current time and drop every exit.
        val recentExitList = createRecentExitList(
            listOfExitReasons,
            appRepository.lastRecordedExitInfoTimestamp()
        )
        // The new mark is the wall-clock time of this call, not the newest exit's timestamp, so
        // the next run skips everything that happened up to now.
        appRepository.lastRecordedExitInfoTimestamp(System.currentTimeMillis())
        // An empty list sends no events at all.
        addAppExitInfoToAmplitude(recentExitList)
    }

    /**
     * - Filter the list to find the most recent app exit reasons,
     * and use the last recorded time to filter
     * - Map the exit reason(s) to a list of Application Exit Info Models.
     * - The models includes data that may be used towards analytical purposes,
     *   such as helpful information for diagnosis.
     */
    @VisibleForTesting
    fun createRecentExitList(
        listOfExitReasons: List<ApplicationExitInfo>,
        lastRecordedExitTimestamp: Long
    ): List<ApplicationExitInfoModel> {
        // Kept entries stay in input order. For example, with a mark of 1000 and exits at 900,
        // 1000 and 1500, only the 1500 exit survives, because 1000 fails the strict comparison.
        return listOfExitReasons.filter {
            // Filter for recent exit reasons
            it.timestamp > lastRecordedExitTimestamp
        }.map {
            mapApplicationExitInfoModel(it)
        }
    }

    /**
     * Both text fields come from the same reason code through switches over the same constants, so
     * the name and the description always agree; the formatted time has second precision and no
     * zone or offset in its text.
     */
    @VisibleForTesting
    fun mapApplicationExitInfoModel(exitInfo: ApplicationExitInfo) =
        ApplicationExitInfoModel(
            reasonNumber = exitInfo.reason,
            reasonString = mapReasonIntToReason(exitInfo.reason),
            reasonDescriptive = mapReasonIntToReasonDescriptive(exitInfo.reason),
            timestamp = exitInfo.timestamp,
            time = dateAndTimeFormatter.convertFromMilliseconds(
                milliseconds = exitInfo.timestamp,
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        )

    /**
     * - Iterate through the list, to add each app exit reason(s)
     * to amplitude in a map of event properties.
     */
    private fun addAppExitInfoToAmplitude(listOfExitReasons: List<ApplicationExitInfoModel>) {
        // Each model becomes its own event under one shared name, carrying the five model fields
        // as properties; Reason holds the integer code and Description the constant name.
        listOfExitReasons.forEach {
            analogue.event(
                "Recent Application Exit Info",
                hashMapOf(
                    "Reason" to it.reasonNumber,
                    "Description" to it.reasonString,
                    "Detail" to it.reasonDescriptive,
                    "Timestamp" to it.timestamp,
                    "Time" to it.time
                )
            )
        }
    }

    /**
     * - Application exit reason displayed as a string
     * - Corresponding to [android.app.ApplicationExitInfo.REASON_UNKNOWN]
     */
    private fun mapReasonIntToReason(reasonInt: Int): String {
        // Any code not listed here, including REASON_UNKNOWN itself, falls through to the default
        // name.
        return when (reasonInt) {
            REASON_EXIT_SELF -> "REASON_EXIT_SELF"
            REASON_SIGNALED -> "REASON_SIGNALED"
            REASON_LOW_MEMORY -> "REASON_LOW_MEMORY"
            REASON_CRASH -> "REASON_CRASH"
            REASON_CRASH_NATIVE -> "REASON_CRASH_NATIVE"
            REASON_ANR -> "REASON_ANR"
            REASON_INITIALIZATION_FAILURE -> "REASON_INITIALIZATION_FAILURE"
            REASON_PERMISSION_CHANGE -> "REASON_PERMISSION_CHANGE"
            REASON_EXCESSIVE_RESOURCE_USAGE -> "REASON_EXCESSIVE_RESOURCE_USAGE"
            REASON_USER_REQUESTED -> "REASON_USER_REQUESTED"
            REASON_USER_STOPPED -> "REASON_USER_STOPPED"
            REASON_DEPENDENCY_DIED -> "REASON_DEPENDENCY_DIED"
            REASON_OTHER -> "REASON_OTHER"
            else -> "REASON_UNKNOWN"
        }
    }

    /**
     * - Application exit reason displayed as a string
     * - Contains a more detailed description of the application exit reason
     * - Corresponding to [android.app.ApplicationExitInfo.REASON_UNKNOWN]
     */
    private fun mapReasonIntToReasonDescriptive(reasonInt: Int): String {
        // The text is sent verbatim, so the brace-style link markup inside some entries reaches
        // the event unchanged; unlisted codes get the generic sentence.
        return when (reasonInt) {
            REASON_EXIT_SELF -> "Exited normally by itself, for example," +
                    " via {@link java.lang.System#exit};" +
                    " {@link #getStatus} will specify the exit code."
            REASON_SIGNALED -> "Died due to the result of an OS signal;" +
                    " for example, {@link android.system.OsConstants#SIGKILL};" +
                    " {@link #getStatus} will specify the signal number."
            REASON_LOW_MEMORY -> "Killed by the system low memory killer, meaning" +
                    " the system was under memory pressure at the time of kill."
            REASON_CRASH -> "Application process died because" +
                    " of an unhandled exception in Java code."
            REASON_CRASH_NATIVE -> "Died because of a native code crash."
            REASON_ANR -> "Killed due to being unresponsive (ANR)."
            REASON_INITIALIZATION_FAILURE -> "Killed because of initialization failure," +
                    " for example, it took too long to attach to the system" +
                    " during the start, or there was an error during initialization."
            REASON_PERMISSION_CHANGE -> "Killed due to a runtime permission change."
            REASON_EXCESSIVE_RESOURCE_USAGE -> "Killed by the system due to excessive resource usage."
            REASON_USER_REQUESTED -> "Killed because of the user request," +
                    " for example, user clicked the \"Force stop\" button of the application" +
                    " in the Settings, or removed the application away from Recents."
            REASON_USER_STOPPED -> "Killed, because the user it is running as on devices with multiple users, was stopped."
            REASON_DEPENDENCY_DIED -> "Killed because its dependency was going away," +
                    " for example, a stable content provider connection's client" +
                    " will be killed if the provider is killed."
            REASON_OTHER -> "Killed by the system for various other reasons which are not by problems in apps and not actionable by apps"
            else -> "Died due to unknown reason."
        }
    }
}
