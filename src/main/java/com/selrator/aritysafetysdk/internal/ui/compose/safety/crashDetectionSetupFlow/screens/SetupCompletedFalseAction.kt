/*
 * Adapts a Boolean completion callback into a no-argument action that passes false on every call.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

internal class SetupCompletedFalseAction(
    private val setupCompletedCallback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        setupCompletedCallback(false)
    }
}
