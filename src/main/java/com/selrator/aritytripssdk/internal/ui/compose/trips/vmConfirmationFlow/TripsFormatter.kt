/*
 * Callable wrapper that formats trips by delegating to the screen's
 * formatTripsIntoCardsAndQuestions, with the theme flag and vm status fixed at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Formats trips into trip map cards and their questions
 */
internal class TripsFormatter(
    private val screen: VMTripConfirmationScreen,
    private val isDarkTheme: Boolean,
    private val vmStatus: String
) : (List<CompleteTripDetailsModel>) -> Pair<List<TripMapCardModel>, List<WordingModel>> {
    /**
     * Returns map cards and question wordings together as a pair; how the two lists line up is
     * decided by the screen method.
     */
    override fun invoke(trips: List<CompleteTripDetailsModel>): Pair<List<TripMapCardModel>, List<WordingModel>> {
        return screen.formatTripsIntoCardsAndQuestions(trips, isDarkTheme, vmStatus)
    }
}
