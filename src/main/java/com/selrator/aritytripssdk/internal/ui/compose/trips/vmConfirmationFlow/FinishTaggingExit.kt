package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

/** Finish tagging callback that delegates to the caller exit callback, then records the flow exit. */
internal class FinishTaggingExit(
    private val handleExit: () -> Unit,
    private val screen: VMTripConfirmationScreen
) : (Int) -> Unit {
    /**
     * The Int argument is ignored.
     */
    override fun invoke(uniqueId: Int) {
        handleExit()
        // Runs only after handleExit returns, so it is skipped if handleExit throws.
        screen.tripsAnalogueRecorder.analogueEventTripTaggingFlowExited()
    }
}
