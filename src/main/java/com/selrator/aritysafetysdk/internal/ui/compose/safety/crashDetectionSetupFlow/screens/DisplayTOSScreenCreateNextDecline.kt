/*
 * Wraps a no-argument callback as a function that takes an Int.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

internal class DisplayTOSScreenCreateNextDecline(
    private val handleNextDecline: () -> Unit
) : (Int) -> Unit {


    /**
     * The index is ignored, so every call runs the callback the same way.
     */
    override fun invoke(index: Int) {
        handleNextDecline()
    }
}
