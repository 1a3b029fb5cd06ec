/*
 * Composable that renders the view model's continue primer text through the shared view creator,
 * as body1 text in the on-surface colour.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.runtime.Composable

import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class ContinuePrimerWording(
    private val viewCreator: ViewCreator,
    private val screen: VMTripConfirmationScreen
) : @Composable () -> Unit {
    /**
     * Reads continuePrimerContent each time it composes, so the text shown is whatever the view
     * model holds at that moment.
     */
    @Composable
    override fun invoke() {
        viewCreator.Create(
            WordingModel(words = screen.vmConfirmationViewModel.continuePrimerContent,
                style = WordingStyle.body1,
                colour = WordingColour.ON_SURFACE))
    }
}
