/*
 * A shared, stateless callback object whose invocation does nothing, for any place that needs a ()
 * -> Unit.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

internal object EmptyActionOne : () -> Unit {
    override fun invoke() = Unit
}
