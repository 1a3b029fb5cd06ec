package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

/**
 * Function object that passes each message string, unchanged, to the supplied showSnackbar
 * callback.
 */
internal class ManualAddContactSnackbarForwarder(private val showSnackbar: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(message: String) {
        showSnackbar(message)
    }
}
