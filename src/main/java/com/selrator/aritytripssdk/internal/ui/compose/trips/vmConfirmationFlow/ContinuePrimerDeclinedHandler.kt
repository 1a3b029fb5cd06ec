/*
 * Runs the supplied decline step first, then records that the trip tagging flow was declined; the
 * Int argument is unused.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

internal class ContinuePrimerDeclinedHandler(
    private val handleNextDecline: () -> Unit,
    private val screen: VMTripConfirmationScreen
) :
    (Int) -> Unit {
    override fun invoke(uniqueId: Int) {
        handleNextDecline()
        screen.tripsAnalogueRecorder.analogueEventTripTaggingFlowDeclined()
    }
}
