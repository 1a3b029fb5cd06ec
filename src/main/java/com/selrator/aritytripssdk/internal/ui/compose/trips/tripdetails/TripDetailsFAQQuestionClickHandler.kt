/*
 * Records the tapped FAQ question text on tripsAnalogueRecorder; it opens nothing and changes no
 * screen state.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

internal class TripDetailsFAQQuestionClickHandler(
    private val screen: TripDetailsScreen,
) : (String) -> Unit {
    override operator fun invoke(question: String) {
        screen.tripsAnalogueRecorder.analogueEventTripDetailsTappedTripFAQQuestion(question)
    }
}
