/*
 * Draws the finish-tagging page from a ViewCreator and the owning screen: the ViewModel's
 * finishTaggingContent wording in body1 style, a fixed gap, then the screen's guide animation. It
 * emits into whatever layout calls it, so the caller decides how these three pieces are arranged.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.WordingModel

/** Finish tagging page content: finish tagging wording and guide animation. */
internal class FinishTaggingContent(
    private val viewCreator: ViewCreator,
    private val screen: VMTripConfirmationScreen
) {
    /** Renders the finish tagging wording and guide animation. */
    @Composable
    operator fun invoke() {
        viewCreator.Create(
            WordingModel(
                words = screen.vmConfirmationViewModel.finishTaggingContent,
                style = WordingStyle.body1,
                colour = WordingColour.ON_SURFACE
            )
        )
        // 48 dp of space between the wording and the animation.
        Spacer(modifier = Modifier.height(48.dp))
        // Same animation call that the thank-you page makes.
        screen.VMUpdateGuideAnimation()
    }
}
