/*
 * Runs the supplied accept step first, then records that the trip tagging flow was continued; the
 * Int argument is unused.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

internal class ContinuePrimerAcceptedHandler(
    private val handleNextAccept: () -> Unit,
    private val screen: VMTripConfirmationScreen
) :
    (Int) -> Unit {
    override fun invoke(uniqueId: Int) {
        handleNextAccept()
        screen.tripsAnalogueRecorder.analogueEventTripTaggingFlowContinued()
    }
}
