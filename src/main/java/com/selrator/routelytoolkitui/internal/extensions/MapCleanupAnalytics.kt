package com.selrator.routelytoolkitui.internal.extensions

import android.util.Log
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Internal object for tracking analytics related to map cleanup operations
 * Specifically tracks memory leak prevention exceptions
 */
internal object MapCleanupAnalytics : KoinComponent {
    private const val TAG = "MapExtensions"

    /**
     * The recorder is resolved lazily from Koin on the first trackCleanupError call, so Koin must
     * already be started by then.
     */
    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

    /**
     * Tracks exceptions that occur during map cleanup operations (memory leak prevention)
     */
    fun trackCleanupError(
        operation: String,
        exception: Exception,
        details: HashMap<String, Any> = hashMapOf()
    ) {
        // Caller details are merged last, so a key named "operation", "error_message" or
        // "stack_trace" in details overwrites the built-in value.
        val exceptionDetails = hashMapOf<String, Any>(
            "operation" to operation,
            "error_message" to exception.message.toString(),
            "stack_trace" to Log.getStackTraceString(exception)
        ).apply { putAll(details) }

        baseAnalogueRecorder.exception(
            tag = TAG,
            analogueExceptionModel = AnalogueExceptionModel(
                whatWentWrong = "Memory Leak Prevention: Map Extension Cleanup Error",
                exceptionAttributes = exceptionDetails
            )
        )
    }
}
