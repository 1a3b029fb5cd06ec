/*
 * A second shared, stateless callback object whose invocation does nothing, also typed as () ->
 * Unit.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

internal object EmptyActionTwo : () -> Unit {
    override fun invoke() = Unit
}
