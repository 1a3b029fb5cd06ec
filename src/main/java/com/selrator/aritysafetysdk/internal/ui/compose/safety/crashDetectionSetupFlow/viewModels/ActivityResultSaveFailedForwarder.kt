/*
 * Wraps a one-argument string callback as a function object and passes each message to it
 * unchanged.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

internal class ActivityResultSaveFailedForwarder(private val saveFailedCallback: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(message: String) {
        saveFailedCallback(message)
    }
}
