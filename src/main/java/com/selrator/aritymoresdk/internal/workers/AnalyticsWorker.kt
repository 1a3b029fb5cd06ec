/*
 * Runs as WorkManager work that records the current diagnostics state as properties and then logs
 * a trace. Its recorder and diagnostics dependencies are resolved lazily through Koin on first use
 * inside doWork. Any Exception becomes a failure result.
 */
package com.selrator.aritymoresdk.internal.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.selrator.aritymoresdk.internal.analogueRecorder.DiagnosticsAnalogueUtils
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AnalyticsWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams), KoinComponent {

    private val moreAnalogueRecorder: MoreAnalogueRecorder by inject()
    private val diagnosticsAnalogueUtils: DiagnosticsAnalogueUtils by inject()
    /**
     * This is the source name for both recorder calls.
     */
    private val tag: String = javaClass.name
    override fun doWork(): Result {
        return try {
            moreAnalogueRecorder.properties(tag, diagnosticsAnalogueUtils.currentDiagnosticsState())
            moreAnalogueRecorder.trace(tag,"worker executing")
            Result.success()
        } catch (e: Exception) {
            // The failure output holds the exception message under "message", and that value may
            // be null.
            Result.failure(
                workDataOf(
                    "message" to e.message
                )
            )
        }
    }
}
