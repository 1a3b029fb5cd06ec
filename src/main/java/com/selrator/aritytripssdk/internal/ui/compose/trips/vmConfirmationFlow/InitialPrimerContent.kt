/*
 * Draws the initial primer page as a single wording element: the ViewModel's initialPrimerContent
 * in body1 style and on-surface colour, with no spacer or animation, unlike the finish-tagging and
 * thank-you pages.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel

/** Initial primer page content. */
internal class InitialPrimerContent(
    private val viewCreator: ViewCreator,
    private val screen: VMTripConfirmationScreen
) {
    /** Renders the initial primer wording. */
    @Composable
    operator fun invoke() {
        // The text is read from the screen's ViewModel each time this composes.
        viewCreator.Create(
            WordingModel(
                words = screen.vmConfirmationViewModel.initialPrimerContent,
                style = WordingStyle.body1,
                colour = WordingColour.ON_SURFACE
            )
        )
    }
}
