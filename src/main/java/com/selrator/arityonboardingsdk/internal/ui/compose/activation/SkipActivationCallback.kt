/*
 * Invoking this launches on the main dispatcher, runs the setup-success callback, then hides the
 * spinner, the same steps as the success callback.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SkipActivationCallback(
    private val setUpSuccessCallback: () -> Unit,
    private val setShowSpinner: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch {
            setUpSuccessCallback()
            // The spinner is cleared only after the success callback returns, within the same
            // coroutine.
            setShowSpinner(false)
        }
    }
}
