/*
 * A function object that, when invoked, switches to the main dispatcher, runs the setup-success
 * callback, then hides the spinner.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivationSuccessCallback(
    private val setUpSuccessCallback: () -> Unit,
    private val setShowSpinner: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; the launched coroutine runs both callbacks later on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            setUpSuccessCallback()
            setShowSpinner(false)
        }
    }
}
